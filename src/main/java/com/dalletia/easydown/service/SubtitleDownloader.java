/*
 * Downloads one subtitle file over HTTP and saves it as SRT in the given directory, converting
 * WebVTT content with DownloadService.convertVttToSrt first; any exception ends the run without
 * being rethrown.
 */
package com.dalletia.easydown.service;

import io.reactivex.functions.Action;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SubtitleDownloader implements Action {
    public final String url;

    public final File file;

    public final String fileName;

    public final String referer;

    public SubtitleDownloader(DownloadService service, String url, File file, String fileName, String referer) {
        this.url = url;
        this.file = file;
        this.fileName = fileName;
        this.referer = referer;
    }

    @Override
    public void run() {
        String url = this.url;
        File file = this.file;
        String fileName = this.fileName;
        String referer = this.referer;
        boolean running = DownloadService.running;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Sends a mobile browser User-Agent and, only when one is given, a Referer; connecting
            // and reading each time out after 10 seconds.
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 11; Pixel 5) AppleWebKit/537.36 Chrome/124 Mobile Safari/537.36");
            if (referer != null && !referer.isEmpty()) {
                connection.setRequestProperty("Referer", referer);
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();

            // Any status other than 200 ends the run before a file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.getResponseCode();
                return;
            }

            StringBuilder downloaded = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                // readLine drops the original line terminators, so \r\n endings are written out as
                // \n.
                while ((line = reader.readLine()) != null) {
                    downloaded.append(line).append("\n");
                }
            }

            String content = downloaded.toString();
            // The output is always named fileName plus ".srt", whatever format was downloaded.
            File outputFile = new File(file, fileName + ".srt");
            // Conversion runs when the URL ends in .vtt in any letter case, e.g. "sub.VTT", or
            // when the trimmed text starts with WEBVTT, so VTT served under another extension is
            // still converted.
            if (url.toLowerCase().endsWith(".vtt") || content.trim().startsWith("WEBVTT")) {
                content = DownloadService.convertVttToSrt(content);
            }

            // FileWriter uses the platform default charset, which is UTF-8 on Android, and
            // overwrites an existing file of the same name.
            try (Writer writer = new FileWriter(outputFile)) {
                writer.write(content);
            }

            outputFile.getAbsolutePath();
            outputFile.length();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
