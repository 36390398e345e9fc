package com.dalletia.easydown.common;

import java.util.ArrayList;

/**
 * Confirmation handler for restoring. The right (Restore) button, which reports onLeftClick, runs
 * SharedTrashRunnable with 3 on a new thread for the captured items. Cancel does nothing here.
 */
class TrashRestoreDialogListener implements CustomDialog.OnDialogClickListener {
    public final SharedTrashBottomSheetDialog dialog;
    public final ArrayList items;

    public TrashRestoreDialogListener(SharedTrashBottomSheetDialog dialog, ArrayList items) {
      this.dialog = dialog;
      this.items = items;
    }

    @Override
    public final void onLeftClick() {
      (new Thread(new SharedTrashRunnable(this.dialog, this.items, 3))).start();
    }

    @Override
    public final void onRightClick() {}
  }
