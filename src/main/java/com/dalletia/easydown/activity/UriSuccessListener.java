/*
 * One class serves two unrelated callbacks through a shared target, each cast from it. As a
 * download-start listener, the target is the player bridge, and a blocked download clears
 * downloadPending. As an Airbridge success callback, the target is IntroActivity, which stores the
 * received deep-link URI.
 */
package com.dalletia.easydown.activity;

import android.net.Uri;

import co.ab180.airbridge.common.OnSuccess;

import com.dalletia.easydown.common.Common;

import java.util.Objects;

public final class UriSuccessListener implements Common.DownloadStartListener, OnSuccess {
    public final Object target;

    public UriSuccessListener(Object target) {
        this.target = target;
    }

    @Override
    public void onDownloadBlocked() {
        ((PlayerActivity.PlayerJavascriptInterface) this.target).activity.downloadPending = false;
    }

    @Override
    public void invoke(Object obj) {
        IntroActivity introActivity = (IntroActivity) this.target;
        Uri uri = (Uri) obj;
        introActivity.getClass();
        Objects.toString(uri);
        introActivity.deepLinkUri = uri;
    }
}
