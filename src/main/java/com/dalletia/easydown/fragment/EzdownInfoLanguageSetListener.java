/*
 * Runs when a language change started by EzdownInfoLanguageSpinnerListener finishes. It rebuilds
 * the localized context, hides the loading overlay that listener showed, and then calls onClose on
 * the fragment's listener.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.common.LocaleHelper;
import com.dalletia.easydown.common.YoutubeLanguageSetter;

class EzdownInfoLanguageSetListener implements YoutubeLanguageSetter.LanguageSetListener {
   public final EzdownInfoLanguageSpinnerListener itemSelectedListener;

   public EzdownInfoLanguageSetListener(EzdownInfoLanguageSpinnerListener itemSelectedListener) {
      this.itemSelectedListener = itemSelectedListener;
   }

   @Override
   public final void onLanguageSet() {
      LocaleHelper.createLocalizedContext(this.itemSelectedListener.fragment.context);
      this.itemSelectedListener.fragment.binding.autoPlayLayout.setVisibility(View.GONE);
      // listener is optional; with none set, the overlay is still hidden and nothing else is
      // notified.
      if (this.itemSelectedListener.fragment.listener != null) {
         this.itemSelectedListener.fragment.listener.onClose();
      }

   }
}
