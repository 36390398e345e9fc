/*
 * Puts a loaded thumbnail into an existing download notification. It looks up the builder stored
 * in the service's notificationBuilders map under its notification ID, sets the bitmap as the
 * large icon and reposts under the same ID, which replaces the notification on screen.
 */
package com.dalletia.easydown.service;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import io.reactivex.functions.Consumer;

import java.util.concurrent.ConcurrentHashMap;

// 섬네일 수신 시 다운로드 알림의 큰 아이콘 갱신
public final class NotificationThumbnailConsumer implements Consumer {
    public final DownloadService service;

    public final int notificationId;

    public NotificationThumbnailConsumer(DownloadService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public void accept(Object value) {
        Bitmap bitmap = (Bitmap) value;
        DownloadService service = this.service;
        ConcurrentHashMap notificationBuilders = service.notificationBuilders;
        int notificationId = this.notificationId;
        // The int ID is boxed to Integer for the lookup, so the map must be keyed by Integer; with
        // no builder stored or a null bitmap, nothing is posted.
        NotificationCompat.Builder builder =
                (NotificationCompat.Builder) notificationBuilders.get(notificationId);
        if (builder != null && bitmap != null) {
            builder.setLargeIcon(bitmap);
            service.notificationManager.notify(notificationId, builder.build());
        }
    }
}
