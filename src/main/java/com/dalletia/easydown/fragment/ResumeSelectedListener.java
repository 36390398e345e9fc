/*
 * Handles the two buttons of a CustomDialog for resuming selected downloads. The left click first
 * enforces the Wi-Fi-only preference and at least 100 MB free in the download directory, showing a
 * toast and stopping if either check fails. Otherwise each item is reset and a start request
 * carrying its stored metadata is sent to DownloadService, and the adapter's selection is cleared.
 * The right click does nothing.
 */
package com.dalletia.easydown.fragment;

import android.content.Intent;
import android.os.StatFs;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.service.DownloadService;

import java.io.File;
import java.util.ArrayList;

class ResumeSelectedListener implements CustomDialog.OnDialogClickListener {
    public final OfflineFirstFragment fragment;
    public final ArrayList<DownloadItem> items;

    public ResumeSelectedListener(OfflineFirstFragment fragment, ArrayList<DownloadItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onLeftClick() {
        // Nothing is resumed when the KEY_WIFI_ONLY preference is set and Wi-Fi is not connected.
        if (EzDownPreference.getBoolean(fragment.requireContext(), "KEY_WIFI_ONLY")
                && !Common.isWifiConnected(fragment.requireContext())) {
            CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.notice_wifi_only), false);
            return;
        }

        // 104857600 is 100 * 1024 * 1024 bytes; free space must be at least this much to continue.
        long requiredSpaceBytes = 104857600L; // 100MB
        File baseDir = Common.getDownloadDir(fragment.requireContext());
        try {
            // Free space is read for the volume holding the download directory.
            StatFs stat = new StatFs(baseDir.getAbsolutePath());
            long availableBytes = stat.getAvailableBytes();
            if (availableBytes < requiredSpaceBytes) {
                CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.notice_storage), false);
                return;
            }
        } catch (Exception e) {
            CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.notice_storage), false);
            return;
        }

        for (DownloadItem item : items) {
            // The item object itself is marked active with zero progress before its request is
            // built.
            item.isStopped = false;
            item.progress = 0;
            Intent serviceIntent = new Intent(fragment.requireContext(), DownloadService.class);
            serviceIntent.setAction("com.dalletia.easydown.action.START_DOWNLOAD");
            serviceIntent.putExtra("videoId", item.videoId);
            serviceIntent.putExtra("thumbnail", item.thumbnailUrl);
            serviceIntent.putExtra("title", item.title);
            serviceIntent.putExtra("cookieString", item.cookieString);
            serviceIntent.putExtra("path", item.path);
            serviceIntent.putExtra("video_format", item.video_format);
            serviceIntent.putExtra("audio_format", item.audio_format);
            serviceIntent.putExtra("quality", item.quality);
            serviceIntent.putExtra("channel", item.channel);
            serviceIntent.putExtra("duration", item.duration);
            serviceIntent.putExtra("subtitle_lang", item.subtitle_lang);
            serviceIntent.putExtra("origin_name", item.origin_name);
            serviceIntent.putExtra("mo_download_id", item.mo_download_id);
            String sn = item.series_name;
            // A null series name is sent as an empty string; the other extras are sent as they
            // are, nulls included.
            serviceIntent.putExtra("series_name", sn != null ? sn : "");
            // Checked again for each item. startForegroundService is used only when the service is
            // not already running, and if either start call throws, a plain startService is tried
            // once.
            boolean isServiceRunning = Common.isDownloadServiceRunning(fragment.requireContext());
            try {
                if (!isServiceRunning) {
                    fragment.requireContext().startForegroundService(serviceIntent);
                } else {
                    fragment.requireContext().startService(serviceIntent);
                }
            } catch (Exception e) {
                fragment.requireContext().startService(serviceIntent);
            }
        }
        // Selection is cleared only after all requests are sent; the early returns above leave it
        // untouched.
        fragment.adapter.clearSelection();
    }

    @Override
    public final void onRightClick() {
        // No action needed
    }
}
