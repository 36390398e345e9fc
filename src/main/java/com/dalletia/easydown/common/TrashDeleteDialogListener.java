/*
 * Holds the items that were selected when the delete confirmation opened. onLeftClick passes them
 * with 0 to SharedTrashRunnable on a new thread, and onRightClick does nothing.
 */
package com.dalletia.easydown.common;

import java.util.ArrayList;

class TrashDeleteDialogListener implements CustomDialog.OnDialogClickListener {
    public final SharedTrashBottomSheetDialog dialog;
    public final ArrayList items;

    public TrashDeleteDialogListener(SharedTrashBottomSheetDialog dialog, ArrayList items) {
      this.dialog = dialog;
      this.items = items;
    }

    @Override
    public final void onLeftClick() {
      (new Thread(new SharedTrashRunnable(this.dialog, this.items, 0))).start();
    }

    @Override
    public final void onRightClick() {}
  }
