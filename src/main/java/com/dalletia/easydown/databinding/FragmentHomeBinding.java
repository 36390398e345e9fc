package com.dalletia.easydown.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes four icons, each set once in the constructor. The constructor checks none of them for
 * null.
 */
public final class FragmentHomeBinding implements ViewBinding {
  public final ImageView firstIcon;

  public final ImageView fourthIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  public FragmentHomeBinding(ConstraintLayout rootView, ImageView firstIcon,
      ImageView fourthIcon, ImageView secondIcon, ImageView thirdIcon) {
    this.firstIcon = firstIcon;
    this.fourthIcon = fourthIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
  }
}
