package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.common.LocaleHelper;
import com.dalletia.easydown.common.YoutubeLanguageSetter;

class EzdownInfoFragment$3$1 implements YoutubeLanguageSetter.LanguageSetListener {
   public final EzdownInfoFragment$3 itemSelectedListener;

   public EzdownInfoFragment$3$1(EzdownInfoFragment$3 itemSelectedListener) {
      this.itemSelectedListener = itemSelectedListener;
   }

   /**
    * Runs once the language has been applied. It hides the overlay and asks the host to close.
    */
   @Override
   public final void onLanguageSet() {
      LocaleHelper.createLocalizedContext(this.itemSelectedListener.fragment.context);
      this.itemSelectedListener.fragment.binding.autoPlayLayout.setVisibility(View.GONE);
      // This is null when the host does not implement the listener interface.
      if (this.itemSelectedListener.fragment.listener != null) {
         this.itemSelectedListener.fragment.listener.onClose();
      }

   }
}
