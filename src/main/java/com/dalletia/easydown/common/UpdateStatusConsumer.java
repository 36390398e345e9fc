/*
 * Receives a YoutubeDL.UpdateStatus as an RxJava Consumer; on DONE it calls versionName on the
 * shared YoutubeDL instance with the activity as context, then clears the YtDlpUpdater.updating
 * flag.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.activity.MainActivity;
import com.yausername.youtubedl_android.YoutubeDL;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class UpdateStatusConsumer implements Consumer
{
    public final MainActivity activity;

    public UpdateStatusConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        YoutubeDL.UpdateStatus status = (YoutubeDL.UpdateStatus) value;
        Objects.toString(status);
        switch (status) {
            case DONE:
                YoutubeDL.getInstance().versionName(UpdateStatusConsumer.this.activity);
                break;
        }
        // Runs for every status, so any status other than DONE also clears the flag.
        YtDlpUpdater.updating = false;
    }
}
