/*
 * Applies selection and sort results from the shared list to SharedFragment: a selection count
 * toggles the action bar, and a sort index sets the mode and label before re-sorting.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.SharedAdapter;
import com.dalletia.easydown.common.SharedSortBottomSheetDialog;

public final class SharedFragmentListener implements SharedSortBottomSheetDialog.OnResultListener, SharedAdapter.OnSelectionChangedListener, SharedAdapter.OnSwipeDeleteListener {
    public final SharedFragment fragment;

    public SharedFragmentListener(SharedFragment sharedFragment) {
        this.fragment = sharedFragment;
    }

    @Override
    public void onSelectionChanged(int i) {
        SharedFragment sharedFragment = this.fragment;
        // A count of 0 hides the action bar. Any other count shows both buttons with a weight sum
        // of 2, so they can split its width.
        if (i == 0) {
            sharedFragment.emptyActions.setVisibility(View.GONE);
        } else {
            sharedFragment.emptyActions.setVisibility(View.VISIBLE);
            sharedFragment.downloadButton.setVisibility(View.VISIBLE);
            sharedFragment.shareButton.setVisibility(View.VISIBLE);
            sharedFragment.emptyActions.setWeightSum(2.0f);
        }
        sharedFragment.updateSelectAll();
    }

    @Override
    public void onIndexSelected(int i) {
        SharedFragment sharedFragment = this.fragment;
        sharedFragment.sortMode = i;
        // Index 1 shows the title label, 2 the size label, and any other index the newest label.
        // sortMode is stored before sortItems runs so the sort uses the new mode.
        if (i != 1) {
            if (i != 2) {
                sharedFragment.titleText.setText(R.string.sort_shared_newest);
            } else {
                sharedFragment.titleText.setText(R.string.sort_by_size);
            }
        } else {
            sharedFragment.titleText.setText(R.string.sort_by_title);
        }
        sharedFragment.sortItems();
    }
}
