/*
 * Receives an asynchronously generated palette for a playlist folder row and tints the row's card
 * background with the dominant swatch colour, passing on the fallback colour fixed at
 * construction. When the palette or its dominant swatch is null, the card is left unchanged.
 */
package com.dalletia.easydown.adapter;

import androidx.palette.graphics.Palette;

public final class PaletteCallbackListener implements Palette.PaletteAsyncListener {
    public final PlaylistFolderAdapter.ViewHolder holder;
    public final int fallbackColor;

    public PaletteCallbackListener(PlaylistFolderAdapter.ViewHolder holder, int fallbackColor) {
        this.holder = holder;
        this.fallbackColor = fallbackColor;
    }

    @Override
    public final void onGenerated(Palette palette) {
        PlaylistFolderAdapter.ViewHolder holder = this.holder;
        if (palette != null) {
            Palette.Swatch swatch = palette.getDominantSwatch();
            if (swatch != null) {
                PlaylistFolderAdapter.ViewHolder itemHolder = holder;
                PlaylistFolderAdapter.applyTopRoundedBackground(itemHolder.adapter, itemHolder.binding.cardBackground, swatch.getRgb(), fallbackColor);
            }
        }
    }
}
