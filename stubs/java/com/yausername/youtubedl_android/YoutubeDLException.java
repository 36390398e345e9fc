package com.yausername.youtubedl_android;

/**
 * Stand-in for youtubedl-android's YoutubeDLException (io.github.junkfood02.youtubedl-android:library):
 * thrown when the yt-dlp run fails.
 */
public class YoutubeDLException extends Exception {
    public YoutubeDLException(String message) {
        super(message);
    }

    public YoutubeDLException(String message, Throwable cause) {
        super(message, cause);
    }

    public YoutubeDLException(Throwable cause) {
        super(cause);
    }
}
