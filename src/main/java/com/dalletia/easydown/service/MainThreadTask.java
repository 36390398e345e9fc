/*
 * Packs four small jobs into one Runnable chosen by kind, and target and payload change type with
 * kind. PendingPlayResolver posts kind 0 to the main looper with a restored item. Kind 1 fetches
 * an image over the network and posts kind 2 back to the main looper with the result. Any other
 * kind hands an activity and URL to MyFirebaseMessagingService.startMainActivity.
 */
package com.dalletia.easydown.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.model.DownloadedItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 종류별 Runnable.
 *  - kind 0: 복원된 pending play 항목을 재생 목록에 추가 + Toast
 *  - kind 1: 썸네일 URL 에서 앨범아트 이미지 다운로드 후 메인 스레드로 전달
 *  - kind 2: 앨범아트 설정 후 미디어 알림 표시
 *  - 그 외: 알림 탭 처리
 */
public final class MainThreadTask implements Runnable {
    /**
     * Each kind casts target and payload to fixed pairs: FloatingPlayerService and DownloadedItem,
     * DvpMediaService and String, DvpMediaService and Bitmap, otherwise Activity and String. A
     * mismatch throws ClassCastException in run.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public MainThreadTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Changes the playlist and shows a Toast, so it must run on the main thread. The list
            // is created on first use, saved with DownloadedPlaylistStore and then handed to
            // PlayerController; the toast count is fixed at 1 because one item is added.
            case 0: { // pending play 복원 → 재생 목록에 추가
                FloatingPlayerService svc = (FloatingPlayerService) target;
                DownloadedItem restored = (DownloadedItem) payload;
                if (svc.playlist == null) {
                    svc.playlist = new ArrayList<DownloadedItem>();
                }
                svc.playlist.add(restored);
                DownloadedPlaylistStore.savePlaylist(svc, svc.playlist);
                PlayerController.setPlaylist(svc.playlist);
                Toast.makeText(svc, svc.getString(R.string.pending_play_ready, 1), Toast.LENGTH_SHORT).show();
                break;
            }
            // Does blocking network I/O, so it has to run off the main thread; connect and read
            // each time out after 5000 ms.
            case 1: { // 앨범아트 이미지 다운로드 → 메인 스레드로 전달
                DvpMediaService svc = (DvpMediaService) target;
                String thumbPath = (String) payload;
                Bitmap bitmap;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(thumbPath).openConnection();
                    connection.setDoInput(true);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.connect();

                    try (final InputStream is = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    bitmap = null;
                }
                // On any failure the bitmap is null, but kind 2 is still posted, so the
                // notification is shown without art; decodeStream also yields null for data it
                // cannot decode.
                new Handler(Looper.getMainLooper()).post(new MainThreadTask(2, svc, bitmap));
                break;
            }
            case 2: { // 앨범아트 설정 → 미디어 알림 표시
                DvpMediaService svc = (DvpMediaService) target;
                // The payload may be null after a failed fetch.
                svc.thumbnail = (Bitmap) payload;
                svc.showMediaNotification();
                break;
            }
            default: { // 알림 탭 → MainActivity 실행
                Activity activity = (Activity) target;
                String url = (String) payload;
                MyFirebaseMessagingService.startMainActivity(activity, url);
                break;
            }
        }
    }
}
