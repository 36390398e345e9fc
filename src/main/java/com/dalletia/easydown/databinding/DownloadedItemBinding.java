/*
 * Gives typed access to the views of the downloaded_item layout. The static inflate method
 * inflates the layout and looks up each required child by id in a fixed order. It passes the views
 * it keeps to the constructor, which stores them in public final fields. If any lookup returns
 * null, control leaves the labeled block and the method throws with the resource name of the first
 * id that was not found. The instance holds no other state, and getRoot returns the
 * ConstraintLayout at the top of the inflated tree.
 */
package com.dalletia.easydown.databinding;

import com.dalletia.easydown.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are fixed holders: every field is final and set once in the constructor, so a view
 * swapped out of the hierarchy later is not reflected here.
 */
public final class DownloadedItemBinding implements ViewBinding {
  /**
   * This is the same object that getRoot returns; it is public as well, so callers can reach the
   * root either way.
   */
  public final ConstraintLayout rootLayout;

  public final RelativeLayout contentLayout;

  /**
   * inflate fills this from the view with id duration_text.
   */
  public final TextView titleText;

  public final EditText searchInput;

  public final TextView subtitleText;

  public final LinearLayout infoLayout;

  public final FrameLayout thumbnailFrame;

  /**
   * Filled from the view with id quality_label.
   */
  public final TextView sizeText;

  public final TextView statusText;

  public final LinearLayout actionLayout;

  public final ImageView thumbnailImage;

  public final View divider;

  public final FrameLayout progressFrame;

  /**
   * Filled from the view with id message_text.
   */
  public final TextView progressText;

  public final ImageView menuIcon;

  /**
   * Takes views that have already been located and stores each argument as given without checking
   * it, so a null passed here stays null in the field.
   */
  public DownloadedItemBinding(ConstraintLayout rootView,
      RelativeLayout contentLayout, TextView titleText, EditText searchInput,
      TextView subtitleText, LinearLayout infoLayout, FrameLayout thumbnailFrame,
      TextView sizeText, TextView statusText, LinearLayout actionLayout,
      ImageView thumbnailImage, View divider, FrameLayout progressFrame,
      TextView progressText, ImageView menuIcon) {
    // The rootView parameter is stored in the field named rootLayout.
    this.rootLayout = rootView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.subtitleText = subtitleText;
    this.infoLayout = infoLayout;
    this.thumbnailFrame = thumbnailFrame;
    this.sizeText = sizeText;
    this.statusText = statusText;
    this.actionLayout = actionLayout;
    this.thumbnailImage = thumbnailImage;
    this.divider = divider;
    this.progressFrame = progressFrame;
    this.progressText = progressText;
    this.menuIcon = menuIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The layout is inflated against parent so its layout parameters resolve, but with attachToRoot
   * false, so the returned tree is not yet part of parent and the caller must add getRoot()
   * itself.
   */
  public static DownloadedItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.downloaded_item, parent, false);
    // Every required child view is looked up in turn; the first missing one is reported.
    int id;
    // Each step assigns id before its search, so after a break id holds exactly the id whose
    // search returned null; the block ends in a return, so the code after it runs only on a break.
    missingId: {
      id = R.id.btn_delete;
      // The cast runs right after the search, so a view with this id but of another class throws
      // ClassCastException here instead of reaching the null check.
      TextView checkBox = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.input;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.downloaded_item_binding_subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.downloaded_item_binding_info_layout;
      LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail_frame;
      FrameLayout thumbnailFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFrame == null) {
        break missingId;
      }

      id = R.id.quality_label;
      TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.downloaded_item_binding_status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.downloaded_item_binding_action_layout;
      LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.thumbnail_play_frame;
      FrameLayout thumbnailPlayFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailPlayFrame == null) {
        break missingId;
      }

      id = R.id.downloaded_item_binding_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progress_frame;
      FrameLayout progressFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null. The root is cast to
      // ConstraintLayout, so a layout whose top element is another class fails here with
      // ClassCastException.
      return new DownloadedItemBinding((ConstraintLayout) rootView, contentLayout, titleText,
          searchInput, subtitleText, infoLayout, thumbnailFrame, sizeText, statusText,
          actionLayout, thumbnailImage, divider, progressFrame, progressText, menuIcon);
    }
    // getResourceName gives the full package:type/entry form; for example, if content_layout is
    // absent, the message ends with the package name followed by :id/content_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
