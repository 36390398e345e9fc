/*
 * Seeks the web player by loading a javascript: URL that calls the page's playerSeekTo with the
 * stored position; binding must be non-null when this runs.
 */
package com.dalletia.easydown.activity;

public final class PlayerSeekRunnable implements Runnable {
    public final PlayerActivity callback;
    public final long position;

    public PlayerSeekRunnable(PlayerActivity callback, long position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        this.callback.binding.playerWebView.loadUrl("javascript:playerSeekTo(" + this.position + ")");
    }
}
