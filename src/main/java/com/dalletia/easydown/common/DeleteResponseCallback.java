/*
 * Handles the server reply to a trash delete request. Only a successful status whose body parses
 * to a ClientsResponse with success true has an effect: the list is reloaded for the current sort
 * label, the result listener gets the items captured for the delete, and the dialog is dismissed
 * if it is still attached. Other statuses, a null body, JSON errors and transport failures end
 * without any change to the sheet.
 */
package com.dalletia.easydown.common;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.ClientsResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteResponseCallback implements Callback<ResponseBody> {
        public final TrashBottomSheetDialog dialog;
        /**
         * The full list passed by DeleteDialogClickListener, including items whose mobile id was
         * negative and so were not part of the request.
         */
        public final ArrayList items;

        public DeleteResponseCallback(final TrashBottomSheetDialog dialog, final ArrayList deletedItems) {
            this.dialog = dialog;
            this.items = deletedItems;
        }

        @Override
        public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            final TrashBottomSheetDialog d = dialog;
            try {
                if (!response.isSuccessful()) {
                    return;
                }
                ResponseBody body = response.body();
                if (body != null) {
                    // string() reads the whole body at once, and an IO or JSON error lands in the
                    // outer catch.
                    String json = body.string();
                    ClientsResponse base = new Gson().fromJson(json, ClientsResponse.class);
                    if (base != null && base.success) {
                        // Reloads using binding.x's text as the sort label, then notifies the
                        // listener, then dismisses. An exception from the reload, including a null
                        // binding, is caught so the listener and dismiss still run.
                        try {
                            d.showSortTab(d.binding.sortText.getText().toString());
                        } catch (Exception e) {
                            e.toString();
                        }

                        if (d.resultListener != null) {
                            d.resultListener.onItemsDeleted(items);
                        }

                        if (d.isAdded()) {
                            d.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
                e.toString();
            }
        }

        @Override
        public final void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
        }
    }
