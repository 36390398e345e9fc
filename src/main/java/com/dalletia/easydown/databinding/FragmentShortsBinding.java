package com.dalletia.easydown.databinding;

import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the error layout as its own binding rather than as a view, so its children are reached
 * through that object.
 */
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
}
