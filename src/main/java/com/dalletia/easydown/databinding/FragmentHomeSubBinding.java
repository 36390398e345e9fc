/*
 * Holds a root ConstraintLayout with a SwipeRefreshLayout and a WebView. The constructor stores
 * the views it is given without checks, and getRoot returns the private root.
 */
package com.dalletia.easydown.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeSubBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final SwipeRefreshLayout refreshLayout;

  public final WebView webView;

  public FragmentHomeSubBinding(ConstraintLayout rootView, SwipeRefreshLayout refreshLayout,
      WebView webView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
