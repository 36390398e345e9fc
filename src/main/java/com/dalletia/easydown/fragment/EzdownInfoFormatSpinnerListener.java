/*
 * Starts a background EzdownInfoTask in mode 5 when the format spinner changes, but only after the
 * fragment's initialized flag is set.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.AdapterView;

class EzdownInfoFormatSpinnerListener implements AdapterView.OnItemSelectedListener {
   public final EzdownInfoFragment fragment;

   public EzdownInfoFormatSpinnerListener(EzdownInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
      // A selection made before initialized is true starts no task, and each later selection
      // starts its own new thread.
      if (this.fragment.initialized) {
         (new Thread(new EzdownInfoTask(this.fragment, 5))).start();
      }

   }

   @Override
   public final void onNothingSelected(AdapterView adapterView) {
   }
}
