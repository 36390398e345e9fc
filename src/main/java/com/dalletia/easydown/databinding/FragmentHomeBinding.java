/*
 * Holds the root ConstraintLayout and four ImageViews of a home screen, each set once; it is built
 * only through its constructor, so callers pass views they have already found.
 */
package com.dalletia.easydown.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView firstIcon;

  public final ImageView fourthIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  /**
   * The parameters run from first to fourth while the fields are declared in another order;
   * assignment is by name, so declaration order has no effect.
   */
  public FragmentHomeBinding(ConstraintLayout rootView, ImageView firstIcon,
      ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.fourthIcon = fourthIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
