/*
 * Glide target for one playlist-group thumbnail: it shows the loaded bitmap at once, then builds a
 * Palette from it asynchronously, and an OverlayPaletteListener tints the row's top overlay using
 * the adapter's corner radius.
 */
package com.dalletia.easydown.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class PlaylistGroupThumbnailTarget extends CustomTarget<Bitmap> {
    public final PlaylistGroupAdapter adapter;
    public final ImageView imageView;
    public final View overlayView;

    public PlaylistGroupThumbnailTarget(PlaylistGroupAdapter adapter, ImageView imageView, View overlayView) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.overlayView = overlayView;
    }

    /**
     * Called when the request is cleared, as on rebind; the placeholder replaces a bitmap Glide
     * may reuse.
     */
    @Override
    public final void onLoadCleared(Drawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = resource;
        imageView.setImageBitmap(bitmap);

        Palette.Builder builder = new Palette.Builder(bitmap);
        float cornerRadius = adapter.cornerRadius;
        builder.generate(new OverlayPaletteListener(overlayView, cornerRadius));
    }
}
