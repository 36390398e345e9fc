package com.dalletia.easydown.fragment;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.LocaleHelper;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLanguageSetter;
import com.dalletia.easydown.common.YoutubeThemeSetter;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

/**
 * Callback used when both theme and language changed: once the theme is set, the language is
 * set, and then the locale and night mode are applied.
 */
public final class ThemeLanguageCallback implements YoutubeThemeSetter.ThemeSetListener, YoutubeLanguageSetter.LanguageSetListener {
    /**
     * Two instances are used in turn. The one made in GeneralSettingsClickListener handles
     * onThemeSet, and the one made there handles onLanguageSet.
     */
    public final GeneralSettingsFragment fragment;
    public final int languageIndex;
    public final int themeIndex;
    public final int nightMode;

    public ThemeLanguageCallback(GeneralSettingsFragment fragment, int languageIndex, int themeIndex, int nightMode) {
        this.fragment = fragment;
        this.languageIndex = languageIndex;
        this.themeIndex = themeIndex;
        this.nightMode = nightMode;
    }

    @Override
    public void onThemeSet() {
        GeneralSettingsFragment f = fragment;
        // The listener of the language step gets the two indexes in swapped order
        YoutubeLanguageSetter.setLanguage(f.context, languageIndex, new ThemeLanguageCallback(f, themeIndex, languageIndex, nightMode));
    }

    @Override
    public void onLanguageSet() {
        // In the instance made by onThemeSet the fields are swapped. With language 3 and theme 1,
        // this call receives (1, 3).
        YoutubeCookieHelper.setLanguageAndThemeCookie(languageIndex, themeIndex);
        GeneralSettingsFragment f = fragment;
        // The locale and night mode are applied even when the fragment is gone. Only the UI steps
        // below are skipped.
        LocaleHelper.createLocalizedContext(f.context);
        AppCompatDelegate.setDefaultNightMode(nightMode);
        if (!f.isAdded() || f.binding == null) return;
        f.hideOverlay();
        CustomToast.showToastRes(f.getActivity(), R.string.settings_applied);
        OnEzDownFragmentEventListener listener = f.listener;
        // The listener may be unset, in which case the page stays open.
        if (listener != null) {
            listener.onClose();
        }
    }
}
