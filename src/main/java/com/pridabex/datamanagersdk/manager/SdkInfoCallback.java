/*
 * Handles the SDK-info response requested by CommonUtils.refreshSdkInfo. On a status 200 response
 * with a body, it saves sdkCode as the AUID refresh period and stamps the fetch date passed in by
 * refreshSdkInfo. It then reads the secret key and refresh flag from the query string of
 * sdkVersion and calls fetchAuid with those settings in place. Failures store nothing, so the next
 * refreshSdkInfo call fetches again.
 */
package com.pridabex.datamanagersdk.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.MWSdkInfoModel;
import com.pridabex.datamanagersdk.api.models.MWSdkInfoResponseModel;

class SdkInfoCallback implements MobWithApiResponseCallback<MWSdkInfoResponseModel>
{
    public final Context context;
    public final String saveDate;

    public SdkInfoCallback(Context context, String saveDate) {
        this.context = context;
        this.saveDate = saveDate;
    }

    @Override
    public final void onFailure(Exception e) {
        e.toString();
    }

    @Override
    public final void onSuccess(MWSdkInfoResponseModel data)
    {
        if(data != null) {
            MWSdkInfoModel sdkInfo;
            if(data.statusCode == 200 && (sdkInfo = data.sdkInfo) != null) {
                    int sdkCode = sdkInfo.sdkCode;
                    String sdkVersion = sdkInfo.sdkVersion;
                    String fetchSdkVersionResult = sdkVersion;

                    Context context = this.context;

                    // fetchAuid ignores a code of zero or less and keeps its 7-day default.
                    context.getSharedPreferences(Key.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(Key.MOBON_MEDIA_AUID_FQ_VALUE, sdkCode).apply();
                    SpManager.putString(context, Key.URL_LIST_DOWNLOAD_SAVE_DATE, saveDate);

                    if (!TextUtils.isEmpty(fetchSdkVersionResult)) {
                        // sdkVersion is read as a URI, e.g. "x?key=abc&refresh=Y" stores secret
                        // key "abc" and sets the refresh flag to true.
                        Uri uri = Uri.parse(fetchSdkVersionResult);

                        String key = uri.getQueryParameter("key");
                        // A missing or empty key keeps the previously stored secret key.
                        if (!TextUtils.isEmpty(key)) {
                            SpManager.putString(context, Key.SECRET_KEY, key);
                        }
                        String refresh = uri.getQueryParameter("refresh");
                        if (!TextUtils.isEmpty(refresh)) {
                            // Any non-empty value other than "Y" turns refresh off, and an absent
                            // parameter leaves the stored flag unchanged.
                            SpManager.putBoolean(context, Key.MOBON_AUID_REFRESH, refresh.equals("Y"));
                        }
                    }

                    CommonUtils.fetchAuid(context);
            }
        }
    }
}
