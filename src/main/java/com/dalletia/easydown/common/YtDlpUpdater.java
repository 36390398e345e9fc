package com.dalletia.easydown.common;

/**
 * Process-wide state of the yt-dlp self-update that MainActivity starts once per process.
 */
public class YtDlpUpdater {
    /**
     * Set before the update is subscribed to, so recreated activities skip it.
     */
    public static volatile boolean updateStarted;
    /**
     * Cleared once the update reports a status or fails.
     */
    public static volatile boolean updating;
}
