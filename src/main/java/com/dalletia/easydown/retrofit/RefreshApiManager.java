/*
 * Performs the token refresh synchronously on a second Retrofit client. That client adds headers
 * but has no token interceptor or authenticator, so a 401 on refresh starts no further refresh.
 * The client is built once and cached in ApiClient.refreshRetrofit. refreshToken posts the refresh
 * token as JSON. It returns the parsed AccessTokenResponse on a 2xx reply with a body, or null
 * otherwise.
 */
package com.dalletia.easydown.retrofit;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.request.AccessTokenRequest;
import com.dalletia.easydown.retrofit.response.AccessTokenResponse;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RefreshApiManager{

    public final ApiService service;
    public final Gson gson = new Gson();

    public RefreshApiManager(Context context) {
        // Built on first construction only; later instances reuse the cached Retrofit whatever
        // context they receive.
        if (ApiClient.refreshRetrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor(context))
                    .addInterceptor(new BackendHosts())
                    .build();

            ApiClient.refreshRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.service.example/")
                    .client(okHttpClient)
                    .callbackExecutor(ContextCompat.getMainExecutor(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        service = ApiClient.refreshRetrofit.create(ApiService.class);
    }

    public final AccessTokenResponse refreshToken(String refreshToken) throws IOException {
        AccessTokenRequest requestBody = new AccessTokenRequest(refreshToken);
        RequestBody body = RequestBody.create(
                gson.toJson(requestBody),
                MediaType.parse("application/json;charset=utf-8")
        );

        // execute() blocks the calling thread until the reply arrives; network failures throw
        // IOException to the caller.
        Response<ResponseBody> response = service.refresh(body).execute(); // ← sync
        response.code();
        response.isSuccessful();
        // isSuccessful means a code from 200 to 299; a 401 or 500, for example, goes to the else
        // branch.
        if (response.isSuccessful() && response.body() != null) {
            String responseBody = response.body().string();
            return gson.fromJson(responseBody, AccessTokenResponse.class);
        } else {
            // The error body is read to a string, or empty if absent, and any non-2xx reply yields
            // null.
            String errorMsg = response.errorBody() != null ? response.errorBody().string() : "";
            response.code();
            return null;
        }
    }
}
