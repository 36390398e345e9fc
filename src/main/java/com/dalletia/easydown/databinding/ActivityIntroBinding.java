/*
 * Gives typed access to the activity_intro layout, whose root is a RelativeLayout holding the
 * required intro_text view. inflate creates the tree and hands it to bind; bind returns the
 * binding or throws NullPointerException naming the ID it could not find.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

public final class ActivityIntroBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView introText;


    public ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull TextView introText) {
        this.rootLayout = rootView;
        this.introText = introText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root even when it is not
        // attached.
        View resource = inflater.inflate(R.layout.activity_intro, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityIntroBinding bind(@NonNull View rootView) {
        int id = R.id.intro_text;
        TextView introText = ViewBindings.findChildViewById(rootView, id);
        if (introText != null) {
            // The root is cast to RelativeLayout; any other root type throws ClassCastException
            // here.
            return new ActivityIntroBinding((RelativeLayout) rootView, introText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
