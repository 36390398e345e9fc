/*
 * Forwards a login-readiness flag to the SubscribeFirstFragment's login listener when run, and
 * does nothing if no listener is set.
 */
package com.dalletia.easydown.fragment;

public final class YoutubeLoginNotifier implements Runnable {
    public final SubscribeFirstFragment.SubscribeJavascriptInterface jsInterface;
    public final boolean ready;

    public YoutubeLoginNotifier(SubscribeFirstFragment.SubscribeJavascriptInterface subscribeJavascriptInterface, boolean ready) {
        this.jsInterface = subscribeJavascriptInterface;
        this.ready = ready;
    }

    public final void run() {
        // The listener is read when run executes rather than at construction, so a listener set or
        // cleared in between is the one that counts.
        SubscribeFirstFragment.YoutubeLoginListener youtubeLoginListener = this.jsInterface.fragment.loginListener;
        if (youtubeLoginListener != null) {
            youtubeLoginListener.onLoginStateChanged(this.ready);
        }
    }
}
