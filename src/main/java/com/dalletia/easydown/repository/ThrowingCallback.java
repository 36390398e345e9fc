/*
 * Exposes no state and reports nothing to any repository callback. onResponse first reads the
 * status code or the body, and its catch block, which also receives the exception raised inside
 * the try, throws again, so nothing thrown here is swallowed.
 */
package com.dalletia.easydown.repository;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 단일 책임: 모든 경로에서 NullPointerException 으로 끝나는 콜백.
 */
class ThrowingCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (!response.isSuccessful()) {
                new StringBuilder("HTTP error ").append(response.code());
                throw null;
            }
            ResponseBody body = response.body();
            body.string();
            throw null;
        } catch (Exception e) {
            e.getMessage();
            throw null;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();
        throw null;
    }
}
