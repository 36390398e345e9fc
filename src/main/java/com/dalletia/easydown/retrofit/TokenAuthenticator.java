/*
 * Handles 401 responses from the authenticated client by deciding whether to retry. It skips
 * refresh calls and stops after repeated retries. Under a class-wide lock, it reuses an access
 * token another thread already stored, or else calls RefreshApiManager synchronously and saves the
 * new token set. Returning a request makes OkHttp resend it with the new Authorization header.
 * Returning null hands the 401 back to the caller. When the refresh is rejected, stored tokens are
 * cleared and a login-state broadcast is sent.
 */
package com.dalletia.easydown.retrofit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.retrofit.response.AccessTokenResponse;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    public static final Object lock = new Object();

    public final Context context;
    public TokenAuthenticator(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public final Request authenticate(Route route, Response response) {
        String path = response.request().url().encodedPath();
        String name = Thread.currentThread().getName();

        // 1. refresh 호출은 무한 루프 방지
        if (path.contains("auth/refresh") || path.contains("auth/refresh")) {
            return null;
        }

        // 2. retry 횟수 제한 (1회)
        int responseCount = 1;
        Response priorResponse = response;
        // Counts this response plus each earlier one in the chain: a first 401 gives 1, a 401
        // after one retry gives 2, and a third gives 3 and stops.
        while ((priorResponse = priorResponse.priorResponse()) != null) {
            responseCount++;
        }
        if (responseCount > 2) {
            return null;
        }

        // The static lock serializes refreshes across all threads and instances, so concurrent
        // 401s wait here and later ones usually take the stored-token branch.
        synchronized (lock) {
            Thread.currentThread().getName();
            // 3. 최신 accessToken을 먼저 확인
            String latestAccessToken = EzDownPreference.getAccessToken(context);
            String currentToken = response.request().header("Authorization");

            // A sent token that differs from the stored one means a refresh already happened. For
            // example, the request carried Bearer A but storage holds B, so the request is retried
            // with Bearer B and no server call.
            if (currentToken != null && latestAccessToken != null && !currentToken.replace("Bearer ", "").equals(latestAccessToken)) {
                return response.request().newBuilder()
                        .header("Authorization", "Bearer " + latestAccessToken)
                        .build();
            }

            String refreshExpireDate = EzDownPreference.getRefreshTokenExpireDate(context);
            // When Common.isExpired reports the refresh expiry as past, null is returned without
            // contacting the server.
            boolean refreshTokenIsExpired = Common.isExpired(refreshExpireDate);
            if (refreshTokenIsExpired) {
                return null;
            }

            String refreshToken = context.getSharedPreferences("ezdown_pref", Context.MODE_PRIVATE)
                    .getString("KEY_REFRESH_TOKEN", "");
            if (TextUtils.isEmpty(refreshToken)) {
                return null;
            }

            try {
                // Runs on this thread while the lock is held, so other waiting 401s see its stored
                // result.
                RefreshApiManager refreshApiManager = new RefreshApiManager(context);
                AccessTokenResponse refreshResponse = refreshApiManager.refreshToken(refreshToken);
                if (refreshResponse != null && refreshResponse.success && refreshResponse.data != null){
                    // All four values are saved before retrying, so TokenInterceptor and the
                    // stale-token check above pick up the new token.
                    EzDownPreference.saveAccessToken(context, refreshResponse.data.access_token);
                    EzDownPreference.saveRefreshToken(context, refreshResponse.data.refresh_token);
                    EzDownPreference.saveAccessTokenExpireDate(context, refreshResponse.data.access_expires_at);
                    EzDownPreference.saveRefreshTokenExpireDate(context, refreshResponse.data.refresh_expires_at);
                    String access_token_expires = refreshResponse.data.access_expires_at;
                    return response.request().newBuilder()
                            .header("Authorization", "Bearer " + refreshResponse.data.access_token)
                            .build();
                } else {
                    name = Thread.currentThread().getName();

                    // A rejected refresh clears every stored token to an empty string, and the
                    // broadcast lets listeners react to the logged-out state.
                    EzDownPreference.saveAccessToken(context, "");
                    EzDownPreference.saveRefreshToken(context, "");
                    EzDownPreference.saveAccessTokenExpireDate(context, "");
                    EzDownPreference.saveRefreshTokenExpireDate(context, "");
                    Intent intent = new Intent("com.dalletia.easydown.ACTION_LOGIN_STATE_CHANGED");
                    context.sendBroadcast(intent);
                }

            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }
    }
}
