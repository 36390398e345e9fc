package com.dalletia.easydown.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Three icon fields, each final and assigned once. The constructor does no null checking.
 */
public final class FragmentSubscribeBinding implements ViewBinding {
  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public FragmentSubscribeBinding(ConstraintLayout rootView, ImageView firstIcon,
      ImageView secondIcon, ImageView thirdIcon) {
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
  }
}
