/*
 * Resolves the five child views of an imported-file row and exposes them with the root as final
 * fields. inflate builds R.layout.imported_item and passes its root to bind. bind checks each id
 * in order and either returns a fully populated binding or throws a NullPointerException naming
 * the first missing id.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of an imported-file row: thumbnail or placeholder, type icon, duration and title.
 */
public final class ImportedItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * Filled from the view with id file_icon.
     */
    @NonNull
    public final ImageView placeholderImage;
    @NonNull
    public final ImageView thumbnailImage;
    /**
     * Filled from the view with id length_view, the same id the home video row uses for its length
     * text.
     */
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView titleText;
    /**
     * Filled from the view with id menu_icon.
     */
    @NonNull
    public final ImageView typeIcon;

    public ImportedItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView placeholderImage,
            @NonNull ImageView thumbnailImage,
            @NonNull TextView durationText,
            @NonNull TextView titleText,
            @NonNull ImageView typeIcon) {
        this.rootView = rootView;
        this.placeholderImage = placeholderImage;
        this.thumbnailImage = thumbnailImage;
        this.durationText = durationText;
        this.titleText = titleText;
        this.typeIcon = typeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImportedItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row gets layout params only when a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImportedItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the row root rather than parent, while parent
        // still supplies layout params.
        View resource = inflater.inflate(R.layout.imported_item, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ImportedItemBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // The lookup order matters only on failure: the first id that is not found is the one
            // named in the exception.
            id = R.id.file_icon;
            ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
            if (placeholderImage == null) {
                break bind;
            }
            id = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break bind;
            }
            id = R.id.length_view;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break bind;
            }
            id = R.id.message_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break bind;
            }
            id = R.id.menu_icon;
            ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
            if (typeIcon == null) {
                break bind;
            }
            // Throws ClassCastException if the row root is not a ConstraintLayout.
            return new ImportedItemBinding((ConstraintLayout) rootView, placeholderImage,
                    thumbnailImage, durationText, titleText, typeIcon);
        }
        // id holds the lookup that broke out of the block, and getResourceName turns it into its
        // full "package:type/entry" name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
