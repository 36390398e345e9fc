/*
 * Inflates or binds the fragment_shorts layout and exposes its error layout binding,
 * SwipeRefreshLayout and WebView. inflate only creates the view tree and optionally attaches it,
 * while bind does all the lookups, so an already inflated tree can be bound directly.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

public final class FragmentShortsBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ViewErrorLayoutBinding errorLayout;

  public final SwipeRefreshLayout refreshLayout;

  public final WebView webView;

  public FragmentShortsBinding(ConstraintLayout rootView,
      ViewErrorLayoutBinding errorLayout, SwipeRefreshLayout refreshLayout,
      WebView webView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and then calls addView itself when attachToParent is true, so
   * the binding is built the same way in both cases. parent must be non-null when attachToParent
   * is true.
   */
  @NonNull
  public static FragmentShortsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View resource = inflater.inflate(R.layout.fragment_shorts, parent, false);
    if (attachToParent) {
      parent.addView(resource);
    }
    return bind(resource);
  }

  /**
   * Searches error_layout, refresh_layout and web_view in that order; the first null stops the
   * search and triggers the exception below.
   */
  @NonNull
  public static FragmentShortsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_layout;
      View errorLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (errorLayoutView == null) {
        break missingId;
      }
      ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorLayoutView);
      id = R.id.refresh_layout;
      // findChildViewById is generic, so the type comes from the assignment, and a view of another
      // class with this id throws ClassCastException.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new FragmentShortsBinding((ConstraintLayout) rootView, errorLayout, refreshLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
