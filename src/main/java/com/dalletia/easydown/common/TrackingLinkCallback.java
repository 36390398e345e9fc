/*
 * Turns a finished tracking link into a share action: the short URL is read from the link and
 * handed to Common.shareUrl for the stored activity, posted to that activity's UI thread.
 */
package com.dalletia.easydown.common;

import androidx.fragment.app.FragmentActivity;

import co.ab180.airbridge.common.AirbridgeTrackingLink;
import co.ab180.airbridge.common.OnSuccess;

/**
 * Receives the invite tracking link made for myCode and opens the share sheet with it, on the UI
 * thread.
 */
public final class TrackingLinkCallback implements OnSuccess<AirbridgeTrackingLink> {
    public final FragmentActivity activity;
    public final String myCode;
    public final String loginState;

    public TrackingLinkCallback(FragmentActivity activity, String myCode, String loginState) {
        this.activity = activity;
        this.myCode = myCode;
        this.loginState = loginState;
    }

    @Override
    public final void invoke(AirbridgeTrackingLink trackingLink) {
        final String link = trackingLink.getShortURL().toString();
        FragmentActivity activity = this.activity;
        // A finishing or destroyed activity gets no share sheet, and the link is then dropped.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.runOnUiThread(() -> Common.shareUrl(activity, link));
    }
}
