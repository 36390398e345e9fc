/*
 * Groups an item's root layout with its thumbnail, icon and card views, all passed in by the
 * caller; nothing is inflated or looked up here.
 */
package com.dalletia.easydown.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

public final class ItemShortsVideoBinding implements ViewBinding {
    /**
     * Public and typed as ConstraintLayout, so callers can use it directly or through getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * thumbnailView and iconView share a type, so swapped constructor arguments still compile.
     */
    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final MaterialCardView cardView;

    public ItemShortsVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnailView,
                                   @NonNull ImageView iconView, @NonNull MaterialCardView cardView) {
        this.rootView = rootView;
        this.thumbnailView = thumbnailView;
        this.iconView = iconView;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
