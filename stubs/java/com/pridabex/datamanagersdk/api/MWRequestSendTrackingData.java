package com.pridabex.datamanagersdk.api;

import android.content.Context;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;

import java.io.IOException;

import org.json.JSONArray;

/**
 * Stand-in for the pridabex data-manager SDK's MWRequestSendTrackingData, which posts a batch of
 * events to the SDK's analytics server, which is not served here. It contacts no server: every
 * batch fails through the callback's onFailure, which puts the events back in the queue.
 */
public class MWRequestSendTrackingData {
    public static void sendTrackingData(Context context, JSONArray events, MobWithApiResponseCallback<String> callback) {
        callback.onFailure(new IOException("pridabex tracking server is not served here"));
    }
}
