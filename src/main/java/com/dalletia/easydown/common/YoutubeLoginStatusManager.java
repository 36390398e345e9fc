package com.dalletia.easydown.common;

/**
 * Whether the YouTube WebViews are signed in, as last reported by their login-check script.
 * Readers take the lock of the instance before reading loggedIn.
 */
public class YoutubeLoginStatusManager {
    private static final YoutubeLoginStatusManager instance = new YoutubeLoginStatusManager();

    public boolean loggedIn;

    public static YoutubeLoginStatusManager getInstance() {
        return instance;
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
