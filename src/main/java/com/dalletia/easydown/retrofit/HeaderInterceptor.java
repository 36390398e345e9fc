/*
 * Adds device and client identification headers to every outgoing request before passing it down
 * the chain. The device id comes from shared preferences and the client id from EzDownPreference,
 * both read again on every request. A changed value therefore applies to the next call without
 * rebuilding the client. OS, platform, version and store are fixed strings.
 */
package com.dalletia.easydown.retrofit;

import android.content.Context;

import com.dalletia.easydown.common.EzDownPreference;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    public final Context appContext;
    public String adId;
    public String clientId;

    public final String clientOs = "ANDROID";
    public final String platform = "MOBILE";
    public final String clientVersion = "1.0.8";
    public final String store = "ONE";

    public HeaderInterceptor(Context context) {
        // Keeps the application context, since this interceptor lives as long as the cached
        // client.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        adId = appContext.getSharedPreferences("ezdown_pref", Context.MODE_PRIVATE).getString("KEY_ADID", null);
        clientId = EzDownPreference.getClientId(appContext);

        // A missing id is sent as an empty header rather than null, because OkHttp's header()
        // requires a non-null value.
        Request newRequest = request.newBuilder()
                .header("X-Device-Id", adId != null ? adId : "")
                .header("X-Client-Id", clientId != null ? clientId : "")
                .header("X-Client-OS", clientOs)
                .header("X-Platform", platform)
                .header("X-Client-Version", clientVersion)
                .header("X-Store", store)
                .build();

        return chain.proceed(newRequest);
    }
}
