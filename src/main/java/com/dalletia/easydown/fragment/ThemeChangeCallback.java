package com.dalletia.easydown.fragment;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeThemeSetter;
import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

import java.util.Collections;

/**
 * Callback used when only the theme changed: once the theme is set, the stored theme goes into the
 * YouTube cookie and the night mode is applied; then, while the fragment still has its view, the
 * loading cover is hidden, a toast confirms the save and the host is asked to close. mode 1 is
 * EzdownSettingsFragment, any other value GeneralSettingsFragment.
 */
public final class ThemeChangeCallback implements YoutubeThemeSetter.ThemeSetListener {
    public final int themeIndex;
    public final int nightMode;
    public final int mode;
    public final Fragment fragment;

    public ThemeChangeCallback(int themeIndex, int nightMode, int mode, Fragment fragment) {
        this.themeIndex = themeIndex;
        this.nightMode = nightMode;
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onThemeSet() {
        YoutubeCookieHelper.updatePrefCookie(Collections.singletonMap("f6", YoutubeCookieHelper.themeParam(themeIndex)));
        AppCompatDelegate.setDefaultNightMode(nightMode);
        OnEzDownFragmentEventListener listener;
        if (mode == 1) {
            EzdownSettingsFragment f = (EzdownSettingsFragment) fragment;
            if (!f.isAdded() || f.binding == null) return;
            f.hidePanel();
            CustomToast.showToastRes(f.getActivity(), R.string.toast_cookies_regenerated);
            listener = f.listener;
        } else {
            GeneralSettingsFragment f = (GeneralSettingsFragment) fragment;
            if (!f.isAdded() || f.binding == null) return;
            f.hideOverlay();
            CustomToast.showToastRes(f.getActivity(), R.string.settings_applied);
            listener = f.listener;
        }
        if (listener != null) {
            listener.onClose();
        }
    }
}
