/*
 * Runs one of two jobs, depending on which constructor built it. The interface constructor sets
 * mode 0, which sends a login code, type and redirect URI as a token request. The SharedFragment
 * constructor sets mode 1, which checks the shared list for a video and, only if the video is new,
 * starts a thread that fetches its metadata. The meaning of the primary, secondary and extra
 * fields changes with the mode.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import com.dalletia.easydown.R;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.TokenRequest;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.SharedDao;

public final class LoginOrCheckTask implements Runnable {
    public final int mode;
    public final Object owner;
    public final String primary;
    public final String secondary;
    /**
     * Holds the redirect URI String in mode 0 and the Context in mode 1.
     */
    public final Object extra;

    public LoginOrCheckTask(SharedFragment sharedFragment, Context context, String videoId, String url) {
        this.mode = 1;
        this.owner = sharedFragment;
        this.extra = context;
        this.primary = videoId;
        this.secondary = url;
    }

    public LoginOrCheckTask(EzdownFragment.EzlabJavascriptInterface ezlabJavascriptInterface, String code, String type, String redirectUri) {
        this.mode = 0;
        this.owner = ezlabJavascriptInterface;
        this.primary = code;
        this.secondary = type;
        this.extra = redirectUri;
    }

    public final void run() {
        String type;
        TokenRequest tokenRequest;
        switch (this.mode) {
            case 0:
                EzdownFragment fragment = ((EzdownFragment.EzlabJavascriptInterface) this.owner).fragment;
                String code = this.primary;
                String redirectUri = (String) this.extra;
                String rawType = this.secondary;
                // Only a non-empty type is upper-cased, and the root locale keeps the result the
                // same whatever the device language; null or empty passes through unchanged.
                if (!TextUtils.isEmpty(rawType)) {
                    type = rawType.toUpperCase(Locale.ROOT);
                } else {
                    type = rawType;
                }
                tokenRequest = new TokenRequest();
                tokenRequest.type = type;
                tokenRequest.code = code;
                tokenRequest.redirect_uri = redirectUri;
                new ApiManager(fragment.getActivity()).sendPost("https://api.service.example/auth/login", tokenRequest, new LoginCallback(fragment));
                return;
            default:
                SharedFragment sharedFragment = (SharedFragment) this.owner;
                Context context = (Context) this.extra;
                SharedDao sharedDao = AppDatabase.getInstance(context).sharedDao();
                String videoId = this.primary;
                // A video already in the shared table only shows a message and refreshes the UI,
                // with no network fetch.
                if (sharedDao.getByVideoId(videoId) != null) {
                    sharedFragment.showMessage(R.string.shared_already_added);
                    sharedFragment.refreshUi();
                    return;
                }
                String url = this.secondary;
                // The Shorts flag comes from a plain substring check on the URL and is passed on
                // to the metadata task.
                boolean isShorts = url.contains("youtube.com/shorts/");
                SharedMetaCallback callback = new SharedMetaCallback(sharedFragment, url, context);
                new Thread(new SharedMetaTask(videoId, context, url, null, callback, isShorts)).start();
                return;
        }
    }
}
