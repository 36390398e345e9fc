/*
 * Handles every click on the general settings page, with the stored action choosing the behaviour.
 * Some actions open system settings screens for this package. Others change the search-history
 * toggle, go back, apply the chosen settings, or put the controls back to their saved values. The
 * fragment's initial* fields are the baseline for each change check. Apply moves that baseline to
 * the current choices, and default restores the controls from it. When apply changes the theme or
 * language, it shows the fragment's overlay and hands the rest of the work to an asynchronous
 * setter callback.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeLanguageSetter;
import com.dalletia.easydown.common.YoutubeThemeSetter;
import com.dalletia.easydown.databinding.FragmentGeneralSettingsBinding;

/**
 * Click listener for the general settings page; {@code action} selects what a click does.
 * Any value not listed below reverts the controls to the saved settings.
 */
public final class GeneralSettingsClickListener implements View.OnClickListener {

    public static final int ACTION_NOTIFICATION_SETTINGS_A = 0;
    public static final int ACTION_BATTERY_SETTINGS_A = 1;
    public static final int ACTION_OVERLAY_PERMISSION_A = 2;
    public static final int ACTION_BACK = 3;
    public static final int ACTION_TOGGLE_SEARCH_HISTORY = 4;
    public static final int ACTION_NOTIFICATION_SETTINGS_B = 5;
    public static final int ACTION_BATTERY_SETTINGS_B = 6;
    public static final int ACTION_OVERLAY_PERMISSION_B = 7;
    public static final int ACTION_APPLY = 8;

    public final int action;
    public final GeneralSettingsFragment fragment;

    public GeneralSettingsClickListener(GeneralSettingsFragment f, int action) {
        this.action = action;
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case ACTION_NOTIFICATION_SETTINGS_A:
            case ACTION_NOTIFICATION_SETTINGS_B: {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // The package name is passed as an extra so the notification screen opens for this
                // app and not for the whole device.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE,
                        fragment.requireContext().getPackageName());
                fragment.startActivity(intent);
                break;
            }
            case ACTION_BATTERY_SETTINGS_A:
            case ACTION_BATTERY_SETTINGS_B: {
                GeneralSettingsFragment f = fragment;
                // If the app is already exempt, the general battery optimization list opens.
                // Otherwise a request dialog opens for this package, addressed through a package:
                // data URI.
                if (f.isBatteryOptimizationIgnored()) {
                    f.startActivity(new Intent(
                            Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                } else {
                    Intent intent = new Intent(
                            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:"
                            + f.requireContext().getPackageName()));
                    f.startActivity(intent);
                }
                break;
            }
            case ACTION_OVERLAY_PERMISSION_A:
            case ACTION_OVERLAY_PERMISSION_B: {
                GeneralSettingsFragment f = fragment;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + f.requireContext().getPackageName()));
                f.startActivity(intent);
                break;
            }
            case ACTION_BACK: {
                GeneralSettingsFragment f = fragment;
                FragmentGeneralSettingsBinding binding = f.binding;
                // Going back is blocked while the loading overlay is shown
                if (binding == null || binding.saveOverlay.getVisibility() != View.VISIBLE) {
                    f.getParentFragmentManager().popBackStack();
                }
                break;
            }
            case ACTION_TOGGLE_SEARCH_HISTORY:
                // The selected state is flipped, and the status text follows the same new boolean
                // that is passed to setToggleImage.
                boolean isSelected = fragment.binding.autoSaveToggleImage.isSelected();
                GeneralSettingsFragment.setToggleImage(fragment.binding.autoSaveToggleImage, !isSelected);
                fragment.binding.autoSaveStatusText.setText(!isSelected
                        ? R.string.toggle_on
                        : R.string.toggle_off);
                // While ignoreSelection is set, as during the default reset, the apply button
                // state is not recomputed.
                if (!fragment.ignoreSelection) {
                    fragment.updateApplyEnabled();
                }
                break;
            case ACTION_APPLY: {
                GeneralSettingsFragment f = fragment;
                // The stored preference is the negation of the image's selected state.
                boolean nowSaveSearchHistory = !f.binding.autoSaveToggleImage.isSelected();
                EzDownPreference.putBoolean(f.context, "KEY_SAVE_SEARCH_HISTORY", nowSaveSearchHistory);

                int selectedThemePosition = f.binding.modeSpinner.getSelectedItemPosition();
                int selectedLanguagePosition = f.binding.languageSpinner.getSelectedItemPosition();
                // Each change is measured against the baseline from the last apply or reset. For
                // example, with initialModePosition 0 and the spinner at 2, only the theme counts
                // as changed.
                boolean boolThemeChanged = selectedThemePosition != f.initialModePosition;
                boolean boolLanguageChanged = selectedLanguagePosition != f.initialLanguagePosition;

                if (boolThemeChanged) {
                    // Here putInt takes the value before the key.
                    EzDownPreference.putInt(f.context, selectedThemePosition, "theme");
                }
                if (boolLanguageChanged) {
                    EzDownPreference.putInt(f.context, selectedLanguagePosition, "language");
                    // The language index is read back from preferences after the write and used as
                    // an index into languageCodes.
                    int languageIndexForBase = EzDownPreference.getLanguage(f.context);
                    Common.updateLanguageSetting(
                            f.context,
                            GeneralSettingsFragment.languageCodes[languageIndexForBase]
                    );
                }

                // Moving the baseline here means the next compare is made against what was just
                // applied.
                f.initialSwitchOn = nowSaveSearchHistory;
                f.initialModePosition = selectedThemePosition;
                f.initialLanguagePosition = selectedLanguagePosition;
                f.binding.applyButton.setEnabled(false);

                int languageIndex = EzDownPreference.getLanguage(f.context);

                // When both changed, only the theme setter is started here; its callback goes on
                // to the language step.
                if (boolThemeChanged && boolLanguageChanged) {
                    f.showOverlay();
                    int themeIndex = selectedThemePosition;
                    // Position 1 maps to forced night, 2 to forced day, and anything else (0, for
                    // example) to following the system.
                    int nightMode = (themeIndex == 1) ? AppCompatDelegate.MODE_NIGHT_YES
                            : (themeIndex == 2) ? AppCompatDelegate.MODE_NIGHT_NO
                                    : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;

                    YoutubeThemeSetter.setTheme(f.context, themeIndex, new ThemeLanguageCallback(f, languageIndex, themeIndex, nightMode));
                } else if (boolThemeChanged) {
                    f.showOverlay();
                    int nightMode = (selectedThemePosition == 1) ? AppCompatDelegate.MODE_NIGHT_YES
                            : (selectedThemePosition == 2) ? AppCompatDelegate.MODE_NIGHT_NO
                                    : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                    YoutubeThemeSetter.setTheme(f.context, selectedThemePosition,
                            new ThemeChangeCallback(selectedThemePosition, nightMode, 2, f));
                } else if (boolLanguageChanged) {
                    f.showOverlay();
                    YoutubeLanguageSetter.setLanguage(f.context, languageIndex, new SettingsLanguageCallback(f, languageIndex, 1));
                } else {
                    // When nothing changed except possibly the history switch, a toast is shown
                    // right away and the overlay is never used.
                    CustomToast.showToastRes(f.getActivity(), R.string.settings_applied);
                }

                break;
            }
            default: {
                GeneralSettingsFragment f = fragment;
                // The flag is raised for the duration of the reset so the toggle handling does not
                // re-evaluate apply, and apply is disabled once the reset is done.
                f.ignoreSelection = true;
                f.binding.languageSpinner.setSelection(f.initialLanguagePosition);
                f.binding.modeSpinner.setSelection(f.initialModePosition);
                GeneralSettingsFragment.setToggleImage(f.binding.autoSaveToggleImage, !f.initialSwitchOn);
                f.binding.autoSaveStatusText.setText(!f.initialSwitchOn
                        ? R.string.toggle_on
                        : R.string.toggle_off);
                f.ignoreSelection = false;
                f.binding.applyButton.setEnabled(false);
                break;
            }
        }
    }
}
