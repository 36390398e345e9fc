/*
 * Holds a root ConstraintLayout with a TextView and a RecyclerView, all public final and set once
 * by the constructor. getRoot returns the same object as the public rootView field.
 */
package com.dalletia.easydown.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemChannelHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView channelNameText;

  public final RecyclerView videosRecyclerView;

  public ItemChannelHeaderBinding(ConstraintLayout rootView,
      TextView channelNameText, RecyclerView videosRecyclerView) {
    this.rootView = rootView;
    this.channelNameText = channelNameText;
    this.videosRecyclerView = videosRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
