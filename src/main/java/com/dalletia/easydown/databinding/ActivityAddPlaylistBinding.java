package com.dalletia.easydown.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout and one text view for the add-playlist screen.
 */
public final class ActivityAddPlaylistBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textView;


    public ActivityAddPlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textView) {
        // The root is kept as rootLayout.
        this.rootLayout = rootView;
        this.textView = textView;
    }

}
