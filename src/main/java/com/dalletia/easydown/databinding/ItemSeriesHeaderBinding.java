/*
 * Inflates a row layout and binds its image, title and subtitle views; inflate looks the children
 * up in a fixed order and fails on the first one absent.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

public final class ItemSeriesHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    public ItemSeriesHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull  TextView titleView, @NonNull TextView subtitleView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    /**
     * The parent supplies layout parameters only; with attachToParent false the caller must add
     * the returned root itself.
     */
    @NonNull
    public static ItemSeriesHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_series_header, parent, false);
        // id always holds the child being looked up, so a failed lookup names that child; e.g.
        // with imageView found but titleView missing, id is R.id.titleView when the exception is
        // built.
        int id = R.id.imageView;
        ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, R.id.imageView);
        if(imageView != null) {
            id = R.id.titleView;
            TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, R.id.titleView);
            if(titleView != null) {
                id = R.id.subtitleView;
                TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, R.id.subtitleView);
                if(subtitleView != null) {
                    // The root is cast to LinearLayout, so a layout with another root type throws
                    // ClassCastException here.
                    return new ItemSeriesHeaderBinding((LinearLayout)rootView, imageView, titleView, subtitleView);
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
