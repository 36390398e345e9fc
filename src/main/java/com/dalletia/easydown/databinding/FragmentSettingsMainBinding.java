package com.dalletia.easydown.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Exposes a back icon and two item rows. The references are final and accepted without null
 * checks.
 */
public final class FragmentSettingsMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backIcon;

  public final RelativeLayout firstItemLayout;

  public final RelativeLayout secondItemLayout;

  public FragmentSettingsMainBinding(ConstraintLayout rootView,
      ImageView backIcon, RelativeLayout firstItemLayout,
      RelativeLayout secondItemLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
