package com.pridabex.datamanagersdk.api;

import android.content.Context;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.MWAuidResponseModel;

import java.io.IOException;

/**
 * Stand-in for the pridabex data-manager SDK's MWRequestGetAUID, the AUID request to the SDK's
 * analytics server, which is not served here. It contacts no server: every request fails through
 * the callback's onFailure, so no AUID is ever stored.
 */
public class MWRequestGetAUID {
    public static void fetchAuid(Context context, String encryptedParams, MobWithApiResponseCallback<MWAuidResponseModel> callback) {
        callback.onFailure(new IOException("pridabex AUID server is not served here"));
    }
}
