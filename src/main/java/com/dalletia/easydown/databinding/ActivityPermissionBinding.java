/*
 * Keeps a ConstraintLayout root and one text view passed in by the caller; the constructor only
 * stores them, and getRoot returns the root with its concrete type so callers need no cast.
 */
package com.dalletia.easydown.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityPermissionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView messageText;


    public ActivityPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonSettings) {
        this.rootLayout = rootView;
        this.messageText = buttonSettings;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
