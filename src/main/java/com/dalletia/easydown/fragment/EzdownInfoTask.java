/*
 * Carries out settings-screen work chosen by a mode number. Four modes move a spinner's dropdown
 * below that spinner by offsetting it by the spinner's own height. One mode loads the "default"
 * DownloadInfo row, creating it if it is absent, and hands it to the UI thread. The remaining mode
 * saves the current spinner choices back to that same row. The load and save modes touch the
 * database on whatever thread runs this Runnable, and the spinner modes do nothing once the
 * binding is null.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;
import android.widget.Spinner;

import com.dalletia.easydown.databinding.FragmentEzdownSettingsBinding;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;

public final class EzdownInfoTask implements Runnable {
    public final int mode;
    public final EzdownInfoFragment fragment;

    public EzdownInfoTask(EzdownInfoFragment ezdownInfoFragment, int mode) {
        this.mode = mode;
        this.fragment = ezdownInfoFragment;
    }

    public final void run() {
        FragmentEzdownSettingsBinding fragmentEzdownSettingsBinding;
        Spinner spinner;
        switch (this.mode) {
            case 0:
                fragmentEzdownSettingsBinding = this.fragment.binding;
                if (fragmentEzdownSettingsBinding != null) {
                    spinner = fragmentEzdownSettingsBinding.themeSpinner;
                    // This relies on the measured height, so it must run after layout; before
                    // layout getHeight returns 0 and the dropdown would cover the spinner.
                    spinner.setDropDownVerticalOffset(spinner.getHeight());
                    return;
                }
                return;
            case 1:
                // Load the default download settings, creating them on first use
                EzdownInfoFragment ezdownInfoFragment = this.fragment;
                AppDatabase instance = AppDatabase.getInstance(ezdownInfoFragment.context);
                DownloadInfo downloadInfoById = instance.downloadDao().getDownloadInfoById("default");
                // A row is created only when none exists; an existing row is used exactly as
                // stored.
                if (downloadInfoById == null) {
                    downloadInfoById = new DownloadInfo();
                    downloadInfoById.id = "default";
                    downloadInfoById.video_format = "mp4";
                    downloadInfoById.audio_format = "m4a";
                    downloadInfoById.quality = "2160";
                    instance.downloadDao().insertOrUpdateInfo(downloadInfoById);
                }
                Activity activity = ezdownInfoFragment.getActivity();
                // The row reaches the UI only while the fragment is added and has an activity;
                // otherwise it is loaded and then dropped.
                if (!(activity == null || !ezdownInfoFragment.isAdded() || activity == null)) {
                    // The row is handed to FragmentTaskRunnable with mode 14, which runs on the UI
                    // thread.
                    activity.runOnUiThread(new FragmentTaskRunnable(14, ezdownInfoFragment, downloadInfoById));
                    return;
                } else {
                    return;
                }
            case 2:
                fragmentEzdownSettingsBinding = this.fragment.binding;
                if (fragmentEzdownSettingsBinding != null) {
                    spinner = fragmentEzdownSettingsBinding.speedSpinner;
                    spinner.setDropDownVerticalOffset(spinner.getHeight());
                    return;
                }
                return;
            case 3:
                fragmentEzdownSettingsBinding = this.fragment.binding;
                if (fragmentEzdownSettingsBinding != null) {
                    spinner = fragmentEzdownSettingsBinding.languageSpinner;
                    spinner.setDropDownVerticalOffset(spinner.getHeight());
                    return;
                }
                return;
            case 4:
                fragmentEzdownSettingsBinding = this.fragment.binding;
                if (fragmentEzdownSettingsBinding != null) {
                    spinner = fragmentEzdownSettingsBinding.qualitySpinner;
                    spinner.setDropDownVerticalOffset(spinner.getHeight());
                    return;
                }
                return;
            default:
                // Save the current spinner selections as the default download settings
                EzdownInfoFragment ezdownInfoFragment2 = this.fragment;
                AppDatabase instance2 = AppDatabase.getInstance(ezdownInfoFragment2.context);
                // The three selected values go in the order speed, language, quality. Every "p" is
                // removed from the quality label, so "1080p" is stored as "1080", the same
                // digits-only form as the seeded "2160".
                DownloadInfo downloadInfo = new DownloadInfo(ezdownInfoFragment2.binding.speedSpinner.getSelectedItem().toString(), ezdownInfoFragment2.binding.languageSpinner.getSelectedItem().toString(), ezdownInfoFragment2.binding.qualitySpinner.getSelectedItem().toString().replaceAll("p", ""));
                // The id is set after construction so this save overwrites the same "default" row
                // that mode 1 reads.
                downloadInfo.id = "default";
                instance2.downloadDao().insertOrUpdateInfo(downloadInfo);
                return;
        }
    }
}
