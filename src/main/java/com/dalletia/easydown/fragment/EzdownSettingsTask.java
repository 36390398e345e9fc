/*
 * Runs one of six jobs for the settings screen, chosen by action. Four of them set a spinner's
 * drop-down offset. One saves the selected speed, language and quality as the "default"
 * DownloadInfo row, and one loads that row, creating it with defaults when absent, then posts it
 * to the UI thread through FragmentTaskRunnable action 15.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;

import com.dalletia.easydown.databinding.FragmentEzdownSettingsBinding;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;

public final class EzdownSettingsTask implements Runnable {
    public final int action;
    public final EzdownSettingsFragment fragment;

    public EzdownSettingsTask(EzdownSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                FragmentEzdownSettingsBinding binding = this.fragment.binding;
                if (binding != null) {
                    // The offset equals the spinner's height, so the list opens right below it
                    // with no gap; a 120px spinner gives an offset of 120.
                    binding.languageSpinner.setDropDownVerticalOffset(binding.languageSpinner.getHeight());
                    return;
                }
                return;
            }
            case 1: {
                FragmentEzdownSettingsBinding binding = this.fragment.binding;
                if (binding != null) {
                    binding.qualitySpinner.setDropDownVerticalOffset(binding.qualitySpinner.getHeight());
                    return;
                }
                return;
            }
            case 2: {
                FragmentEzdownSettingsBinding binding = this.fragment.binding;
                if (binding != null) {
                    binding.themeSpinner.setDropDownVerticalOffset(binding.themeSpinner.getHeight());
                    return;
                }
                return;
            }
            case 3: {
                EzdownSettingsFragment fragment = this.fragment;
                AppDatabase instance = AppDatabase.getInstance(fragment.context);
                FragmentEzdownSettingsBinding binding = fragment.binding;
                // Returning here when the view is gone also skips the database write, so nothing
                // is saved after the binding is cleared.
                if (binding == null) {
                    return;
                }
                // replaceAll treats "p" as a regex and strips every "p" from the quality label, so
                // "1080p" becomes "1080". The three values come straight from the speed, language
                // and quality spinners.
                DownloadInfo info = new DownloadInfo(binding.speedSpinner.getSelectedItem().toString(), binding.languageSpinner.getSelectedItem().toString(), binding.qualitySpinner.getSelectedItem().toString().replaceAll("p", ""));
                // The fixed id "default" makes this overwrite the same row that action 4 reads.
                info.id = "default";
                instance.downloadDao().insertOrUpdateInfo(info);
                return;
            }
            case 4: {
                EzdownSettingsFragment fragment = this.fragment;
                AppDatabase instance = AppDatabase.getInstance(fragment.context);
                DownloadInfo downloadInfoById = instance.downloadDao().getDownloadInfoById("default");
                // When no row exists yet, the defaults mp4, m4a and 2160 are stored first, so
                // later reads find a row.
                if (downloadInfoById == null) {
                    downloadInfoById = new DownloadInfo();
                    downloadInfoById.id = "default";
                    downloadInfoById.video_format = "mp4";
                    downloadInfoById.audio_format = "m4a";
                    downloadInfoById.quality = "2160";
                    instance.downloadDao().insertOrUpdateInfo(downloadInfoById);
                }
                FragmentTaskRunnable runnable = new FragmentTaskRunnable(15, fragment, downloadInfoById);
                Activity activity = fragment.getActivity();
                // The loaded row is posted only while the fragment is attached; a detached
                // fragment gets no update.
                if (activity != null && fragment.isAdded()) {
                    activity.runOnUiThread(runnable);
                    return;
                }
                return;
            }
            default: {
                FragmentEzdownSettingsBinding binding = this.fragment.binding;
                if (binding != null) {
                    binding.speedSpinner.setDropDownVerticalOffset(binding.speedSpinner.getHeight());
                    return;
                }
                return;
            }
        }
    }
}
