/*
 * Callback that reads the response body as a string and parses it into a LoginResponse with Gson,
 * doing nothing on network failure or when reading or parsing throws.
 */
package com.dalletia.easydown.retrofit;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.LoginResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ExamApi$1 implements Callback<ResponseBody> {
    @Override
    public final void onFailure(Call call, Throwable th) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // string() consumes the body, which can be read once; a null body throws here and ends
            // in the empty catch.
            String jsonResponse = ((ResponseBody) response.body()).string();
            Gson gson2 = new Gson();
            LoginResponse tdcnDeviceLoginResponse = gson2.fromJson(jsonResponse, LoginResponse.class);
        } catch (Exception unused) {
        }
    }
}
