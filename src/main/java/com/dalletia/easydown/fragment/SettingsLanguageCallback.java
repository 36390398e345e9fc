/*
 * Finishes a language change started from one of two settings screens. It stores the language in
 * the cookie, rebuilds the localized context, hides the screen's panel, shows a toast and asks the
 * listener to close. The action field decides whether the stored Fragment is treated as
 * EzdownSettingsFragment or GeneralSettingsFragment.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.LocaleHelper;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLanguageSetter;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

public final class SettingsLanguageCallback implements YoutubeLanguageSetter.LanguageSetListener {
    public final int action;
    public final Fragment fragment;
    public final int language;

    public SettingsLanguageCallback(Fragment fragment, int language, int action) {
        this.action = action;
        this.fragment = fragment;
        this.language = language;
    }

    @Override
    public final void onLanguageSet() {
        // The action must match the fragment's real type: 0 casts to EzdownSettingsFragment and
        // any other value casts to GeneralSettingsFragment. A mismatch throws ClassCastException.
        switch (this.action) {
            case 0: {
                EzdownSettingsFragment fragment = (EzdownSettingsFragment) this.fragment;
                YoutubeCookieHelper.setLanguageCookie(this.language);
                LocaleHelper.createLocalizedContext(fragment.context);
                fragment.hidePanel();
                CustomToast.showToastRes(fragment.getActivity(), R.string.toast_cookies_regenerated);
                OnEzDownFragmentEventListener onEzDownFragmentEventListener = fragment.listener;
                // A null listener only skips the close call; the panel is still hidden and the
                // toast still shown.
                if (onEzDownFragmentEventListener != null) {
                    onEzDownFragmentEventListener.onClose();
                    return;
                }
                return;
            }
            default: {
                GeneralSettingsFragment fragment = (GeneralSettingsFragment) this.fragment;
                YoutubeCookieHelper.setLanguageCookie(this.language);
                LocaleHelper.createLocalizedContext(fragment.context);
                fragment.hideOverlay();
                CustomToast.showToastRes(fragment.getActivity(), R.string.toast_cookies_regenerated);
                OnEzDownFragmentEventListener onEzDownFragmentEventListener = fragment.listener;
                if (onEzDownFragmentEventListener != null) {
                    onEzDownFragmentEventListener.onClose();
                    return;
                }
                return;
            }
        }
    }
}
