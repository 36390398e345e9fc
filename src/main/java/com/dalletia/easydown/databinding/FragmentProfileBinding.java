/*
 * Gives typed access to the profile layout, including an error layout wrapped in its own
 * ViewErrorLayoutBinding. inflate inflates fragment_profile detached from parent, searches for
 * each required id in order, binds the error layout as soon as its view is found, and passes the
 * results to the constructor. A null search result ends the labeled block, and the method throws
 * naming that id. Two SwipeRefreshLayout fields exist, filled from different ids.
 */
package com.dalletia.easydown.databinding;

import com.dalletia.easydown.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatarImage;

  /**
   * A nested binding rather than a view: its own views are reached through it, and its root is the
   * view found by error_layout.
   */
  public final ViewErrorLayoutBinding errorLayout;

  public final SwipeRefreshLayout pullRefreshLayout;

  public final RelativeLayout headerLayout;

  public final WebView webView;

  /**
   * Filled from error_swipe_refresh, while pullRefreshLayout comes from pull_refresh_layout.
   */
  public final SwipeRefreshLayout refreshLayout;

  public final ImageView editIcon;

  /**
   * Filled from the view with id fourth_icon.
   */
  public final ImageView shareIcon;

  public FragmentProfileBinding(ConstraintLayout rootView,
      ImageView avatarImage, ViewErrorLayoutBinding errorLayout,
      SwipeRefreshLayout pullRefreshLayout, RelativeLayout headerLayout, WebView webView,
      SwipeRefreshLayout refreshLayout, ImageView editIcon, ImageView shareIcon) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.errorLayout = errorLayout;
    this.pullRefreshLayout = pullRefreshLayout;
    this.headerLayout = headerLayout;
    this.webView = webView;
    this.refreshLayout = refreshLayout;
    this.editIcon = editIcon;
    this.shareIcon = shareIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent only provides layout parameters because attachToRoot is false, so the caller attaches
   * getRoot() where needed.
   */
  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Every required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each step sets id before searching, so after a break id names the view that was missing.
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }
      // The error layout is bound before the remaining searches, so this binding is created even
      // if a later lookup fails and the method throws.
      ViewErrorLayoutBinding binding_errorLayout = ViewErrorLayoutBinding.bind(errorLayout);

      id = R.id.pull_refresh_layout;
      SwipeRefreshLayout pullRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fragment_profile_binding_header_layout;
      RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.fragment_profile_binding_web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.error_swipe_refresh;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.fourth_icon;
      ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // Reached only when all eight searches have succeeded. The root cast throws
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new FragmentProfileBinding((ConstraintLayout) rootView, avatarImage,
          binding_errorLayout, pullRefreshLayout, headerLayout, webView, refreshLayout,
          editIcon, shareIcon);
    }
    // The message carries the package:type/entry name of the failed id; for example, it ends in
    // :id/edit_icon when edit_icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
