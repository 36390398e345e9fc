/*
 * Asks the youtubedl-android library to update its youtube-dl binary from the nightly channel and
 * returns the library's UpdateStatus. The activity serves as the Context the library needs.
 * Failures reach the caller as YoutubeDLException.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.activity.MainActivity;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLException;

import java.util.concurrent.Callable;

public final class UpdateYoutubeDlCallable implements Callable<YoutubeDL.UpdateStatus> {

    public final MainActivity activity;

    public UpdateYoutubeDlCallable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final YoutubeDL.UpdateStatus call() throws YoutubeDLException {
        com.yausername.youtubedl_android.YoutubeDL instance = com.yausername.youtubedl_android.YoutubeDL.getInstance();
        return instance.updateYoutubeDL(activity, YoutubeDL.UpdateChannel._NIGHTLY);
    }
}
