package com.dalletia.easydown.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the panel has been laid out, its limits are computed (scheduleLayoutUpdate); the listener
 * then removes itself.
 */
class PanelLayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OfflineSecondFragment fragment;
    public final View panel;

    public PanelLayoutReadyListener(OfflineSecondFragment fragment, View panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void onGlobalLayout() {
        if (panel.getHeight() == 0) return;
        panel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (fragment.binding != null) {
            fragment.scheduleLayoutUpdate();
        }
    }
}
