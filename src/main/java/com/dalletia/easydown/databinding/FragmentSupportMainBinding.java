/*
 * Holds a back icon and three RelativeLayout rows under a private ConstraintLayout root. All are
 * set once by the constructor, and getRoot is the only way to reach the root.
 */
package com.dalletia.easydown.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentSupportMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backIcon;

  public final RelativeLayout firstItemLayout;

  public final RelativeLayout secondItemLayout;

  public final RelativeLayout thirdItemLayout;

  /**
   * The arguments are stored as given, with no null checks, so each field keeps whatever view the
   * caller passed.
   */
  public FragmentSupportMainBinding(ConstraintLayout rootView,
      ImageView backIcon, RelativeLayout firstItemLayout,
      RelativeLayout secondItemLayout, RelativeLayout thirdItemLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
