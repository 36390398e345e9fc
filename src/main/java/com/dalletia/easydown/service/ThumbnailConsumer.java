/*
 * Receives the outcome of a thumbnail load for BackgroundPlayerService. Mode 0 takes a Bitmap and
 * refreshes the service only when the bitmap is non-null; any other mode takes a Throwable and
 * refreshes the metadata and notification with whatever artwork is already set.
 */
package com.dalletia.easydown.service;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

// 섬네일 결과 수신
public final class ThumbnailConsumer implements Consumer {
    public final int mode;

    public final BackgroundPlayerService service;

    public ThumbnailConsumer(BackgroundPlayerService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            case 0 -> {
                Bitmap bitmap = (Bitmap) value;
                BackgroundPlayerService service = this.service;
                if (bitmap != null) {
                    // The artwork field is assigned before both refresh calls run, so they see the
                    // new bitmap.
                    service.artwork = bitmap;
                    service.updateMetadata();
                    service.showNotification();
                } else {
                    int defaultValue = BackgroundPlayerService.DEFAULT_VALUE;
                    service.getClass();
                }
            }
            default -> {
                // The value must be a Throwable here; anything else throws ClassCastException.
                Throwable error = (Throwable) value;
                BackgroundPlayerService service = this.service;
                int defaultValue = BackgroundPlayerService.DEFAULT_VALUE;
                service.getClass();
                error.getMessage();
                service.updateMetadata();
                service.showNotification();
            }
        }
    }
}
