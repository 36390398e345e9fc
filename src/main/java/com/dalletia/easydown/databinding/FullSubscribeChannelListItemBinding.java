/*
 * Resolves the four views of a channel-list row from its inflated layout and exposes them as final
 * fields. inflate builds R.layout.full_subscribe_channel_list_item and calls bind. bind looks up
 * each id in turn and throws a NullPointerException naming the first one missing, so a returned
 * binding never holds a null view.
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
 * Views of a row of the full channel list: thumbnail, name, description and link.
 */
public final class FullSubscribeChannelListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView descText;
    @NonNull
    public final ImageView thumbnailView;
    @NonNull
    public final TextView infoText;
    /**
     * Filled from the view with id channel_text.
     */
    @NonNull
    public final TextView nameText;

    public FullSubscribeChannelListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView descText,
            @NonNull ImageView thumbnailView,
            @NonNull TextView infoText,
            @NonNull TextView nameText) {
        this.rootView = rootView;
        this.descText = descText;
        this.thumbnailView = thumbnailView;
        this.infoText = infoText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FullSubscribeChannelListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row root gets layout params only when it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FullSubscribeChannelListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the row root, not parent, while still
        // using parent for layout params.
        View resource = inflater.inflate(R.layout.full_subscribe_channel_list_item, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static FullSubscribeChannelListItemBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // The lookup order decides which id is reported: if desc_text and info_text are both
            // missing, only desc_text is named.
            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break bind;
            }
            id = R.id.thumbnail_view;
            ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailView == null) {
                break bind;
            }
            id = R.id.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break bind;
            }
            id = R.id.channel_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break bind;
            }
            // Throws ClassCastException when rootView is not a ConstraintLayout, for example when
            // bind is given a child of the row instead of its root.
            return new FullSubscribeChannelListItemBinding((ConstraintLayout) rootView, descText,
                    thumbnailView, infoText, nameText);
        }
        // getResourceName gives the "package:type/entry" form, so the message shows the full id
        // name, such as one ending in id/thumbnail_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
