/*
 * One-shot layout listener that starts the playlist screen's first data load once the collage
 * container has been laid out.
 */
package com.dalletia.easydown.fragment;

import android.view.ViewTreeObserver;

class InitialLoadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EzDownPlaylistFragment fragment;

    public InitialLoadLayoutListener(EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        EzDownPlaylistFragment fragment = this.fragment;
        // Removed right away, so later layout passes do not call back again.
        fragment.binding.collageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Load data once, after the first layout pass
        if (!fragment.refreshPending) {
            // The flag is set before loadData, so any later check of it sees a load already under
            // way.
            fragment.refreshPending = true;
            fragment.loadData();
        }
    }
}
