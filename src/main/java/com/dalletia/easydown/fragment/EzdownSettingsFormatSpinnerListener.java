/*
 * Re-checks the settings save button whenever the format spinner changes.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.AdapterView;

class EzdownSettingsFormatSpinnerListener implements AdapterView.OnItemSelectedListener {

	public final EzdownSettingsFragment fragment;

	public EzdownSettingsFormatSpinnerListener(EzdownSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public final void onItemSelected(AdapterView<?> a, View v, int p, long id) { 

    	// Selections made before initialized is set, or while suppressEvents is true, leave the
    	// save button as it is.
    	if (fragment.initialized && !fragment.suppressEvents) EzdownSettingsFragment.refreshSaveButton(fragment);
    }
	
    @Override 
    public final void onNothingSelected(AdapterView<?> a) {}
	
}
