/*
 * Dialog button handler paired with a DownloadBottomSheetDialog; the constructor stores nothing,
 * and a right-button click has no effect.
 */
package com.dalletia.easydown.common;

class DownloadBottomSheetDialog$3 implements CustomDialog.OnDialogClickListener {

    public DownloadBottomSheetDialog$3(DownloadBottomSheetDialog downloadBottomSheetDialog) {
    }

    @Override
    public final void onLeftClick() {
        throw null;
    }

    @Override
    public final void onRightClick() {
    }
}
