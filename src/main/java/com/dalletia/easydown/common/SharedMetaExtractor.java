/*
 * Builds yt-dlp metadata requests through youtubedl-android, runs them, and estimates a download
 * size from the JSON they return. A caller first turns a browser cookie header into a Netscape
 * cookie file with writeCookieFile, then passes that file, or null, to fetchMetadataJson.
 * fetchMetadataJson builds each attempt with createRequest and returns the raw JSON text, which
 * estimateFileSize reads once parsed into a JSONObject. Nothing is kept between calls except the
 * cookie file on disk, which every call overwrites at the same path.
 */
package com.dalletia.easydown.common;

import android.content.Context;

import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONObject;

public class SharedMetaExtractor {

    public interface Callback {
        void onStart();
        void onError();
        void onSuccess(String videoId, String url, String title, String channel, int duration, boolean isShorts, long estimatedFileSize);
    }

    /**
     * Every request asks yt-dlp for one JSON document on stdout, keeps warnings and errors out of
     * that output, and sends a fixed mobile browser user agent. A null cookieFile, or a null or
     * empty referer, leaves out the matching flag.
     */
    public static YoutubeDLRequest createRequest(File cookieFile, String videoUrl, String referer) {
        YoutubeDLRequest request = new YoutubeDLRequest(videoUrl);
        request.addOption("--dump-single-json");
        request.addOption("--no-mtime");
        request.addOption("--ignore-errors");
        request.addOption("--no-warnings");
        request.addOption("--user-agent", "Mozilla/5.0 (Linux; Android 11; Pixel 5) AppleWebKit/537.36 Chrome/124 Mobile Safari/537.36");

        if (cookieFile != null) {
            request.addOption("--cookies", cookieFile.getAbsolutePath());
        }
        if (referer != null && !referer.isEmpty()) {
            request.addOption("--referer", referer);
        }
        return request;
    }

    public static File writeCookieFile(Context context, String cookies) {
        // An empty header gives null, so no --cookies flag is added later; cookies must not be
        // null, because isEmpty is called on it.
        if (cookies.isEmpty()) return null;
        File file = new File(context.getFilesDir(), "yt_cookies_shared.txt");
        try (Writer writer = new FileWriter(file)) {
            writer.write("# Netscape HTTP Cookie File\n\n");
            // A header such as "a=1; b=2=3" splits at semicolons and any spaces after them, then
            // each pair splits at its first '=', giving a=1 and b with value 2=3. Pieces with no
            // '=' are dropped. Each cookie becomes one tab-separated line for .youtube.com, all
            // subdomains, path /, not secure-only, expiry 0.
            for (String pair : cookies.split(";\\s*")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    writer.write(".youtube.com\tTRUE\t/\tFALSE\t0\t" + parts[0] + "\t" + parts[1] + "\n");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return file;
    }

    /**
     * Returns bytes, or 0 when there are no formats, nothing usable, or the JSON throws. A muxed
     * format, with both codecs set, competes against the sum of the best separate video and audio
     * sizes. A known size always beats a bitrate guess.
     */
    public static long estimateFileSize(JSONObject info) {
        try {
            JSONArray formats = info.optJSONArray("formats");
            if (formats == null || formats.length() == 0) return 0L;

            int duration = info.optInt("duration", 0);
            long bestVideoSize = 0;
            long bestAudioSize = 0;
            double bestVideoTbr = 0;
            double bestAudioTbr = 0;

            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                long filesize = format.optLong("filesize", 0);
                // filesize_approx is used when the exact size is absent or not positive.
                if (filesize <= 0) filesize = format.optLong("filesize_approx", 0);
                double tbr = format.optDouble("tbr", 0);
                String vcodec = format.optString("vcodec", "none");
                String acodec = format.optString("acodec", "none");
                boolean hasVideo = !vcodec.equals("none");
                boolean hasAudio = !acodec.equals("none");

                if (hasVideo && hasAudio) {
                    // A larger muxed size replaces both streams, so the audio size and both
                    // bitrates are cleared and nothing is counted twice.
                    if (filesize > 0 && filesize > bestVideoSize + bestAudioSize) {
                        bestVideoSize = filesize;
                        bestAudioSize = 0;
                        bestVideoTbr = 0;
                        bestAudioTbr = 0;
                    } else if (filesize <= 0 && tbr > bestVideoTbr + bestAudioTbr) {
                        if (bestVideoSize == 0 && bestAudioSize == 0) {
                            bestVideoSize = 0;
                            bestAudioSize = 0;
                        }
                        // One muxed bitrate covers both streams, so the audio bitrate is zeroed
                        // and the sum equals this value.
                        bestVideoTbr = tbr;
                        bestAudioTbr = 0;
                    }
                } else if (hasVideo) {
                    if (filesize > 0 && filesize > bestVideoSize) {
                        bestVideoSize = filesize;
                        bestVideoTbr = 0;
                    } else if (filesize <= 0 && tbr > bestVideoTbr) {
                        if (bestVideoSize == 0) bestVideoTbr = tbr;
                    }
                } else if (hasAudio) {
                    if (filesize > 0 && filesize > bestAudioSize) {
                        bestAudioSize = filesize;
                        bestAudioTbr = 0;
                    } else if (filesize <= 0 && tbr > bestAudioTbr) {
                        if (bestAudioSize == 0) bestAudioTbr = tbr;
                    }
                }
            }

            long totalSize = bestVideoSize + bestAudioSize;
            // Bitrates are used only when no size was found at all. tbr is in kbit/s, so ×1000/8
            // gives bytes per second; video 1000 plus audio 128 over 60 s gives 1128×1000/8×60 =
            // 8,460,000 bytes.
            if (totalSize <= 0 && duration > 0 && (bestVideoTbr + bestAudioTbr) > 0) {
                totalSize = (long) ((bestVideoTbr + bestAudioTbr) * 1000 / 8 * duration);
            }
            return totalSize;
        } catch (Exception ignored) {}
        return 0L;
    }

    /**
     * Tries the android player client, then the default client, then no extractor arguments. It
     * returns the stdout of the first run that does not throw, and null only when all three throw.
     */
    public static String fetchMetadataJson(File cookieFile, String videoUrl) {
        try {
            YoutubeDLRequest request = createRequest(cookieFile, videoUrl, null);
            request.addOption("--extractor-args", "youtube:player_client=android");
            return YoutubeDL.getInstance().execute(request).getOut();
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            YoutubeDLRequest request = createRequest(cookieFile, videoUrl, null);
            request.addOption("--extractor-args", "youtube:player_client=default");
            return YoutubeDL.getInstance().execute(request).getOut();
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            YoutubeDLRequest request = createRequest(cookieFile, videoUrl, null);
            return YoutubeDL.getInstance().execute(request).getOut();
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }
}
