/*
 * Dialog button handler tied to a DownloadBottomSheetDialog; the constructor keeps no reference
 * and the right-button callback does nothing.
 */
package com.dalletia.easydown.common;

class DownloadBottomSheetDialog$2 implements CustomDialog.OnDialogClickListener {

    public DownloadBottomSheetDialog$2(DownloadBottomSheetDialog downloadBottomSheetDialog) {
    }

    @Override
    public final void onLeftClick() {
        throw null;
    }

    @Override
    public final void onRightClick() {
    }
}
