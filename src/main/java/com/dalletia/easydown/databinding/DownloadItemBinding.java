/*
 * Turns one row layout into typed views: inflate inflates layout_offline_item against the given
 * parent and calls bind, which searches six required IDs in a fixed order and builds the binding.
 * The first ID not found ends the search, and bind throws NullPointerException with that ID's
 * resource name.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Holds the views of one in-progress download row: thumbnail, status icon, title, progress bar,
 * progress text and error text.
 */
public final class DownloadItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView errorView;

    public DownloadItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView thumbnail,
                               @NonNull ImageView statusIcon, @NonNull TextView titleView,
                               @NonNull ProgressBar progressBar, @NonNull TextView progressText,
                               @NonNull TextView errorView) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.statusIcon = statusIcon;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing the parent lets the row root get layout params from that container even when
     * attachToParent is false.
     */
    @NonNull
    public static DownloadItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is layout_offline_item, not a file named after this class.
        View resource = inflater.inflate(R.layout.layout_offline_item, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static DownloadItemBinding bind(@NonNull View rootView) {
        // Holds the ID searched last. Example: thumbnail and status icon found, item_title absent,
        // so the block is left with id = R.id.item_title and the three later IDs are never
        // searched.
        int id;
        missingId: {
            id = R.id.item_thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }
            id = R.id.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            id = R.id.item_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.item_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // From here IDs and field names differ: item_progress_num fills progressText and
            // item_error_ment fills errorView.
            id = R.id.item_progress_num;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }
            id = R.id.item_error_ment;
            TextView errorView = ViewBindings.findChildViewById(rootView, id);
            if (errorView == null) {
                break missingId;
            }
            // Unchecked cast of the root to ConstraintLayout; arguments follow lookup order.
            return new DownloadItemBinding((ConstraintLayout) rootView, thumbnail, statusIcon, titleView,
                    progressBar, progressText, errorView);
        }
        // Reached only by break; getResourceName turns the int ID into its full resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
