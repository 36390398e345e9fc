/*
 * Handles Back for the info fragment: when there is no binding or the loading overlay is hidden,
 * it steps aside and lets the activity handle the press.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

class EzdownInfoBackPressedCallback extends OnBackPressedCallback {
   public final EzdownInfoFragment fragment;

   public EzdownInfoBackPressedCallback(EzdownInfoFragment fragment) {
      super(true);
      this.fragment = fragment;
   }

   @Override
   public final void handleOnBackPressed() {
      // Back is ignored while the loading overlay is shown
      if (this.fragment.binding == null || this.fragment.binding.autoPlayLayout.getVisibility() != View.VISIBLE) {
         // Disabling first keeps the press sent on to the activity from landing in this callback
         // again.
         this.setEnabled(false);
         this.fragment.requireActivity().onBackPressed();
      }

   }
}
