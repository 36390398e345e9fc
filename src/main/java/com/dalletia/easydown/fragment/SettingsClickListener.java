/*
 * Handles clicks on the app settings screen, with action choosing what happens. Actions 0 to 2
 * open system settings screens for this package. Action 3 saves: it writes the toggles to
 * preferences, compares theme and language against the fragment's initial values, copies every
 * current value back into those initial fields, and applies any theme or language change through
 * an asynchronous setter with a callback. Any other action restores the widgets from the initial
 * fields.
 */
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
                // Opens the system notification settings for this app, with the package name
                // passed in the app-package extra.
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireContext().getPackageName());
                fragment.startActivity(intent);
                return;
            }
            case 1:
            {
                EzdownSettingsFragment fragment = this.fragment;
                // getSystemService("power") returns the PowerManager. If the app is already
                // exempt, the general battery optimization list opens; otherwise the system is
                // asked to exempt this package directly.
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
                // Opens the overlay permission screen for this package through its package: URI.
                fragment.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + fragment.requireContext().getPackageName())));
                return;
            }
            case 3:
            {
                EzdownSettingsFragment fragment = this.fragment;
                // A selected autoPlayIcon means search history is off, so KEY_SAVE_SEARCH_HISTORY
                // stores its inverse, and the revert branch inverts it back.
                boolean historyOff = fragment.binding.autoPlayIcon.isSelected();
                // nightMode stays 1 for themeMode 2 and becomes 2 for themeMode 1 or -1 for
                // themeMode 0; it is only used when the theme changed.
                int nightMode = 1;
                boolean saveSearchHistory = !historyOff;
                EzDownPreference.putBoolean(fragment.context, "KEY_SAVE_SEARCH_HISTORY", saveSearchHistory);
                boolean downloadSubtitle = fragment.binding.clearCacheIcon.isSelected();
                EzDownPreference.putBoolean(fragment.context, "KEY_DOWNLOAD_SUBTITLE", downloadSubtitle);
                boolean wifiOnly = fragment.binding.speedIcon.isSelected();
                EzDownPreference.putBoolean(fragment.context, "KEY_WIFI_ONLY", wifiOnly);
                boolean offlineSubtitleOn = fragment.binding.notificationIcon.isSelected();
                EzDownPreference.putBoolean(fragment.context, "KEY_OFFLINE_SUBTITLE_ON", offlineSubtitleOn);
                // Task 3 runs on a background thread only once the fragment is initialized, while
                // the rest of the save runs regardless.
                if (fragment.initialized) {
                    new Thread(new EzdownSettingsTask(fragment, 3)).start();
                }
                // 0: 시스템, 1: 다크, 2: 라이트
                int themeMode;
                // qualityArrow is checked first, so when both it and wifiOnlyIcon are selected the
                // result is 1.
                if (fragment.binding.qualityArrow.isSelected()) {
                    themeMode = 1;
                } else if (fragment.binding.wifiOnlyIcon.isSelected()) {
                    themeMode = 2;
                } else {
                    themeMode = 0;
                }
                int languagePosition = fragment.binding.themeSpinner.getSelectedItemPosition();
                // Both changes are judged against the values captured at the last save or load,
                // not against preferences.
                boolean themeChanged = themeMode != fragment.initialMode;
                boolean languageChanged = languagePosition != fragment.initialLanguagePosition;
                if (themeChanged) {
                    // putInt takes the value before the key, and theme and language are each
                    // written only when they changed.
                    EzDownPreference.putInt(fragment.context, themeMode, "theme");
                }
                if (languageChanged) {
                    EzDownPreference.putInt(fragment.context, languagePosition, "language");
                    // The index is read back from preferences and used to pick from
                    // languageCodes, so it must be in range of that array.
                    int savedLanguage = EzDownPreference.getLanguage(fragment.context);
                    Common.updateLanguageSetting(fragment.context, EzdownSettingsFragment.languageCodes[savedLanguage]);
                }
                // The current values become the new baseline, so both the revert branch and the
                // next save compare against what was just saved.
                fragment.initialDataSaving = saveSearchHistory;
                fragment.initialDownloadSubtitle = downloadSubtitle;
                fragment.initialWifiOnly = wifiOnly;
                fragment.initialOfflineSubtitle = offlineSubtitleOn;
                fragment.initialMode = themeMode;
                fragment.initialLanguagePosition = languagePosition;
                fragment.initialVideoCodec = fragment.binding.speedSpinner.getSelectedItem().toString();
                fragment.initialAudioCodec = fragment.binding.languageSpinner.getSelectedItem().toString();
                // Every 'p' is removed, so '720p' is kept as '720'; the revert branch appends 'p'
                // again to find the spinner item.
                fragment.initialResolution = fragment.binding.qualitySpinner.getSelectedItem().toString().replaceAll("p", "");
                // qualityLabel is disabled after saving, the same as after reverting.
                fragment.binding.qualityLabel.setEnabled(false);
                // The language index passed on below is read back from preferences rather than
                // taken from languagePosition.
                int languageIndex = EzDownPreference.getLanguage(fragment.context);
                // When both changed, the theme is set first and its listener carries the language
                // index and nightMode; for example themeMode 0 gives nightMode -1.
                if (themeChanged && languageChanged) {
                    fragment.showPanel();
                    if (themeMode == 1) {
                        nightMode = 2;
                    } else if (themeMode != 2) {
                        nightMode = -1;
                    }
                    YoutubeThemeSetter.setTheme(fragment.context, themeMode,
                            new EzdownSettingsLanguageListener(fragment, languageIndex, themeMode, nightMode));
                } else if (themeChanged) {
                    fragment.showPanel();
                    if (themeMode == 1) {
                        nightMode = 2;
                    } else if (themeMode != 2) {
                        nightMode = -1;
                    }
                    // When only the theme changed, ThemeChangeCallback receives themeMode,
                    // nightMode and the constant 1.
                    YoutubeThemeSetter.setTheme(fragment.context, themeMode,
                            new ThemeChangeCallback(themeMode, nightMode, 1, fragment));
                } else if (languageChanged) {
                    fragment.showPanel();
                    // When only the language changed, no theme call is made and the callback
                    // receives the index and the constant 0.
                    YoutubeLanguageSetter.setLanguage(fragment.context, languageIndex,
                            new SettingsLanguageCallback(fragment, languageIndex, 0));
                } else {
                    // With neither changed, nothing has to be reapplied, so the saved toast is the
                    // only feedback.
                    CustomToast.showToastRes(fragment.getActivity(), R.string.settings_saved_without_close);
                }
                return;
            }
            default:
            {
                EzdownSettingsFragment fragment = this.fragment;
                // suppressEvents stays set for the whole restore and is cleared only after every
                // widget holds its initial value.
                fragment.suppressEvents = true;
                EzdownSettingsFragment.selectSpinnerItem(fragment.binding.speedSpinner, fragment.initialVideoCodec);
                EzdownSettingsFragment.selectSpinnerItem(fragment.binding.languageSpinner, fragment.initialAudioCodec);
                // The stored resolution has no 'p', so one is appended to match the spinner text,
                // for example '720' becomes '720p'.
                EzdownSettingsFragment.selectSpinnerItem(fragment.binding.qualitySpinner, fragment.initialResolution + "p");
                fragment.binding.themeSpinner.setSelection(fragment.initialLanguagePosition);
                // Inverted to mirror the save branch, where a selected autoPlayIcon meant search
                // history off.
                fragment.binding.autoPlayIcon.setSelected(!fragment.initialDataSaving);
                fragment.binding.clearCacheIcon.setSelected(fragment.initialDownloadSubtitle);
                fragment.binding.speedIcon.setSelected(fragment.initialWifiOnly);
                fragment.binding.notificationIcon.setSelected(fragment.initialOfflineSubtitle);
                // selectMode restores the theme choice from initialMode.
                fragment.selectMode(fragment.initialMode);
                fragment.suppressEvents = false;
                fragment.binding.qualityLabel.setEnabled(false);
                return;
            }
        }
    }
}
