/*
 * Callback whose failure and response handlers both do nothing, so the result is discarded.
 */
package com.dalletia.easydown.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ExamApi$3 implements Callback<ResponseBody> {
    @Override
    public final void onFailure(Call call, Throwable th) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
    }
}
