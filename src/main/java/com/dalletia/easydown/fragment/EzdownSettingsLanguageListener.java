/*
 * Chains the steps that follow a settings change. After the theme is set it starts the language
 * change, and once the language is set it writes the cookie, rebuilds the localized context,
 * applies the night mode and closes the settings panel. One class serves as both callbacks, and
 * the second instance is created inside onThemeSet.
 */
package com.dalletia.easydown.fragment;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.LocaleHelper;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLanguageSetter;
import com.dalletia.easydown.common.YoutubeThemeSetter;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

public final class EzdownSettingsLanguageListener implements YoutubeLanguageSetter.LanguageSetListener, YoutubeThemeSetter.ThemeSetListener {
    public final EzdownSettingsFragment fragment;
    public final int primary;
    public final int secondary;
    public final int nightMode;

    public EzdownSettingsLanguageListener(EzdownSettingsFragment fragment, int primary, int secondary, int nightMode) {
        this.fragment = fragment;
        this.primary = primary;
        this.secondary = secondary;
        this.nightMode = nightMode;
    }

    @Override
    public void onThemeSet() {
        EzdownSettingsFragment fragment = this.fragment;
        // Continue with the language once the theme is set; the listener gets the two values swapped
        YoutubeLanguageSetter.setLanguage(fragment.context, this.primary, new EzdownSettingsLanguageListener(fragment, this.secondary, this.primary, this.nightMode));
    }

    @Override
    public void onLanguageSet() {
        EzdownSettingsFragment fragment = this.fragment;
        int primary = this.primary;
        int secondary = this.secondary;
        int nightMode = this.nightMode;
        YoutubeCookieHelper.setLanguageAndThemeCookie(primary, secondary);
        LocaleHelper.createLocalizedContext(fragment.context);
        // The cookie, locale and night mode are applied even when the fragment is detached. Only
        // the panel, toast and close call below need it to be added with a live binding.
        AppCompatDelegate.setDefaultNightMode(nightMode);
        if (fragment.isAdded() && fragment.binding != null) {
            fragment.hidePanel();
            CustomToast.showToastRes(fragment.getActivity(), R.string.toast_cookies_regenerated);
            OnEzDownFragmentEventListener onEzDownFragmentEventListener = fragment.listener;
            if (onEzDownFragmentEventListener != null) {
                onEzDownFragmentEventListener.onClose();
            }
        }
    }
}
