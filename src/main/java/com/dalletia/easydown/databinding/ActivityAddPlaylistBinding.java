/*
 * Binds the activity_add_playlist layout: inflate builds the view tree, optionally adds it to a
 * parent, and passes it to bind, which looks up the one required text view and wraps both. A view
 * that cannot be found ends in a NullPointerException naming its resource.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

public final class ActivityAddPlaylistBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textView;


    public ActivityAddPlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
        this.rootLayout = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityAddPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means the root's layout_ attributes are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddPlaylistBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching happens by hand below, and with attachToParent
        // true a null parent throws NullPointerException.
        View resource = inflater.inflate(R.layout.activity_add_playlist, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityAddPlaylistBinding bind(@NonNull View rootView) {
        int id = R.id.add_playlist_text;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            // Unchecked cast: a root that is not a ConstraintLayout throws ClassCastException.
            return new ActivityAddPlaylistBinding((ConstraintLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
