/*
 * Groups a root ConstraintLayout with three ImageViews so a screen can reach them through one
 * object; getRoot exposes the otherwise private root.
 */
package com.dalletia.easydown.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Three icon buttons, each final and assigned once. The constructor does no null checking.
 */
public final class FragmentSubscribeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView backButton;

  public final ImageView refreshButton;

  public final ImageView loginButton;

  /**
   * Each argument is stored in the field of the same name exactly as received.
   */
  public FragmentSubscribeBinding(ConstraintLayout rootView, ImageView backButton,
      ImageView refreshButton, ImageView loginButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.refreshButton = refreshButton;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
