/*
 * Turns the activity_all_subscribe layout into a binding: inflate creates the tree with the parent
 * supplying layout params, attaches it only when asked, and bind finds the required spinner before
 * calling the constructor. If the spinner is absent, bind throws NullPointerException with the
 * resource name of its ID.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Keeps the root and the spinner.
 */
public final class ActivityAllSubscribeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Spinner spinner;


    public ActivityAllSubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner spinner) {
        this.rootView = rootView;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAllSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAllSubscribeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View resource = inflater.inflate(R.layout.activity_all_subscribe, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityAllSubscribeBinding bind(@NonNull View rootView) {
        int id = R.id.all_subscribe_spinner;
        // findChildViewById searches the root's descendants, not the root itself, so the spinner
        // may sit at any depth below it.
        Spinner spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner != null) {
            return new ActivityAllSubscribeBinding((ConstraintLayout) rootView, spinner);
        }
        // Reached only when the lookup returned null; the message carries the full resource name,
        // in the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
