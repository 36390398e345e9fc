/*
 * Fetches a thumbnail URL and decodes it into a Bitmap, returning null when the URL is empty, the
 * request fails or the data cannot be decoded. Mode 0 casts the service to BackgroundPlayerService
 * and every other mode casts it to DownloadService, so the service passed in must match the mode.
 * Both branches load the image the same way. Network and decode exceptions are caught inside call.
 */
package com.dalletia.easydown.service;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

// 섬네일 비트맵 로딩 (vi_webp 주소는 jpg 주소로 바꿔서 요청)
public final class ThumbnailLoader implements Callable {
    public final int mode;

    public final Service service;

    public final String url;

    public ThumbnailLoader(Service service, String url, int mode) {
        this.mode = mode;
        this.service = service;
        this.url = url;
    }

    @Override
    public Object call() {
        switch (this.mode) {
            case 0 -> {
                // A service of another type throws ClassCastException here, outside the try block.
                BackgroundPlayerService service = (BackgroundPlayerService) this.service;
                String url = this.url;
                int defaultValue = BackgroundPlayerService.DEFAULT_VALUE;
                service.getClass();
                Bitmap bitmap = null;
                try {
                    if (url != null && !url.isEmpty()) {
                        // Rewrites a webp thumbnail address to its jpg form, e.g.
                        // ".../vi_webp/x/a.webp" becomes ".../vi/x/a.jpg"; replace changes every
                        // occurrence, not only the first.
                        if (url.contains("vi_webp"))
                            url = url.replace("vi_webp", "vi").replace(".webp", ".jpg");
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        try (InputStream input = connection.getInputStream()) {
                            // decodeStream returns null for data it cannot decode, and that null
                            // is returned just like a failed request.
                            bitmap = BitmapFactory.decodeStream(input);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // RxJava 2 does not allow null values, so when this runs through fromCallable, a
                // null result reaches subscribers as an error rather than as a value.
                return bitmap;
            }
            default -> {
                DownloadService service = (DownloadService) this.service;
                String url = this.url;
                boolean running = DownloadService.running;
                service.getClass();
                Bitmap bitmap = null;
                try {
                    // TextUtils.isEmpty covers both null and empty, the same condition mode 0
                    // checks by hand.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("vi_webp"))
                            url = url.replace("vi_webp", "vi").replace(".webp", ".jpg");
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        try (InputStream input = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(input);
                        }
                    }
                } catch (Exception e) {
                }
                return bitmap;
            }
        }
    }
}
