/*
 * Holds a root ConstraintLayout, a SwipeRefreshLayout, a RecyclerView and a WebView, all public
 * final and set once by the constructor from views the caller has already located.
 */
package com.dalletia.easydown.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentHomeHypeBinding implements ViewBinding {
  /**
   * This field is public and is also returned by getRoot, so both paths give the same object.
   */
  public final ConstraintLayout rootLayout;

  public final SwipeRefreshLayout refreshLayout;

  public final RecyclerView recyclerView;

  public final WebView webView;

  public FragmentHomeHypeBinding(ConstraintLayout rootLayout, SwipeRefreshLayout refreshLayout,
      RecyclerView recyclerView, WebView webView) {
    this.rootLayout = rootLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
