/*
 * Handles every click on the download settings screen, with mode choosing one of several actions:
 * leaving the screen, flipping the subtitle toggle, showing or hiding the info popup, saving,
 * reverting to the last saved values, or resetting to defaults. The fragment keeps the last saved
 * values in plain fields. Saving writes the widgets to preferences and to those fields, and
 * reverting reads the fields back into the widgets. While widgets are changed from code,
 * selectionBusy is raised so that the save button is not recomputed halfway through.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EzDownPreference;

import java.util.ArrayList;

public final class DownloadSettingsClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 5, negative ones included, falls through to the reset branch, so each
     * button gets its own listener built with its own mode.
     */
    public final int mode;
    public final DownloadSettingsFragment fragment;

    public DownloadSettingsClickListener(DownloadSettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Pops this screen off the parent's back stack, leaving without saving anything.
                fragment.getParentFragmentManager().popBackStack();
                return;
            case 1: {
                DownloadSettingsFragment f = fragment;
                // The new state is the inverse of the toggle's current selection, so each click
                // flips it.
                boolean selected = !f.binding.downloadSubtitleToggle.isSelected();
                DownloadSettingsFragment.setToggleIcon(f.binding.downloadSubtitleToggle, selected);
                DownloadSettingsFragment.setToggleLabel(f.binding.downloadSubtitleLabel, selected);
                // Shows or hides the subtitle options to match the new toggle state.
                f.setSubtitleVisible(selected);
                // Skipped while selectionBusy is set by the revert or reset branches, so the save
                // button is only recomputed for a user-driven change.
                if (!f.selectionBusy) {
                    f.updateSaveEnabled();
                }
                return;
            }
            case 2: {
                DownloadSettingsFragment f = fragment;
                // The info button toggles the popup between visible and gone.
                if (f.binding.infoPopup.getVisibility() == View.VISIBLE) {
                    f.binding.infoPopup.setVisibility(View.GONE);
                } else {
                    f.binding.infoPopup.setVisibility(View.VISIBLE);
                    // Posted instead of run directly, so task 0 runs later on the UI thread, after
                    // this handler has made the popup visible.
                    f.binding.infoPopup.post(new DownloadSettingsTask(f, 0));
                }
                return;
            }
            case 3: {
                // Mode 3 only ever hides the popup.
                fragment.binding.infoPopup.setVisibility(View.GONE);
                return;
            }
            case 4: {
                DownloadSettingsFragment f = fragment;
                ArrayList<String> codes = f.languageCodes;

                // Every toggle is written from its current selected state, whether or not it
                // changed; KEY_DOWNLOAD_SETTINGS_SAVED then records that a save has happened.
                EzDownPreference.putBoolean(f.context, "KEY_CHECK_SAVED_SETTINGS", f.binding.checkSavedSettingsToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_AUDIO_DOWNLOAD", f.binding.audioDownloadToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_DOWNLOAD_SUBTITLE", f.binding.downloadSubtitleToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_WIFI_ONLY", f.binding.wifiOnlyToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_OFFLINE_SUBTITLE_ON", f.binding.offlineSubtitleToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_SERIES_DOWNLOAD", f.binding.seriesDownloadToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_AUTO_SUBTITLE_DOWNLOAD", f.binding.autoSubtitleToggle.isSelected());
                EzDownPreference.putBoolean(f.context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
                // getSelectedItemPosition returns -1 when nothing is selected, and the range check
                // also covers a position past the end of languageCodes; in either case the stored
                // language is left unchanged.
                int subtitleLanguageIndex = f.binding.subtitleLanguageSpinner.getSelectedItemPosition();
                if (subtitleLanguageIndex >= 0 && subtitleLanguageIndex < codes.size()) {
                    EzDownPreference.putString(f.context, "KEY_SUBTITLE_LANG", codes.get(subtitleLanguageIndex));
                }

                // Task 1 runs on a new thread only once the fragment is ready, while the field
                // updates below happen either way.
                if (f.ready) {
                    new Thread(new DownloadSettingsTask(f, 1)).start();
                }
                // Copying the saved values into the fragment's fields lets revert (mode 5) restore
                // exactly what was just saved.
                f.checkSavedSettings = f.binding.checkSavedSettingsToggle.isSelected();
                f.audioDownload = f.binding.audioDownloadToggle.isSelected();
                f.downloadSubtitle = f.binding.downloadSubtitleToggle.isSelected();
                f.wifiOnly = f.binding.wifiOnlyToggle.isSelected();
                f.offlineSubtitleOn = f.binding.offlineSubtitleToggle.isSelected();
                f.seriesDownload = f.binding.seriesDownloadToggle.isSelected();
                f.autoSubtitleDownload = f.binding.autoSubtitleToggle.isSelected();
                // Both spinners must have a selected item here, because toString is called on the
                // result directly.
                f.format = f.binding.formatSpinner.getSelectedItem().toString();
                // Only the first whitespace-separated word is kept and every 'p' is removed: for
                // example '1080p HD' becomes '1080p' and then '1080'.
                f.resolution = f.binding.resolutionSpinner.getSelectedItem().toString().split("\\s")[0].replace("p", "");
                if (subtitleLanguageIndex >= 0 && subtitleLanguageIndex < codes.size()) {
                    f.subtitleLanguage = codes.get(subtitleLanguageIndex);
                }
                // After a save the widgets equal the stored values, so the save button stays
                // disabled until something changes.
                f.binding.saveButton.setEnabled(false);
                CustomToast.showToastRes(f.getActivity(), R.string.settings_saved_without_close);
                return;
            }
            case 5: {
                DownloadSettingsFragment f = fragment;
                // Reverts the widgets to the last saved field values, with selectionBusy held
                // until every widget has been set.
                f.selectionBusy = true;
                DownloadSettingsFragment.selectSpinnerValue(f.binding.formatSpinner, f.format);
                f.selectResolution(f.resolution);

                DownloadSettingsFragment.setToggleIcon(f.binding.checkSavedSettingsToggle, f.checkSavedSettings);
                DownloadSettingsFragment.setToggleLabel(f.binding.checkSavedSettingsLabel, f.checkSavedSettings);
                DownloadSettingsFragment.setToggleIcon(f.binding.audioDownloadToggle, f.audioDownload);
                DownloadSettingsFragment.setToggleLabel(f.binding.audioDownloadLabel, f.audioDownload);
                DownloadSettingsFragment.setToggleIcon(f.binding.downloadSubtitleToggle, f.downloadSubtitle);
                DownloadSettingsFragment.setToggleLabel(f.binding.downloadSubtitleLabel, f.downloadSubtitle);
                // Shows or hides the subtitle options according to the saved flag before the saved
                // language is selected.
                f.setSubtitleVisible(f.downloadSubtitle);
                f.selectSubtitleLanguage(f.subtitleLanguage);

                DownloadSettingsFragment.setToggleIcon(f.binding.wifiOnlyToggle, f.wifiOnly);
                DownloadSettingsFragment.setToggleLabel(f.binding.wifiOnlyLabel, f.wifiOnly);
                DownloadSettingsFragment.setToggleIcon(f.binding.offlineSubtitleToggle, f.offlineSubtitleOn);
                DownloadSettingsFragment.setToggleLabel(f.binding.offlineSubtitleLabel, f.offlineSubtitleOn);
                DownloadSettingsFragment.setToggleIcon(f.binding.seriesDownloadToggle, f.seriesDownload);
                DownloadSettingsFragment.setToggleLabel(f.binding.seriesDownloadLabel, f.seriesDownload);
                DownloadSettingsFragment.setToggleIcon(f.binding.autoSubtitleToggle, f.autoSubtitleDownload);
                DownloadSettingsFragment.setToggleLabel(f.binding.autoSubtitleLabel, f.autoSubtitleDownload);

                f.selectionBusy = false;
                // Disabled rather than recomputed, since the widgets now equal the saved values.
                f.binding.saveButton.setEnabled(false);
                return;
            }
            default: {
                DownloadSettingsFragment f = fragment;
                // The reset branch only changes the widgets; nothing reaches preferences until
                // mode 4 saves.
                f.selectionBusy = true;
                DownloadSettingsFragment.selectSpinnerValue(f.binding.formatSpinner, "mp4");
                f.selectResolution("1080");

                DownloadSettingsFragment.setToggleIcon(f.binding.checkSavedSettingsToggle, false);
                // Labels get the disabled text directly instead of going through setToggleLabel,
                // because every toggle is being turned off.
                f.binding.checkSavedSettingsLabel.setText(R.string.disabled);
                DownloadSettingsFragment.setToggleIcon(f.binding.audioDownloadToggle, false);
                f.binding.audioDownloadLabel.setText(R.string.disabled);
                DownloadSettingsFragment.setToggleIcon(f.binding.downloadSubtitleToggle, false);
                f.binding.downloadSubtitleLabel.setText(R.string.disabled);
                f.setSubtitleVisible(false);
                // The subtitle language falls back to the device language tag from Common.
                f.selectSubtitleLanguage(Common.getLanguageTag(f.context));
                DownloadSettingsFragment.setToggleIcon(f.binding.wifiOnlyToggle, false);
                f.binding.wifiOnlyLabel.setText(R.string.disabled);
                DownloadSettingsFragment.setToggleIcon(f.binding.offlineSubtitleToggle, false);
                f.binding.offlineSubtitleLabel.setText(R.string.disabled);
                DownloadSettingsFragment.setToggleIcon(f.binding.seriesDownloadToggle, false);
                f.binding.seriesDownloadLabel.setText(R.string.disabled);
                DownloadSettingsFragment.setToggleIcon(f.binding.autoSubtitleToggle, false);
                f.binding.autoSubtitleLabel.setText(R.string.disabled);
                f.selectionBusy = false;
                // Recomputed instead of simply disabled, because the defaults may differ from what
                // is saved.
                f.updateSaveEnabled();
            }
        }
    }
}
