/*
 * Sends the selected file ids to the server's trash endpoint through ApiManager and, only after a
 * successful reply, applies the removal on the device using the matching DownloadedItem list.
 * fileIds is all the server receives, while items drives the playlist store and the broadcast.
 * Both a non-success reply and a transport failure end in the same network_error toast and change
 * nothing on the device.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.Intent;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.DeleteDownloadRequest;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delete confirmation of the videos tab for a member: onLeftClick (the confirm button, as for every
 * CustomDialog listener of the app) moves the downloads to the server's trash. On success they
 * leave the local playlists, the player is told (REMOVE_FROM_PLAYLIST), the list is loaded again
 * and the selection cleared, as the guest path (GuestTrashConfirmListener) does locally.
 */
public final class MemberTrashConfirmListener implements CustomDialog.OnDialogClickListener {
    public final OfflineSecondFragment fragment;
    /**
     * Server-side ids only. Nothing on the device is removed by id, so these should name the same
     * downloads as items.
     */
    public final ArrayList<Integer> fileIds;
    public final ArrayList<DownloadedItem> items;

    public MemberTrashConfirmListener(OfflineSecondFragment fragment, ArrayList<Integer> fileIds, ArrayList<DownloadedItem> items) {
        this.fragment = fragment;
        this.fileIds = fileIds;
        this.items = items;
    }

    @Override
    public final void onLeftClick() {
        // Checked before requireContext, which throws once the fragment is detached. A click after
        // detach sends nothing.
        if (!fragment.isAdded()) return;
        // The application context outlives the fragment, so the callback can still update the
        // store and broadcast after a detach.
        Context context = fragment.requireContext().getApplicationContext();
        new ApiManager(context).sendPost("https://api.service.example/v2/ezdown/downloads/trash",
                new DeleteDownloadRequest(fileIds), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (!response.isSuccessful()) {
                            if (fragment.isAdded()) {
                                CustomToast.showToastRes(fragment.getActivity(), R.string.network_error);
                            }
                            return;
                        }
                        // Store removal and broadcast run even if the fragment detached while the
                        // request was pending. Only the reload and deselect below need it added.
                        DownloadedPlaylistStore.removePlaylistItems(context, items);
                        Intent intent = new Intent("com.dalletia.easydown.REMOVE_FROM_PLAYLIST");
                        // setPackage limits delivery to receivers inside this app.
                        intent.setPackage(context.getPackageName());
                        intent.putParcelableArrayListExtra("items", new ArrayList<>(items));
                        context.sendBroadcast(intent);
                        if (fragment.isAdded() && fragment.binding != null) {
                            // Reloads with the sort label on screen, so the list keeps its current
                            // order.
                            fragment.fetchRemoteList(fragment.binding.sortText.getText().toString());
                            if (fragment.groupedAdapter != null) {
                                fragment.groupedAdapter.deselectAll();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (fragment.isAdded()) {
                            CustomToast.showToastRes(fragment.getActivity(), R.string.network_error);
                        }
                    }
                });
    }

    @Override
    public final void onRightClick() {
    }
}
