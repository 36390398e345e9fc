package com.dalletia.easydown.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.dalletia.easydown.common.InviteBannerWebView;

/**
 * Holds every view of the main screen. Fields are numbered in the order the constructor takes
 * them.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * This is the root: the constructor stores rootView here.
     */
    @NonNull
    public final DrawerLayout drawerLayout1;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final FrameLayout frameLayout6;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final ConstraintLayout constraintLayout9;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final FrameLayout frameLayout11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final ImageView imageView13;
    @NonNull
    public final ConstraintLayout constraintLayout14;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final ImageView imageView16;
    @NonNull
    public final ConstraintLayout constraintLayout17;
    @NonNull
    public final LinearLayout linearLayout18;
    @NonNull
    public final TextView textView19;
    @NonNull
    public final LinearLayout linearLayout20;
    @NonNull
    public final TextView textView21;
    @NonNull
    public final ImageView imageView22;
    @NonNull
    public final ImageView imageView23;
    @NonNull
    public final ImageView imageView24;
    @NonNull
    public final ImageView imageView25;
    @NonNull
    public final ImageView imageView26;
    /**
     * The only field with an app view type. The banner listener in ActionRunnable is read through
     * this kind of view.
     */
    @NonNull
    public final InviteBannerWebView inviteBannerWebView27;
    @NonNull
    public final RelativeLayout relativeLayout28;
    @NonNull
    public final ConstraintLayout constraintLayout29;
    @NonNull
    public final ConstraintLayout constraintLayout30;
    /**
     * A separate drawer from drawerLayout1, which is the root.
     */
    @NonNull
    public final DrawerLayout drawerLayout31;
    @NonNull
    public final LinearLayout linearLayout32;
    @NonNull
    public final TextView textView33;
    @NonNull
    public final TextView textView34;
    @NonNull
    public final LinearLayout linearLayout35;
    @NonNull
    public final TextView textView36;
    @NonNull
    public final ImageView imageView37;
    @NonNull
    public final LinearLayout linearLayout38;
    @NonNull
    public final TextView textView39;
    @NonNull
    public final LinearLayout linearLayout40;
    @NonNull
    public final TextView textView41;
    @NonNull
    public final LinearLayout linearLayout42;
    @NonNull
    public final TextView textView43;
    @NonNull
    public final LinearLayout linearLayout44;
    @NonNull
    public final RelativeLayout relativeLayout45;
    @NonNull
    public final LinearLayout linearLayout46;
    @NonNull
    public final RelativeLayout relativeLayout47;
    @NonNull
    public final LinearLayout linearLayout48;
    @NonNull
    public final LinearLayout linearLayout49;
    @NonNull
    public final LinearLayout linearLayout50;
    @NonNull
    public final LinearLayout linearLayout51;
    @NonNull
    public final RelativeLayout relativeLayout52;
    @NonNull
    public final RelativeLayout relativeLayout53;

    @NonNull
    public final LinearLayout linearLayout54;
    @NonNull
    public final RelativeLayout relativeLayout55;
    @NonNull
    public final TextView textView56;
    @NonNull
    public final TextView textView57;
    @NonNull
    public final TextView textView58;
    @NonNull
    public final TextView textView59;
    @NonNull
    public final TextView textView60;
    @NonNull
    public final TextView textView61;
    @NonNull
    public final TextView textView62;
    @NonNull
    public final TextView textView63;
    @NonNull
    public final TextView textView64;
    @NonNull
    public final TextView textView65;
    @NonNull
    public final TextView textView66;
    @NonNull
    public final LinearLayout linearLayout67;
    @NonNull
    public final TextView textView68;


    /**
     * Argument order must match the field numbering. Adding or moving a view means shifting every
     * later argument and assignment.
     */
    public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout linearLayout2,
                                @NonNull ImageView imageView3, @NonNull TextView textView4, @NonNull TextView textView5,
                                @NonNull FrameLayout frameLayout6, @NonNull LinearLayout linearLayout7,
                                @NonNull TextView textView8, @NonNull ConstraintLayout view, @NonNull ImageView view2,
                                @NonNull FrameLayout frameLayout11, @NonNull TextView textView12,
                                @NonNull ImageView view3, @NonNull ConstraintLayout view4, @NonNull TextView textView15,
                                @NonNull ImageView view5, @NonNull ConstraintLayout view6, @NonNull LinearLayout linearLayout18,
                                @NonNull TextView textView19, @NonNull LinearLayout linearLayout20,
                                @NonNull TextView textView21, @NonNull ImageView imageView22,
                                @NonNull ImageView imageView23, @NonNull ImageView imageView24,
                                @NonNull ImageView imageView25, @NonNull ImageView imageView26,
                                @NonNull InviteBannerWebView inviteBannerWebView27,
                                @NonNull RelativeLayout relativeLayout28, @NonNull ConstraintLayout constraintLayout29,
                                @NonNull ConstraintLayout constraintLayout30, @NonNull DrawerLayout drawerLayout31,
                                @NonNull LinearLayout linearLayout32,
                                @NonNull TextView textView33, @NonNull TextView textView34,
                                @NonNull LinearLayout linearLayout35,
                                @NonNull TextView textView36, @NonNull ImageView imageView37,
                                @NonNull LinearLayout linearLayout38,
                                @NonNull TextView textView39, @NonNull LinearLayout linearLayout40,
                                @NonNull TextView textView41,
                                @NonNull LinearLayout linearLayout42, @NonNull TextView textView43,
                                @NonNull LinearLayout linearLayout44,
                                @NonNull RelativeLayout relativeLayout45, @NonNull LinearLayout linearLayout46,
                                @NonNull RelativeLayout relativeLayout47,
                                @NonNull LinearLayout linearLayout48, @NonNull LinearLayout linearLayout49,
                                @NonNull LinearLayout linearLayout50,
                                @NonNull LinearLayout linearLayout51, @NonNull RelativeLayout relativeLayout52,
                                @NonNull RelativeLayout relativeLayout53,
                                @NonNull LinearLayout linearLayout54, @NonNull RelativeLayout relativeLayout55,
                                @NonNull TextView textView56, @NonNull TextView textView57,
                                @NonNull TextView textView58, @NonNull TextView textView59,
                                @NonNull TextView textView60, @NonNull TextView textView61,
                                @NonNull TextView textView62, @NonNull TextView textView63,
                                @NonNull TextView textView64, @NonNull TextView textView65,
                                @NonNull TextView textView66, @NonNull LinearLayout linearLayout67,
                                @NonNull TextView textView68) {
        this.drawerLayout1 = rootView;
        this.linearLayout2 = linearLayout2;
        this.imageView3 = imageView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.frameLayout6 = frameLayout6;
        this.linearLayout7 = linearLayout7;
        this.textView8 = textView8;
        // The arguments named view, view2 … view6 fill fields 9, 10, 13, 14, 16 and 17, not fields
        // named after them.
        this.constraintLayout9 = view;
        // view2 → imageView10.
        this.imageView10 = view2;
        this.frameLayout11 = frameLayout11;
        this.textView12 = textView12;
        // view3 → imageView13.
        this.imageView13 = view3;
        // view4 → constraintLayout14.
        this.constraintLayout14 = view4;
        this.textView15 = textView15;
        // view5 → imageView16.
        this.imageView16 = view5;
        // view6 → constraintLayout17.
        this.constraintLayout17 = view6;
        this.linearLayout18 = linearLayout18;
        this.textView19 = textView19;
        this.linearLayout20 = linearLayout20;
        this.textView21 = textView21;
        this.imageView22 = imageView22;
        this.imageView23 = imageView23;
        this.imageView24 = imageView24;
        this.imageView25 = imageView25;
        this.imageView26 = imageView26;
        this.inviteBannerWebView27 = inviteBannerWebView27;
        this.relativeLayout28 = relativeLayout28;
        this.constraintLayout29 = constraintLayout29;
        this.constraintLayout30 = constraintLayout30;
        this.drawerLayout31 = drawerLayout31;
        this.linearLayout32 = linearLayout32;
        this.textView33 = textView33;
        this.textView34 = textView34;
        this.linearLayout35 = linearLayout35;
        this.textView36 = textView36;
        this.imageView37 = imageView37;
        this.linearLayout38 = linearLayout38;
        this.textView39 = textView39;
        this.linearLayout40 = linearLayout40;
        this.textView41 = textView41;
        this.linearLayout42 = linearLayout42;
        this.textView43 = textView43;
        this.linearLayout44 = linearLayout44;
        this.relativeLayout45 = relativeLayout45;
        this.linearLayout46 = linearLayout46;
        this.relativeLayout47 = relativeLayout47;
        this.linearLayout48 = linearLayout48;
        this.linearLayout49 = linearLayout49;
        this.linearLayout50 = linearLayout50;
        this.linearLayout51 = linearLayout51;
        this.relativeLayout52 = relativeLayout52;
        this.relativeLayout53 = relativeLayout53;
        this.linearLayout54 = linearLayout54;
        this.relativeLayout55 = relativeLayout55;
        this.textView56 = textView56;
        this.textView57 = textView57;
        this.textView58 = textView58;
        this.textView59 = textView59;
        this.textView60 = textView60;
        this.textView61 = textView61;
        this.textView62 = textView62;
        this.textView63 = textView63;
        this.textView64 = textView64;
        this.textView65 = textView65;
        this.textView66 = textView66;
        this.linearLayout67 = linearLayout67;
        this.textView68 = textView68;
    }

}
