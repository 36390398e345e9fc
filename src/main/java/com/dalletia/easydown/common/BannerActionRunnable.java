/*
 * Runs one of two banner callbacks on the listener held by the bridge's web view. Mode 0 reports a
 * close, and any other mode reports that the banner was shown. Nothing happens when that listener
 * is null.
 */
package com.dalletia.easydown.common;

public final class BannerActionRunnable implements Runnable {
    public final InviteBannerWebView.BannerBridge bridge;
    public final int mode;

    public BannerActionRunnable(InviteBannerWebView.BannerBridge bridge, int mode) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The listener is read when the runnable runs, not when it is built, so a listener
                // set or cleared after posting is the one that gets the call.
                InviteBannerWebView.OnBannerActionListener owner = bridge.webView.listener;
                if (owner != null) {
                    owner.onClose();
                    return;
                }
                return;
            default:
                InviteBannerWebView.OnBannerActionListener owner2 = bridge.webView.listener;
                if (owner2 != null) {
                    owner2.onBannerShown();
                    return;
                }
                return;
        }
    }
}
