/*
 * Attaches the stored access token as a Bearer Authorization header to each request. It adds an
 * X-Force-Refresh header when Common.isExpired reports the stored expiry as past. It then forwards
 * the request and returns the response unchanged. It runs before TokenAuthenticator, which
 * replaces the header if the server answers 401.
 */
package com.dalletia.easydown.retrofit;

import android.content.Context;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    public final Context context;

    public TokenInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String requestUrl = originalRequest.url().encodedPath();
        // Token and expiry are read on every request, so a token saved by the authenticator
        // applies to the next call.
        String accessToken = EzDownPreference.getAccessToken(context);
        String accessTokenExpire = EzDownPreference.getAccessTokenExpireDate(context);

        boolean isExpiring = Common.isExpired(accessTokenExpire);

        String fn = originalRequest.method();

        if (accessToken != null) {
            int limit = Math.min(accessToken.length(), 10);  // 10자 or 토큰 길이
            String shortToken = accessToken.substring(0, limit) + "...";
        }

        Request.Builder newRequestBuilder = originalRequest.newBuilder();
        // A null or empty token sends no Authorization header, for example after a rejected
        // refresh cleared it to empty.
        if (accessToken != null && !accessToken.isEmpty()) {
            newRequestBuilder.header("Authorization", "Bearer " + accessToken);
        }
        if (isExpiring) {
            newRequestBuilder.header("X-Force-Refresh", "true");
        }
        Request newRequest = newRequestBuilder.build();
        Response response = chain.proceed(newRequest);
        response.code();
        return response;
    }
}
