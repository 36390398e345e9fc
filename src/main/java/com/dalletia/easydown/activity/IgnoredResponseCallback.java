/*
 * A Retrofit callback for calls whose outcome is not acted on: the failure message and the
 * response code are read and then dropped.
 */
package com.dalletia.easydown.activity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class IgnoredResponseCallback implements Callback<ResponseBody> {
    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        response.code();
    }
}
