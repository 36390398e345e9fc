/*
 * Pairs a LinearLayout root with a RecyclerView. getRoot is typed as LinearLayout, so callers need
 * no cast, and the root field is public too.
 */
package com.dalletia.easydown.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class HomeShortsSectionItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RecyclerView shortsRecyclerView;

  public HomeShortsSectionItemBinding(LinearLayout rootView,
      RecyclerView shortsRecyclerView) {
    this.rootView = rootView;
    this.shortsRecyclerView = shortsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
