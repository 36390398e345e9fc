package com.dalletia.easydown.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling the completed list stops a running panel animation, so the list and the panel do not
 * move at the same time.
 */
class CompletedListScrollListener extends RecyclerView.OnScrollListener {
    public final OfflineSecondFragment fragment;

    public CompletedListScrollListener(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.cancelAnimator();
        }
    }
}
