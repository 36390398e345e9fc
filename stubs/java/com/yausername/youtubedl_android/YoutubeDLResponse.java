package com.yausername.youtubedl_android;

/**
 * Stand-in for youtubedl-android's YoutubeDLResponse: the exit code of a yt-dlp run and what it
 * printed.
 */
public class YoutubeDLResponse {
    private final int exitCode;
    private final String out;
    private final String err;

    public YoutubeDLResponse(int exitCode, String out, String err) {
        this.exitCode = exitCode;
        this.out = out;
        this.err = err;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getOut() {
        return out;
    }

    public String getErr() {
        return err;
    }
}
