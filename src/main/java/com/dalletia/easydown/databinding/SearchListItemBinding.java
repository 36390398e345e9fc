/*
 * Groups a list row's root with its thumbnail, icon and title views, which the caller must look up
 * and pass in; this class does no inflation.
 */
package com.dalletia.easydown.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 미디어 검색 결과 목록 항목 - 목록 형태
 */
public final class SearchListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * thumbnailView and iconView are both ImageView, so the constructor argument order must match
     * the layout or images land in the wrong view.
     */
    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    public SearchListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnailView, @NonNull ImageView iconView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.thumbnailView = thumbnailView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
