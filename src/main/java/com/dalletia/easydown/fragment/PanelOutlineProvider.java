package com.dalletia.easydown.fragment;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of the sliding panel for its elevation shadow: rounded top corners of radius
 * contentPadding (0, a plain rectangle, while the panel is at rest under the header).
 */
class PanelOutlineProvider extends ViewOutlineProvider {
    public final OfflineSecondFragment fragment;

    public PanelOutlineProvider(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        int radius = fragment.contentPadding;
        // The rectangle runs past the bottom edge so only the top corners are rounded.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
    }
}
