/*
 * Handles the reply to the token login call by reading the raw body as a string and parsing it
 * with Gson into LoginResponse. Its data section holds the access and refresh tokens and their
 * expiry times.
 */
package com.dalletia.easydown.activity;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.LoginResponse;

import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginResponseCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            Objects.toString(response.body());

            // string() consumes the body and can be read only once. A null body throws here and is
            // caught below.
            String responseBodyString = response.body().string();
            LoginResponse res = new Gson().fromJson(responseBodyString, LoginResponse.class);
            // Gson gives null for an empty body, and JSON without data leaves res.data null;
            // either case skips the token read. Malformed JSON throws and lands in the catch.
            if (res != null && res.data != null) {
                String accessToken = res.data.access_token;
                String refreshToken = res.data.refresh_token;
                String expiresAt = res.data.access_expires_at;
                String refreshExpiresAt = res.data.refresh_expires_at;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Network and conversion failures are only logged.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
    }
}
