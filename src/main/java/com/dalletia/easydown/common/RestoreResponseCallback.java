/*
 * Handles the reply to a restore request, and only a successful status whose body parses to a
 * BaseResponse with success true has an effect. Every other outcome, transport failures included,
 * returns without feedback.
 */
package com.dalletia.easydown.common;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.BaseResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RestoreResponseCallback implements Callback<ResponseBody> {
        public final TrashBottomSheetDialog dialog;

        public RestoreResponseCallback(final TrashBottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                if (!response.isSuccessful()) {
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    return;
                }

                // Reading or parsing errors are caught below and end silently.
                String json = body.string();
                BaseResponse res = new Gson().fromJson(json, BaseResponse.class);

                if (res == null || !res.success) {
                    return;
                }

                final TrashBottomSheetDialog d = dialog;

                // Restore succeeded
                if (d.resultListener != null) {
                    // Unlike the delete reply, no list reload happens first and the listener gets
                    // no item list. The dialog is dismissed after it returns, if it is still
                    // attached.
                    d.resultListener.onRestored();
                }

                if (d.isAdded()) {
                    d.dismiss();
                }
            } catch (Exception e) {
                e.toString();
            }
        }

        @Override
        public final void onFailure(Call<ResponseBody> call, Throwable t) {

        }
    }
