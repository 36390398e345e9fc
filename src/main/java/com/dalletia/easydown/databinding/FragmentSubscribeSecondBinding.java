/*
 * Holds a root ConstraintLayout, a RecyclerView, a WebView and a nested ViewErrorLayoutBinding,
 * all set once by the constructor from views supplied by the caller.
 */
package com.dalletia.easydown.databinding;

import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentSubscribeSecondBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  /**
   * This is a binding, not a view, so the error layout's children are reached through it.
   */
  public final ViewErrorLayoutBinding errorLayout;

  public final WebView webView;

  public FragmentSubscribeSecondBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, ViewErrorLayoutBinding errorLayout,
      WebView webView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.errorLayout = errorLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
