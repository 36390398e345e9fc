/*
 * Dialog button handler built with a DownloadBottomSheetDialog argument it does not keep; its
 * right-button click handler is empty.
 */
package com.dalletia.easydown.common;

class DownloadBottomSheetDialog$4 implements CustomDialog.OnDialogClickListener {

    public DownloadBottomSheetDialog$4(DownloadBottomSheetDialog downloadBottomSheetDialog) {
    }

    @Override
    public final void onLeftClick() {
        throw null;
    }

    @Override
    public final void onRightClick() {
    }
}
