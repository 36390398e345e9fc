/*
 * Handles five buttons of SharedTrashBottomSheetDialog, chosen by kind. Kind 0 asks the user to
 * confirm deleting the selected metas, kind 1 asks to confirm restoring them, kind 2 toggles
 * select-all, kind 3 closes the sheet, and any other kind opens a sort picker. The delete and
 * restore dialogs are built the same way and differ only in their text and in the listener that
 * acts on confirmation.
 */
package com.dalletia.easydown.common;

import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.model.RadioItem;

import java.util.ArrayList;

public final class TrashDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final SharedTrashBottomSheetDialog dialog;

    public TrashDialogClickListener(SharedTrashBottomSheetDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = this.dialog;
        switch (i) {
            case 0:
                // Nothing happens unless the sheet is attached and its adapter exists; an empty
                // selection shows a no_selected toast and stops.
                if (sharedTrashBottomSheetDialog.isAdded() && sharedTrashBottomSheetDialog.adapter != null) {
                    ArrayList deleteMetas = sharedTrashBottomSheetDialog.adapter.getSelectedMetas();
                    if (deleteMetas.isEmpty()) {
                        CustomToast.showToastRes(sharedTrashBottomSheetDialog.getActivity(), R.string.no_selected);
                        return;
                    }
                    // The count is a format argument, so three selected metas yield the
                    // multi-delete message for 3.
                    String deleteMessage = sharedTrashBottomSheetDialog.getString(R.string.dialog_message_delete_multiple, deleteMetas.size());
                    CustomDialog deleteDialog = new CustomDialog(sharedTrashBottomSheetDialog.requireActivity());
                    deleteDialog.show();
                    deleteDialog.setTitleText(deleteMessage);
                    deleteDialog.setTitleTextSizeDefault();
                    deleteDialog.hideMessage();
                    deleteDialog.setLeftButtonText(sharedTrashBottomSheetDialog.getString(R.string.cancel));
                    deleteDialog.setLeftButtonTextColorDefault();
                    deleteDialog.setRightButtonText(sharedTrashBottomSheetDialog.getString(R.string.trash_delete));
                    deleteDialog.setRightButtonBackground(R.drawable.bg_btn_border);
                    deleteDialog.setRightButtonTextColor(R.color.red_dark);
                    deleteDialog.setRightButtonEnabled(true);
                    // No deleting happens in this class; TrashDeleteDialogListener gets the sheet
                    // and the selection.
                    deleteDialog.setClickListener(new TrashDeleteDialogListener(sharedTrashBottomSheetDialog, deleteMetas));
                    deleteDialog.showDialog();
                    return;
                }
                return;
            case 1:
                if (sharedTrashBottomSheetDialog.isAdded() && sharedTrashBottomSheetDialog.adapter != null) {
                    ArrayList restoreMetas = sharedTrashBottomSheetDialog.adapter.getSelectedMetas();
                    if (restoreMetas.isEmpty()) {
                        CustomToast.showToastRes(sharedTrashBottomSheetDialog.getActivity(), R.string.no_selected);
                        return;
                    }
                    String restoreMessage = sharedTrashBottomSheetDialog.getString(R.string.dialog_message_restore_multiple, restoreMetas.size());
                    CustomDialog restoreDialog = new CustomDialog(sharedTrashBottomSheetDialog.requireActivity());
                    restoreDialog.show();
                    restoreDialog.setTitleText(restoreMessage);
                    restoreDialog.setTitleTextSizeDefault();
                    restoreDialog.hideMessage();
                    restoreDialog.setLeftButtonText(sharedTrashBottomSheetDialog.getString(R.string.cancel));
                    restoreDialog.setLeftButtonTextColorDefault();
                    restoreDialog.setRightButtonText(sharedTrashBottomSheetDialog.getString(R.string.restore));
                    restoreDialog.setRightButtonBackground(R.drawable.bg_btn_border);
                    // The confirm button uses the same border background and dark red text as the
                    // delete dialog.
                    restoreDialog.setRightButtonTextColor(R.color.red_dark);
                    restoreDialog.setRightButtonEnabled(true);
                    // Restoring works like deleting: nothing changes until the user confirms
                    // through TrashRestoreDialogListener.
                    restoreDialog.setClickListener(new TrashRestoreDialogListener(sharedTrashBottomSheetDialog, restoreMetas));
                    restoreDialog.showDialog();
                    return;
                }
                return;
            case 2:
                // When every item is selected this clears the selection, otherwise it selects all;
                // either way the select-all button is then refreshed.
                if (sharedTrashBottomSheetDialog.adapter.areAllSelected()) {
                    sharedTrashBottomSheetDialog.adapter.deselectAll();
                } else {
                    sharedTrashBottomSheetDialog.adapter.selectAll();
                }
                sharedTrashBottomSheetDialog.updateSelectAllButton();
                return;
            case 3:
                sharedTrashBottomSheetDialog.dismiss();
                return;
            default:
                if (sharedTrashBottomSheetDialog.isAdded()) {
                    // Options are added in the order name, size, then date descending, and the
                    // sheet's current sortMode is passed along; the choice comes back through
                    // SharedSelectionListener.
                    ArrayList sortItems = new ArrayList();
                    sortItems.add(new RadioItem(sharedTrashBottomSheetDialog.getString(R.string.sort_name), ""));
                    sortItems.add(new RadioItem(sharedTrashBottomSheetDialog.getString(R.string.sort_size), ""));
                    sortItems.add(new RadioItem(sharedTrashBottomSheetDialog.getString(R.string.date_desc), ""));
                    // The picker is shown in the sheet's child fragment manager under the tag
                    // trashSort.
                    new SharedSortBottomSheetDialog(sharedTrashBottomSheetDialog.requireContext(), sortItems, sharedTrashBottomSheetDialog.sortMode, new SharedSelectionListener(sharedTrashBottomSheetDialog)).show(sharedTrashBottomSheetDialog.getChildFragmentManager(), "trashSort");
                    return;
                }
                return;
        }
    }
}
