/*
 * Runs one of six jobs for the download settings screen, chosen by action. They place the info
 * popup and its icon, save the chosen format and resolution as the "default" DownloadInfo row,
 * load that row (creating it with defaults when absent) and pass it to FragmentTaskRunnable action
 * 9 on the UI thread, or set the drop-down offset of three spinners. The layout jobs read measured
 * view sizes, which are zero until the views have been laid out.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;

public final class DownloadSettingsTask implements Runnable {
    public final int action;
    public final DownloadSettingsFragment fragment;

    public DownloadSettingsTask(DownloadSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int totalButtonSize;
        switch (this.action) {
            case 0: {
                // Places the popup and its arrow icon relative to the anchor view
                DownloadSettingsFragment fragment = this.fragment;
                int[] anchorLocation = new int[2];
                int[] containerLocation = new int[2];
                fragment.binding.infoIcon.getLocationInWindow(anchorLocation);
                fragment.binding.containerView.getLocationInWindow(containerLocation);
                float density = fragment.getResources().getDisplayMetrics().density;
                int height = fragment.binding.popupIcon.getHeight();
                // offsetX puts the icon's left edge so that its right edge sits 16dp in from the
                // container's right edge; for example, container width 1000px, density 2 and icon
                // width 40px give 1000 - 32 - 40 = 928.
                float offsetX = (((float) fragment.binding.containerView.getWidth()) - (16.0f * density)) - ((float) fragment.binding.popupIcon.getWidth());
                // offsetY lifts the icon above the anchor by its own height plus a 5dp gap: anchor
                // y 500, container y 100, icon height 20px and density 2 give 400 - (20 + 10) =
                // 370.
                float offsetY = ((float) (anchorLocation[1] - containerLocation[1])) - (((float) height) + (5.0f * density));
                // The margin is the anchor's horizontal centre in container coordinates, minus
                // offsetX, minus 6dp. With anchor x 950, container x 0, anchor width 24px and the
                // numbers above, that is 950 + 12 - 928 - 12 = 22px.
                float marginStart = (((((float) anchorLocation[0]) - ((float) containerLocation[0])) + (((float) fragment.binding.infoIcon.getWidth()) / 2.0f)) - offsetX) - ((density * 12.0f) / 2.0f);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.binding.infoPopup.getLayoutParams();
                // The int cast truncates toward zero, and a negative result is applied as a
                // negative start margin.
                layoutParams.setMarginStart((int) marginStart);
                fragment.binding.infoPopup.setLayoutParams(layoutParams);
                fragment.binding.popupIcon.setTranslationX(offsetX);
                fragment.binding.popupIcon.setTranslationY(offsetY);
                return;
            }
            case 1: {
                DownloadSettingsFragment fragment = this.fragment;
                AppDatabase instance = AppDatabase.getInstance(fragment.context);
                // The resolution label's first whitespace-separated token has every "p" removed,
                // so a label such as "720p 60fps" is stored as "720". The middle value is always
                // "m4a" here and is not read from any view.
                DownloadInfo info = new DownloadInfo(fragment.binding.formatSpinner.getSelectedItem().toString(), "m4a", fragment.binding.resolutionSpinner.getSelectedItem().toString().split("\\s")[0].replace("p", ""));
                // The fixed id "default" makes this an overwrite of the single row that action 3
                // reads back.
                info.id = "default";
                instance.downloadDao().insertOrUpdateInfo(info);
                return;
            }
            case 2: {
                DownloadSettingsFragment fragment = this.fragment;
                // The drop-down opens 3dp below the spinner's bottom: a 120px-tall spinner at
                // density 3 gets 120 + 9 = 129px. The binding check skips the work once the view
                // has been torn down.
                if (fragment.binding != null) {
                    totalButtonSize = (int) (fragment.getResources().getDisplayMetrics().density * 3.0f);
                    fragment.binding.subtitleLanguageSpinner.setDropDownVerticalOffset(fragment.binding.subtitleLanguageSpinner.getHeight() + totalButtonSize);
                }
                return;
            }
            case 3: {
                DownloadSettingsFragment fragment = this.fragment;
                AppDatabase instance = AppDatabase.getInstance(fragment.context);
                DownloadInfo downloadInfoById = instance.downloadDao().getDownloadInfoById("default");
                // With no "default" row yet, one is built with mp4, m4a and 1080 and saved first,
                // so later reads find it.
                if (downloadInfoById == null) {
                    downloadInfoById = new DownloadInfo();
                    downloadInfoById.id = "default";
                    downloadInfoById.video_format = "mp4";
                    downloadInfoById.audio_format = "m4a";
                    downloadInfoById.quality = "1080";
                    instance.downloadDao().insertOrUpdateInfo(downloadInfoById);
                }
                DownloadInfo downloadInfo = downloadInfoById;
                Activity activity = fragment.getActivity();
                // The row is posted only while the fragment is attached to an activity; otherwise
                // it is dropped and no view is updated.
                if (activity != null && fragment.isAdded()) {
                    activity.runOnUiThread(new FragmentTaskRunnable(9, fragment, downloadInfo));
                    return;
                }
                return;
            }
            case 4: {
                DownloadSettingsFragment fragment = this.fragment;
                if (fragment.binding != null) {
                    // Same 3dp gap as action 2, applied here to the format spinner.
                    totalButtonSize = (int) (fragment.getResources().getDisplayMetrics().density * 3.0f);
                    fragment.binding.formatSpinner.setDropDownVerticalOffset(fragment.binding.formatSpinner.getHeight() + totalButtonSize);
                }
                return;
            }
            default: {
                DownloadSettingsFragment fragment = this.fragment;
                if (fragment.binding != null) {
                    // Same 3dp gap again, applied here to the resolution spinner.
                    totalButtonSize = (int) (fragment.getResources().getDisplayMetrics().density * 3.0f);
                    fragment.binding.resolutionSpinner.setDropDownVerticalOffset(fragment.binding.resolutionSpinner.getHeight() + totalButtonSize);
                    return;
                }
                return;
            }
        }
    }
}
