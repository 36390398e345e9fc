/*
 * Runs on the main thread one second after the cookie clear, holding the clearing runnable so it
 * can reach that runnable's activity.
 */
package com.dalletia.easydown.activity;

class ClearCookiesDoneRunnable implements Runnable {
    public final ClearYoutubeCookiesRunnable parent;

    public ClearCookiesDoneRunnable(ClearYoutubeCookiesRunnable parent) { this.parent = parent; }

    @Override
    public final void run() {
        EnActivity act = parent.activity;
    }
}
