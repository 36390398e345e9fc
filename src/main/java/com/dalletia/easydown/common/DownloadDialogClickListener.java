package com.dalletia.easydown.common;

import android.app.Activity;
import android.view.View;

import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;

/**
 * The controls of the new-download sheet, chosen by kind:
 * 0 saves the choices as the download settings and starts the download with them;
 * 1 closes the sheet without downloading;
 * 2 starts the download with the settings already saved, leaving them unchanged;
 * 3 and 4 switch subtitles (3) or audio only (4) on or off.
 */
public final class DownloadDialogClickListener implements View.OnClickListener {
    public final DownloadNewBottomSheetDialog dialog;
    public final int kind;

    public DownloadDialogClickListener(DownloadNewBottomSheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final DownloadNewBottomSheetDialog dialog = this.dialog;
        final DownloadNewBottomSheetDialog.DownloadNewSheetListener listener = dialog.resultListener;
        switch (this.kind) {
            case 0: {
                int position = Math.max(0, dialog.binding.resolutionSpinner.getSelectedItemPosition());
                final String quality = DownloadNewBottomSheetDialog.RESOLUTION_VALUES[position];
                final String qualityText = DownloadNewBottomSheetDialog.RESOLUTION_LABELS[position];
                final String subtitleLang = dialog.downloadSubtitle ? dialog.selectedLanguage : "";
                EzDownPreference.putBoolean(dialog.context, "KEY_AUDIO_DOWNLOAD", dialog.downloadAudio);
                EzDownPreference.putBoolean(dialog.context, "KEY_DOWNLOAD_SUBTITLE", dialog.downloadSubtitle);
                EzDownPreference.putString(dialog.context, "KEY_SUBTITLE_LANG", dialog.selectedLanguage);
                EzDownPreference.putBoolean(dialog.context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
                final Activity activity = dialog.requireActivity();
                // The quality is stored in Room before the download reads it back.
                new Thread(() -> {
                    DownloadInfo info = new DownloadInfo();
                    info.quality = quality;
                    AppDatabase.getInstance(activity.getApplicationContext()).downloadDao().insertOrUpdateInfo(info);
                    activity.runOnUiThread(() -> listener.onStartDownloadFully(qualityText, subtitleLang));
                }).start();
                return;
            }
            case 1:
                listener.onDismissed();
                dialog.dismissAllowingStateLoss();
                return;
            case 2:
                listener.onStartDownloadAutoSkipped();
                return;
            case 3:
                dialog.downloadSubtitle = !dialog.downloadSubtitle;
                dialog.updateSubtitleOption();
                return;
            default:
                dialog.downloadAudio = !dialog.downloadAudio;
                dialog.updateAudioOption();
                return;
        }
    }
}
