package com.dalletia.easydown.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeLanguageSetter;
import com.dalletia.easydown.common.YoutubeThemeSetter;

/**
 * One listener serves several controls, and action selects the branch. 0 opens notification
 * settings, 1 opens battery optimization, 2 opens the overlay permission screen, 3 saves, and any
 * other value restores the last saved state.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final EzdownSettingsFragment fragment;

    public SettingsClickListener(EzdownSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
            {
                EzdownSettingsFragment fragment = this.fragment;
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireContext().getPackageName());
                fragment.startActivity(intent);
                return;
            }
            case 1:
            {
                EzdownSettingsFragment fragment = this.fragment;
                // If the app is already exempt, the general settings list opens. Otherwise the
                // exemption is requested for this package, which needs the "package:" URI below.
                if (((PowerManager) fragment.requireContext().getSystemService("power"))
                        .isIgnoringBatteryOptimizations(fragment.requireContext().getPackageName())) {
                    fragment.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                } else {
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    intent.setData(Uri.parse("package:" + fragment.requireContext().getPackageName()));
                    fragment.startActivity(intent);
                }
                return;
            }
            case 2:
            {
                EzdownSettingsFragment fragment = this.fragment;
                fragment.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + fragment.requireContext().getPackageName())));
                return;
            }
            case 3:
            {
                EzdownSettingsFragment fragment = this.fragment;
                // A selected search-history toggle means history is off, so the stored value is
                // inverted. The default branch inverts it back when restoring.
                boolean historyOff = fragment.binding.searchHistoryToggle.isSelected();
                // Light is the default value. themeMode 1 (dark) becomes 2, themeMode 2 (light)
                // keeps 1, and themeMode 0 (system) becomes -1.
                int nightMode = 1;
                boolean saveSearchHistory = !historyOff;
                EzDownPreference.putBoolean(fragment.context, "KEY_SAVE_SEARCH_HISTORY", saveSearchHistory);
                boolean downloadSubtitle = fragment.binding.downloadSubtitleToggle.isSelected();
                EzDownPreference.putBoolean(fragment.context, "KEY_DOWNLOAD_SUBTITLE", downloadSubtitle);
                boolean wifiOnly = fragment.binding.wifiOnlyToggle.isSelected();
                EzDownPreference.putBoolean(fragment.context, "KEY_WIFI_ONLY", wifiOnly);
                boolean offlineSubtitleOn = fragment.binding.offlineSubtitleToggle.isSelected();
                EzDownPreference.putBoolean(fragment.context, "KEY_OFFLINE_SUBTITLE_ON", offlineSubtitleOn);
                if (fragment.ready) {
                    new Thread(new EzdownSettingsTask(fragment, 3)).start();
                }
                // 0: 시스템, 1: 다크, 2: 라이트
                int themeMode;
                if (fragment.binding.darkThemeButton.isSelected()) {
                    themeMode = 1;
                } else if (fragment.binding.lightThemeButton.isSelected()) {
                    themeMode = 2;
                } else {
                    themeMode = 0;
                }
                int languagePosition = fragment.binding.languageSpinner.getSelectedItemPosition();
                // Compared against the saved snapshot on the fragment. This must happen before the
                // snapshot is overwritten further down.
                boolean themeChanged = themeMode != fragment.themeMode;
                boolean languageChanged = languagePosition != fragment.languagePosition;
                if (themeChanged) {
                    EzDownPreference.putInt(fragment.context, themeMode, "theme");
                }
                if (languageChanged) {
                    EzDownPreference.putInt(fragment.context, languagePosition, "language");
                    // The index is read back from preferences and used to pick from
                    // LANGUAGE_CODES, so it must be in range of that array.
                    int savedLanguage = EzDownPreference.getLanguageIndex(fragment.context);
                    Common.setLocale(fragment.context, EzdownSettingsFragment.LANGUAGE_CODES[savedLanguage]);
                }
                // The snapshot is updated so later change detection and the restore branch work
                // from the new values.
                fragment.saveSearchHistory = saveSearchHistory;
                fragment.downloadSubtitle = downloadSubtitle;
                fragment.wifiOnly = wifiOnly;
                fragment.offlineSubtitleOn = offlineSubtitleOn;
                fragment.themeMode = themeMode;
                fragment.languagePosition = languagePosition;
                fragment.format = fragment.binding.formatSpinner.getSelectedItem().toString();
                fragment.selectedOption = fragment.binding.optionSpinner.getSelectedItem().toString();
                // "720p" becomes "720". replaceAll removes every "p" in the label.
                fragment.resolution = fragment.binding.resolutionSpinner.getSelectedItem().toString().replaceAll("p", "");
                fragment.binding.saveButton.setEnabled(false);
                int languageIndex = EzDownPreference.getLanguageIndex(fragment.context);
                // When theme and language both changed, one callback receives the language index
                // and the night mode, so both are applied in a single flow.
                if (themeChanged && languageChanged) {
                    fragment.showLoading();
                    if (themeMode == 1) {
                        nightMode = 2;
                    } else if (themeMode != 2) {
                        nightMode = -1;
                    }
                    YoutubeThemeSetter.setTheme(fragment.context, themeMode,
                            new ThemeChangeCallback(fragment, languageIndex, themeMode, nightMode));
                } else if (themeChanged) {
                    fragment.showLoading();
                    if (themeMode == 1) {
                        nightMode = 2;
                    } else if (themeMode != 2) {
                        nightMode = -1;
                    }
                    YoutubeThemeSetter.setTheme(fragment.context, themeMode,
                            new androidx.media3.exoplayer.analytics.w(themeMode, nightMode, 1, fragment));
                } else if (languageChanged) {
                    fragment.showLoading();
                    YoutubeLanguageSetter.setLanguage(fragment.context, languageIndex,
                            new LanguageChangeCallback(fragment, languageIndex, 0));
                } else {
                    // Neither theme nor language changed, so no loading screen is shown, only a
                    // toast.
                    CustomToast.showToastRes(fragment.getActivity(), R.string.settings_saved_without_close);
                }
                return;
            }
            default:
            {
                EzdownSettingsFragment fragment = this.fragment;
                // selectionBusy brackets the programmatic restore of the spinners and toggles
                // below.
                fragment.selectionBusy = true;
                EzdownSettingsFragment.selectSpinnerValue(fragment.binding.formatSpinner, fragment.format);
                EzdownSettingsFragment.selectSpinnerValue(fragment.binding.optionSpinner, fragment.selectedOption);
                // Resolution is stored without "p", so it is added back to match the spinner text.
                EzdownSettingsFragment.selectSpinnerValue(fragment.binding.resolutionSpinner, fragment.resolution + "p");
                fragment.binding.languageSpinner.setSelection(fragment.languagePosition);
                fragment.binding.searchHistoryToggle.setSelected(!fragment.saveSearchHistory);
                fragment.binding.downloadSubtitleToggle.setSelected(fragment.downloadSubtitle);
                fragment.binding.wifiOnlyToggle.setSelected(fragment.wifiOnly);
                fragment.binding.offlineSubtitleToggle.setSelected(fragment.offlineSubtitleOn);
                fragment.selectTheme(fragment.themeMode);
                fragment.selectionBusy = false;
                fragment.binding.saveButton.setEnabled(false);
                return;
            }
        }
    }
}
