/*
 * Back handler for the settings fragment: while the overlay panel is visible, Back is swallowed;
 * otherwise the callback turns itself off and passes Back on to the activity.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.dalletia.easydown.databinding.FragmentEzdownSettingsBinding;

class EzdownSettingsBackPressedCallback extends OnBackPressedCallback {
	
	public final EzdownSettingsFragment fragment;

	public EzdownSettingsBackPressedCallback(EzdownSettingsFragment fragment) {
		super(true);
		this.fragment = fragment;
	}

	@Override
    public final void handleOnBackPressed() {
        FragmentEzdownSettingsBinding binding = fragment.binding;
        if (binding != null && binding.autoPlayLayout.getVisibility() == View.VISIBLE) {
            // 패널이 열려있을 때는 뒤로가기 무시
            return;
        }

        // Without disabling first, onBackPressed would route the press straight back into this
        // still-enabled callback.
        setEnabled(false);
        fragment.requireActivity().onBackPressed();
    }
	
}
