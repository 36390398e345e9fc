package com.dalletia.easydown.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout and intro text view.
 */
public final class ActivityIntroBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView introText;


    public ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull TextView introText) {
        // The root is kept as rootLayout.
        this.rootLayout = rootView;
        this.introText = introText;
    }

}
