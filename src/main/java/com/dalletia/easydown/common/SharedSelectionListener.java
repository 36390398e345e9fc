/*
 * Implements three callbacks, casting owner differently for each. For the failure callback owner
 * is an activity, which shows a toast on the UI thread. For the selection and sort callbacks owner
 * is a SharedTrashBottomSheetDialog, which refreshes its select-all button or applies a sort mode.
 */
package com.dalletia.easydown.common;

import android.app.Activity;

import co.ab180.airbridge.common.OnFailure;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.SharedAdapter;

import java.util.Objects;
import java.util.Set;

public final class SharedSelectionListener implements SharedAdapter.OnSelectionChangedListener, SharedSortBottomSheetDialog.OnResultListener, OnFailure {
    public final Object owner;

    public SharedSelectionListener(Object owner) {
        this.owner = owner;
    }

    @Override // co.ab180.airbridge.common.OnFailure
    public void invoke(Object obj) {
        Activity activity = (Activity) this.owner;
        Throwable throwable = (Throwable) obj;
        Set set = Common.inProgressIds;
        Objects.toString(throwable);
        // runOnUiThread lets the toast show no matter which thread reports the failure;
        // ToastRunnable action 0 shows the fixed literal message.
        activity.runOnUiThread(new ToastRunnable(activity, 0));
    }

    @Override // com.dalletia.easydown.adapter.SharedAdapter.OnSelectionChangedListener
    public void onSelectionChanged(int position) {
        ((SharedTrashBottomSheetDialog) this.owner).updateSelectAllButton();
    }

    @Override // com.dalletia.easydown.common.SharedSortBottomSheetDialog.OnResultListener
    public void onIndexSelected(int index) {
        SharedTrashBottomSheetDialog sharedTrashBottomSheetDialog = (SharedTrashBottomSheetDialog) this.owner;
        sharedTrashBottomSheetDialog.sortMode = index;
        // Index 1 labels the list as sorted by title and 2 as sorted by size; every other index,
        // including 0, uses the default label. sortMode is set before refreshList is called.
        if (index == 1) {
            sharedTrashBottomSheetDialog.titleText.setText(R.string.sort_by_title);
        } else if (index != 2) {
            sharedTrashBottomSheetDialog.titleText.setText(R.string.sort_shared_default);
        } else {
            sharedTrashBottomSheetDialog.titleText.setText(R.string.sort_by_size);
        }
        sharedTrashBottomSheetDialog.refreshList();
    }
}
