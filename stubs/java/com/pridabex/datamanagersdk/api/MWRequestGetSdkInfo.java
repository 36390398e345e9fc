package com.pridabex.datamanagersdk.api;

import android.content.Context;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.MWSdkInfoResponseModel;

import java.io.IOException;

/**
 * Stand-in for the pridabex data-manager SDK's MWRequestGetSdkInfo, the SDK-info request to the
 * SDK's analytics server, which is not served here. It contacts no server: every request fails
 * through the callback's onFailure, so no secret key is ever stored.
 */
public class MWRequestGetSdkInfo {
    public static void fetchSdkInfo(Context context, MobWithApiResponseCallback<MWSdkInfoResponseModel> callback) {
        callback.onFailure(new IOException("pridabex SDK-info server is not served here"));
    }
}
