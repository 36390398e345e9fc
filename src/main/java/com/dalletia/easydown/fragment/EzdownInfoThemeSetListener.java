/*
 * Finishes a theme change once YoutubeThemeSetter reports it is done. It updates the theme
 * buttons, stores the theme, applies the night mode, hides the loading overlay and calls the
 * fragment's listener if one is set.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeThemeSetter;

class EzdownInfoThemeSetListener implements YoutubeThemeSetter.ThemeSetListener {
   public final EzdownInfoFragment fragment;
   /**
    * theme is both stored under "theme" and passed to updateThemeButtons; nightMode is handed
    * unchanged to AppCompatDelegate.
    */
   public final int theme;
   public final int nightMode;

   public EzdownInfoThemeSetListener(EzdownInfoFragment fragment, int theme, int nightMode) {
      this.fragment = fragment;
      this.theme = theme;
      this.nightMode = nightMode;
   }

   @Override
   public final void onThemeSet() {
      this.fragment.updateThemeButtons(this.theme);
      EzDownPreference.putInt(this.fragment.context, this.theme, "theme");
      // The preference is already written when this runs, so it stays saved even if the app-wide
      // night mode change recreates activities.
      AppCompatDelegate.setDefaultNightMode(this.nightMode);
      this.fragment.binding.autoPlayLayout.setVisibility(View.GONE);
      if (this.fragment.listener != null) {
         this.fragment.listener.onClose();
      }

   }
}
