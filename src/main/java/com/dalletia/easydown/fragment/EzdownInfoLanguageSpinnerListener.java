/*
 * Applies a language picked in the info screen's spinner. When the position differs from the
 * stored language, it shows the loading overlay, stores the position under "language", and asks
 * YoutubeLanguageSetter to apply the detected language; EzdownInfoLanguageSetListener hides the
 * overlay afterwards.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeLanguageSetter;

class EzdownInfoLanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
   public final EzdownInfoFragment fragment;

   public EzdownInfoLanguageSpinnerListener(EzdownInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
      // Picking the position already stored does nothing, so selecting the current language starts
      // no change and shows no overlay.
      if (EzDownPreference.getLanguage(this.fragment.context) != position) {
         // bringToFront keeps the overlay above sibling views while the change runs.
         this.fragment.binding.autoPlayLayout.bringToFront();
         this.fragment.binding.autoPlayLayout.setVisibility(View.VISIBLE);
         EzDownPreference.putInt(this.fragment.context, position, "language");
         int detected = EzDownPreference.detectLanguage(this.fragment.context);
         YoutubeLanguageSetter.setLanguage(this.fragment.context, detected, new EzdownInfoLanguageSetListener(this));
      }

   }

   @Override
   public final void onNothingSelected(AdapterView adapterView) {
   }
}
