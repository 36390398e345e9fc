/*
 * Links the language spinner to downloadPathLabel. Position 0 shows the label and any other
 * position hides it. The save button is refreshed under the same guards as the format spinner.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.AdapterView;

class EzdownSettingsLanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	public final EzdownSettingsFragment fragment;

	public EzdownSettingsLanguageSpinnerListener(EzdownSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// INVISIBLE keeps the label's space, so the layout does not shift; this runs even before
		// initialization.
		fragment.binding.downloadPathLabel.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE); 
    	if (fragment.initialized && !fragment.suppressEvents) EzdownSettingsFragment.refreshSaveButton(fragment);
    }

    @Override 
    public final void onNothingSelected(AdapterView<?> parent) {}
	
}
