/*
 * Gives typed access to the views of the fragment_ezdown_settings layout: spinners, labels, icons
 * and row layouts. inflate inflates the layout detached from parent, searches for each required id
 * in a fixed order, and hands the views it keeps to the constructor, which stores them unchanged
 * in public final fields. The first search that returns null ends the labeled block, and the
 * method throws naming that id. Several fields are filled from ids whose names differ from the
 * field names, so the id each one comes from is noted beside it.
 */
package com.dalletia.easydown.databinding;

import com.dalletia.easydown.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and assigned exactly once, so the binding is a fixed snapshot of the views
 * found at inflation time.
 */
public final class FragmentEzdownSettingsBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the tree; getRoot returns this same object.
   */
  public final ConstraintLayout rootView;

  public final LinearLayout autoPlayLayout;

  public final TextView cacheLabel;

  public final Spinner languageSpinner;

  /**
   * This is not the root: inflate fills it from the LinearLayout with id cache_layout.
   */
  public final LinearLayout rootLayout;

  public final TextView clearCacheLabel;

  /**
   * Filled from the view with id left_button.
   */
  public final TextView downloadPathLabel;

  /**
   * Filled from the view with id right_button.
   */
  public final TextView generalTitle;

  public final ImageView autoPlayIcon;

  public final ImageView clearCacheIcon;

  public final Spinner qualitySpinner;

  public final TextView languageLabel;

  public final LinearLayout downloadPathLayout;

  public final LinearLayout generalLayout;

  public final LinearLayout languageLayout;

  public final ImageView notificationIcon;

  public final ImageView qualityArrow;

  public final LinearLayout notificationLayout;

  public final TextView qualityLabel;

  /**
   * Filled from the view with id save_overlay.
   */
  public final LinearLayout wifiOnlyLayout;

  /**
   * Filled from the Spinner with id resolution_spinner.
   */
  public final Spinner speedSpinner;

  public final ImageView speedIcon;

  /**
   * Filled from the view with id theme_label.
   */
  public final TextView generalLabel;

  public final ImageView themeArrow;

  /**
   * Filled from the Spinner with id format_spinner.
   */
  public final Spinner themeSpinner;

  public final ImageView wifiOnlyIcon;

  /**
   * Arguments are stored as given, each in the field of the same name. None are null-checked, and
   * the rootLayout argument is a separate view from rootView.
   */
  public FragmentEzdownSettingsBinding(ConstraintLayout rootView,
      LinearLayout autoPlayLayout, TextView cacheLabel, Spinner languageSpinner,
      LinearLayout rootLayout, TextView clearCacheLabel, TextView downloadPathLabel,
      TextView generalTitle, ImageView autoPlayIcon, ImageView clearCacheIcon,
      Spinner qualitySpinner, TextView languageLabel, LinearLayout downloadPathLayout,
      LinearLayout generalLayout, LinearLayout languageLayout, ImageView notificationIcon,
      ImageView qualityArrow, LinearLayout notificationLayout, TextView qualityLabel,
      LinearLayout wifiOnlyLayout, Spinner speedSpinner, ImageView speedIcon,
      TextView generalLabel, ImageView themeArrow, Spinner themeSpinner,
      ImageView wifiOnlyIcon) {
    this.rootView = rootView;
    this.autoPlayLayout = autoPlayLayout;
    this.cacheLabel = cacheLabel;
    this.languageSpinner = languageSpinner;
    this.rootLayout = rootLayout;
    this.clearCacheLabel = clearCacheLabel;
    this.downloadPathLabel = downloadPathLabel;
    this.generalTitle = generalTitle;
    this.autoPlayIcon = autoPlayIcon;
    this.clearCacheIcon = clearCacheIcon;
    this.qualitySpinner = qualitySpinner;
    this.languageLabel = languageLabel;
    this.downloadPathLayout = downloadPathLayout;
    this.generalLayout = generalLayout;
    this.languageLayout = languageLayout;
    this.notificationIcon = notificationIcon;
    this.qualityArrow = qualityArrow;
    this.notificationLayout = notificationLayout;
    this.qualityLabel = qualityLabel;
    this.wifiOnlyLayout = wifiOnlyLayout;
    this.speedSpinner = speedSpinner;
    this.speedIcon = speedIcon;
    this.generalLabel = generalLabel;
    this.themeArrow = themeArrow;
    this.themeSpinner = themeSpinner;
    this.wifiOnlyIcon = wifiOnlyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflated tree is not attached to parent because attachToRoot is false. parent only
   * supplies layout parameters, so the caller adds getRoot() to a container itself.
   */
  public static FragmentEzdownSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_ezdown_settings, parent, false);
    // Every required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is reassigned before every search, so when a break exits this block it holds the id that
    // was not found. If no break occurs, the block ends in a return.
    missingId: {
      id = R.id.auto_play_layout;
      LinearLayout autoPlayLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoPlayLayout == null) {
        break missingId;
      }

      id = R.id.cache_label;
      TextView cacheLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cacheLabel == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      // Each cast checks the class of the found view, so a view with the right id but another type
      // throws ClassCastException instead of being reported as missing.
      Spinner languageSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.cache_layout;
      LinearLayout rootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.clear_cache_label;
      TextView clearCacheLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearCacheLabel == null) {
        break missingId;
      }

      id = R.id.bottom_action_layout;
      LinearLayout containerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.left_button;
      TextView downloadPathLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadPathLabel == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView generalTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (generalTitle == null) {
        break missingId;
      }

      id = R.id.auto_play_icon;
      ImageView autoPlayIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (autoPlayIcon == null) {
        break missingId;
      }

      id = R.id.clear_cache_icon;
      ImageView clearCacheIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clearCacheIcon == null) {
        break missingId;
      }

      id = R.id.quality_spinner;
      Spinner qualitySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (qualitySpinner == null) {
        break missingId;
      }

      id = R.id.language_label;
      TextView languageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (languageLabel == null) {
        break missingId;
      }

      id = R.id.download_path_layout;
      LinearLayout downloadPathLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (downloadPathLayout == null) {
        break missingId;
      }

      id = R.id.general_layout;
      LinearLayout generalLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (generalLayout == null) {
        break missingId;
      }

      id = R.id.language_layout;
      LinearLayout languageLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.quality_arrow;
      ImageView qualityArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qualityArrow == null) {
        break missingId;
      }

      id = R.id.notification_layout;
      LinearLayout notificationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      // The id quality_label is also searched for in DownloadedItemBinding, but each search is
      // confined to the tree under the rootView passed in, so the two do not clash.
      id = R.id.quality_label;
      TextView qualityLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = R.id.save_overlay;
      LinearLayout wifiOnlyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyLayout == null) {
        break missingId;
      }

      id = R.id.resolution_spinner;
      Spinner speedSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (speedSpinner == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView settingsScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = R.id.speed_icon;
      ImageView speedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speedIcon == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root of another class fails with
      // ClassCastException before the searches for speed_label and later ids run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.speed_label;
      TextView speedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.theme_label;
      TextView generalLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (generalLabel == null) {
        break missingId;
      }

      id = R.id.theme_arrow;
      ImageView themeArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (themeArrow == null) {
        break missingId;
      }

      id = R.id.format_spinner;
      Spinner themeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (themeSpinner == null) {
        break missingId;
      }

      id = R.id.wifi_only_icon;
      ImageView wifiOnlyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyIcon == null) {
        break missingId;
      }

      // Reached only once every search above has found its view. The argument order must match the
      // constructor's parameter order exactly, because neighbouring parameters often share a type
      // and a swap would still compile.
      return new FragmentEzdownSettingsBinding(root, autoPlayLayout, cacheLabel,
          languageSpinner, rootLayout, clearCacheLabel, downloadPathLabel, generalTitle,
          autoPlayIcon, clearCacheIcon, qualitySpinner, languageLabel, downloadPathLayout,
          generalLayout, languageLayout, notificationIcon, qualityArrow, notificationLayout,
          qualityLabel, wifiOnlyLayout, speedSpinner, speedIcon, generalLabel, themeArrow,
          themeSpinner, wifiOnlyIcon);
    }
    // getResourceName returns the package:type/entry form of id; for example, a missing
    // quality_spinner makes the message end with :id/quality_spinner after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
