/*
 * Sends one playback command to PlayerActivity's WebView as a javascript: URL. Kind 0 plays, 1
 * skips to the next video, 2 goes to the previous one, and any other kind pauses.
 */
package com.dalletia.easydown.activity;

/** Playback control commands sent to the player WebView. */
public final class PlayerWebControlTask implements Runnable {
    public final int kind;
    public final PlayerActivity host;

    public PlayerWebControlTask(PlayerActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0: host.binding.playerWebView.loadUrl("javascript:ezdownPlayVideo()"); break;
        case 1: host.binding.playerWebView.loadUrl("javascript:nextVideo()"); break;
        case 2: host.binding.playerWebView.loadUrl("javascript:previousVideo()"); break;
        default: host.binding.playerWebView.loadUrl("javascript:ezdownPauseVideo()");
        }
    }
}
