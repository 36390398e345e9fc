package com.dalletia.easydown.common;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

/**
 * Receives the asynchronous palette result for one playlist-group row and tints that row's top
 * overlay with the dominant colour, rounding only the two top corners.
 */
public final class OverlayPaletteListener implements Palette.PaletteAsyncListener {
    public final View overlayView;
    public final float cornerRadius;

    public OverlayPaletteListener(View overlayView, float cornerRadius) {
        this.overlayView = overlayView;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public final void onGenerated(Palette palette) {
        // A null palette, or no dominant swatch, leaves the overlay as it was.
        if (palette == null) return;
        Palette.Swatch swatch = palette.getDominantSwatch();
        if (swatch == null) return;
        GradientDrawable overlayDrawable = new GradientDrawable();
        overlayDrawable.setShape(GradientDrawable.RECTANGLE);
        overlayDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f});
        overlayDrawable.setColor(ColorUtils.setAlphaComponent(swatch.getRgb(), 77));
        overlayView.setBackground(overlayDrawable);
    }
}
