/*
 * Handles the server's reply to a title change for one downloaded item. After a successful
 * response, the item's local files are renamed. Only when that rename succeeds does the in-memory
 * title change, the grouped list redraw and a background task update the cached title. A network
 * failure, a rejected status and a failed rename all end in the same network-error toast, shown
 * only while the fragment is added.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.DownloadedItem;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 제목 변경 요청 결과에 따라 UI를 갱신하는 콜백
class TitleRenameCallback implements Callback<ResponseBody> {

    public final OfflineSecondFragment fragment;

    public final DownloadedItem item;

    public final String title;

    public TitleRenameCallback(OfflineSecondFragment offlineSecondFragment, DownloadedItem downloadedItem, String str) {
        this.fragment = offlineSecondFragment;
        this.item = downloadedItem;
        this.title = str;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable th) {
        String message = th.getMessage();
        if (this.fragment.isAdded()) {
            CustomToast.showToastRes(this.fragment.getActivity(), R.string.network_error);
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            DownloadedItem downloadedItem = this.item;
            String str = this.title;
            // The title is assigned after the rename, so a failed file rename leaves both the item
            // and the list showing the old name.
            if (this.fragment.renameFilesForItem(downloadedItem, str)) {
                downloadedItem.title = str;
                if (this.fragment.groupedAdapter != null) {
                    this.fragment.groupedAdapter.notifyDataSetChanged();
                }
                Context appContext = this.fragment.requireContext();
                DownloadedItem downloadedItem2 = this.item;
                String str2 = this.title;
                // The cached-title update runs on its own thread, not on the callback's thread.
                new Thread(new DownloadCacheTitleTask(appContext, downloadedItem2, str2, 0)).start();
                return;
            }
            if (this.fragment.isAdded()) {
                CustomToast.showToastRes(this.fragment.getActivity(), R.string.network_error);
                return;
            }
            return;
        }
        int code = response.code();
        if (this.fragment.isAdded()) {
            CustomToast.showToastRes(this.fragment.getActivity(), R.string.network_error);
        }
    }
}
