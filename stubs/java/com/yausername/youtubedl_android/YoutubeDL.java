package com.yausername.youtubedl_android;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Stand-in for youtubedl-android's YoutubeDL (io.github.junkfood02.youtubedl-android:library),
 * which runs yt-dlp on a Python bundled for Android and cannot run on the JVM. This one hands each
 * request to the host's `yt-dlp` command (Debian's package) and reports its progress lines the way
 * the library does.
 */
public class YoutubeDL {
    private static final YoutubeDL INSTANCE = new YoutubeDL();
    private static final String COMMAND = "yt-dlp";
    private static final Pattern PROGRESS = Pattern.compile("\\[download\\]\\s+(\\d+\\.\\d)% .* ETA (\\d+):(\\d+)");

    private final Map<String, Process> idProcessMap = new ConcurrentHashMap<>();

    public static YoutubeDL getInstance() {
        return INSTANCE;
    }

    public YoutubeDLResponse execute(YoutubeDLRequest request) throws YoutubeDLException, InterruptedException, CanceledException {
        return execute(request, null, null);
    }

    /**
     * Runs yt-dlp with the request's options and URL. Each output line reaches the callback with
     * the last progress percent and ETA in seconds seen so far (-1 before the first). A run ended
     * by destroyProcessById throws CanceledException; any other non-zero exit throws
     * YoutubeDLException with what yt-dlp printed on stderr.
     */
    public YoutubeDLResponse execute(YoutubeDLRequest request, String processId,
                                     Function3<? super Float, ? super Long, ? super String, Unit> callback)
            throws YoutubeDLException, InterruptedException, CanceledException {
        if (processId != null && idProcessMap.containsKey(processId)) {
            throw new YoutubeDLException("Process ID already exists");
        }
        if (!request.hasOption("--cache-dir")) {
            request.addOption("--no-cache-dir");
        }
        List<String> command = new ArrayList<>();
        command.add(COMMAND);
        command.addAll(request.buildCommand());
        Process process;
        try {
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            throw new YoutubeDLException(e);
        }
        if (processId != null) {
            idProcessMap.put(processId, process);
        }
        StringBuilder outBuffer = new StringBuilder();
        StringBuilder errBuffer = new StringBuilder();
        Thread outReader = new Thread(() -> readOutput(process.getInputStream(), outBuffer, callback));
        Thread errReader = new Thread(() -> readOutput(process.getErrorStream(), errBuffer, null));
        outReader.start();
        errReader.start();
        int exitCode;
        try {
            outReader.join();
            errReader.join();
            exitCode = process.waitFor();
        } catch (InterruptedException e) {
            process.destroy();
            if (processId != null) idProcessMap.remove(processId);
            throw e;
        }
        String out = outBuffer.toString();
        String err = errBuffer.toString();
        if (exitCode > 0) {
            if (processId != null && !idProcessMap.containsKey(processId)) {
                throw new CanceledException();
            }
            if (!(request.hasOption("--dump-json") && !out.isEmpty() && request.hasOption("--ignore-errors"))) {
                if (processId != null) idProcessMap.remove(processId);
                throw new YoutubeDLException(err);
            }
        }
        if (processId != null) idProcessMap.remove(processId);
        return new YoutubeDLResponse(exitCode, out, err);
    }

    private static void readOutput(InputStream stream, StringBuilder buffer,
                                   Function3<? super Float, ? super Long, ? super String, Unit> callback) {
        float progress = -1f;
        long eta = -1L;
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                buffer.append((char) c);
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (callback != null && line.length() > 0) {
                    Matcher matcher = PROGRESS.matcher(line);
                    if (matcher.find()) {
                        progress = Float.parseFloat(matcher.group(1));
                        eta = Long.parseLong(matcher.group(2)) * 60 + Long.parseLong(matcher.group(3));
                    }
                    callback.invoke(progress, eta, line.toString());
                }
                line.setLength(0);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Ends the run started under this id. Returns false when no such run is going.
     */
    public boolean destroyProcessById(String id) {
        Process process = idProcessMap.get(id);
        if (process == null || !process.isAlive()) return false;
        process.destroy();
        idProcessMap.remove(id);
        return true;
    }

    /**
     * The host's yt-dlp is managed by its package manager, so nothing is ever updated here.
     */
    public UpdateStatus updateYoutubeDL(Context appContext, UpdateChannel updateChannel) throws YoutubeDLException {
        return UpdateStatus.ALREADY_UP_TO_DATE;
    }

    /**
     * The version yt-dlp reports, or null when it cannot be run.
     */
    public String versionName(Context appContext) {
        try {
            Process process = new ProcessBuilder(COMMAND, "--version").redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            readOutput(process.getInputStream(), out, null);
            return process.waitFor() == 0 ? out.toString().trim() : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }

    public enum UpdateStatus {
        DONE,
        ALREADY_UP_TO_DATE
    }

    public static class UpdateChannel {
        public static final UpdateChannel _NIGHTLY = new UpdateChannel();
    }

    public static class CanceledException extends Exception {
    }
}
