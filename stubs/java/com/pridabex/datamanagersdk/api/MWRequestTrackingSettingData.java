package com.pridabex.datamanagersdk.api;

import android.content.Context;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.setting.ENSettingBase;

import java.io.IOException;

/**
 * Stand-in for the pridabex data-manager SDK's MWRequestTrackingSettingData, the tracking-settings
 * request to the SDK's analytics server, which is not served here. It contacts no server: every
 * request fails through the callback's onFailure, so ENDataManagerInfos.settings stays null.
 */
public class MWRequestTrackingSettingData {
    public static void fetchTrackingSetting(Context context, String appKey, String appSecret, MobWithApiResponseCallback<ENSettingBase> callback) {
        callback.onFailure(new IOException("pridabex settings server is not served here"));
    }
}
