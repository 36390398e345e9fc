package com.dalletia.easydown.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Runnable whose three arguments change meaning with kind:
 * 0 asks to restore the selected trash items, unless one of them is downloading right now
 *   (trash sheet, selected items, active downloads; UI thread);
 * 1 and 4 end a YouTube language (1) or theme (4) change once: the timeout is dropped and the
 *   listener told (done flags, handler, listener);
 * 2 and 3 start a download with the saved settings: 2 after the new-download sheet was filled in,
 *   3 when it was skipped (activity, video item, optional listener; worker thread, as it reads
 *   Room);
 * 5 slides an in-app push banner out (container, banner, slide height);
 * 6 and 7 end a YouTube settings WebView: its cookies are written, the WebView destroyed and the
 *   follow-up run after the given delay (WebView, delay in ms, follow-up).
 */
public final class MultiActionRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public MultiActionRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TrashBottomSheetDialog dialog = (TrashBottomSheetDialog) this.first;
                ArrayList items = (ArrayList) this.second;
                List<ActiveDownload> activeDownloads = (List<ActiveDownload>) this.third;
                if (!dialog.isAdded()) return;
                HashSet<String> downloading = new HashSet<>();
                for (ActiveDownload activeDownload : activeDownloads) {
                    downloading.add(activeDownload.videoId);
                }
                for (Object obj : items) {
                    if (downloading.contains(((DownloadedItem) obj).videoId)) {
                        CustomToast.showToastRes(dialog.getActivity(), R.string.already_in_download_queue);
                        return;
                    }
                }
                CustomDialog restoreDialog = new CustomDialog(dialog.requireActivity());
                restoreDialog.show();
                restoreDialog.setTitleText(dialog.getString(R.string.dialog_message_restore_multiple, items.size()));
                restoreDialog.setTitleTextSizeDefault();
                restoreDialog.hideMessage();
                restoreDialog.setLeftButtonText(dialog.getString(R.string.cancel));
                restoreDialog.setLeftButtonTextColorDefault();
                restoreDialog.setRightButtonText(dialog.getString(R.string.restore));
                restoreDialog.setRightButtonEnabled(true);
                restoreDialog.setClickListener(new RestoreDialogClickListener(dialog));
                restoreDialog.showDialog();
                return;
            }
            case 1:
            case 4: {
                boolean[] done = (boolean[]) this.first;
                Handler handler = (Handler) this.second;
                // The step chain and the timeout both end here; only the first one counts.
                synchronized (done) {
                    if (done[0]) return;
                    done[0] = true;
                }
                handler.removeCallbacksAndMessages(null);
                if (this.kind == 1) {
                    ((YoutubeLanguageSetter.LanguageSetListener) this.third).onLanguageSet();
                } else {
                    ((YoutubeThemeSetter.ThemeSetListener) this.third).onThemeSet();
                }
                return;
            }
            case 2:
            case 3: {
                Activity activity = (Activity) this.first;
                YoutubeVideoItem item = (YoutubeVideoItem) this.second;
                Common.DownloadStartListener listener = (Common.DownloadStartListener) this.third;
                DownloadInfo info = AppDatabase.getInstance(activity.getApplicationContext()).downloadDao().getDownloadInfoById("default");
                // Audio only is asked of the service as the quality "AUDIO_ONLY".
                String quality = EzDownPreference.getBoolean(activity, "KEY_AUDIO_DOWNLOAD") ? "AUDIO_ONLY"
                        : info != null ? info.quality : new DownloadInfo().quality;
                String subtitleLang = EzDownPreference.getBoolean(activity, "KEY_DOWNLOAD_SUBTITLE")
                        ? EzDownPreference.getString(activity, "KEY_SUBTITLE_LANG", "") : "";
                Runnable start = new CommonActionRunnable(activity, item, quality, subtitleLang, this.kind == 2 ? 0 : 1);
                if (listener == null) {
                    activity.runOnUiThread(start);
                } else {
                    // The listener decides when the download starts; the second callback has
                    // nothing left to do here.
                    activity.runOnUiThread(() -> listener.onStartWithCallbacks(quality, subtitleLang, start, new NoOpRunnable()));
                }
                return;
            }
            case 5:
                InAppPushManager.slideOutAndRemove((Integer) this.third, (View) this.second, (ViewGroup) this.first);
                return;
            default: {
                WebView webView = (WebView) this.first;
                int delay = (Integer) this.second;
                Runnable followUp = (Runnable) this.third;
                CookieManager.getInstance().flush();
                webView.stopLoading();
                webView.destroy();
                new Handler(Looper.getMainLooper()).postDelayed(followUp, delay);
                return;
            }
        }
    }

}
