/*
 * Turns the trash list reply into DownloadedItem objects and posts the outcome to the activity's
 * UI thread. A usable reply posts a DeferredTaskRunnable carrying the list. A bad status, a
 * missing body, a read or JSON error, a reply without success or data, and a transport failure all
 * post DialogTaskRunnable instead. Nothing is posted once the dialog is detached.
 */
package com.dalletia.easydown.common;

import com.google.gson.Gson;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoadTrashCallback implements Callback<ResponseBody> {
        public final TrashBottomSheetDialog dialog;

        public LoadTrashCallback(final TrashBottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Declared outside the first try so the parsed result reaches the second block.
            DownloadFilesResponse res = null;
            try {
                if (!response.isSuccessful()) {
                    postFailure();
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    postFailure();
                    return;
                }

                String json = body.string();
                res = new Gson().fromJson(json, DownloadFilesResponse.class);
            } catch (Exception e) {
                e.toString();
                postFailure();
                return;
            }

            final TrashBottomSheetDialog d = dialog;

            try {
                if (res == null || !res.success || res.data == null) {
                    if (d.isAdded()) {
                        d.requireActivity().runOnUiThread(new DialogTaskRunnable(this, 1));
                    }
                    return;
                }

                ArrayList<DownloadedItem> localList = new ArrayList<>();
                // Items keep server order, and an empty data array still posts an empty list
                // rather than the failure runnable.
                for (DownloadFilesResponse.FileItem it : res.data) {
                    DownloadedItem item = TrashBottomSheetDialog.toDownloadedItem(d, it);

                    localList.add(item);
                }

                if (d.isAdded()) {
                    d.requireActivity().runOnUiThread(new DeferredTaskRunnable(0, this, localList));
                }
            } catch (Exception e) {
                e.toString();
            }
        }

        @Override
        public final void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            postFailure();
        }

        private void postFailure() {
            // requireActivity throws once the fragment is detached, so isAdded is checked first.
            if (dialog.isAdded()) {
                dialog.requireActivity().runOnUiThread(new DialogTaskRunnable(this, 1));
            }
        }
    }
