/*
 * Handles the two buttons of the redownload failure dialog for OfflineSecondFragment. Both actions
 * first start a PendingPlayDeleter on its own thread with the failed sessions. Retry then either
 * reloads the local sorted list or posts the non-negative download ids to the server and refetches
 * the remote list once the call ends. A button does nothing unless the fragment is added; the
 * network callbacks check that and the binding again, because they arrive later.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.activity.PendingPlayDeleter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.RedownloadFailureDialog;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.DeleteDownloadRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The two actions of the redownload failure dialog of the videos tab, as EnActivity handles them:
 * retry takes the failed entries out of the library (locally for a guest, login state 2, through
 * the server's trash otherwise) and reloads the list; cancel only drops their pending-play rows.
 */
public final class RedownloadFailureListener implements RedownloadFailureDialog.OnDialogActionListener {
    public final OfflineSecondFragment fragment;

    public RedownloadFailureListener(OfflineSecondFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry(List failedSessions) {
        if (!fragment.isAdded()) return;
        // The application context is the one handed to the background thread and to the network
        // request that ends later.
        Context context = fragment.requireContext().getApplicationContext();
        // The deleter runs on its own thread, so the reload below may start before it finishes.
        new Thread(new PendingPlayDeleter(context, failedSessions, 0)).start();
        if (Common.getLoginState(context) == 2) {
            // A guest only reloads with the current sort label; the server is not called.
            fragment.loadSorted(fragment.binding.sortText.getText().toString());
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        // The raw list must hold PlayDownloadSession.Item elements; any other element type throws
        // ClassCastException in this loop.
        for (PlayDownloadSession.Item item : (List<PlayDownloadSession.Item>) failedSessions) {
            // Negative ids were never stored on the server.
            if (item.moDownloadId >= 0) ids.add(item.moDownloadId);
        }
        // When every failed entry has a negative id, for example -1 and -5, no request is sent and
        // the list is not reloaded.
        if (ids.isEmpty()) return;
        new ApiManager(context).sendPost("https://api.service.example/v2/ezdown/downloads/trash",
                new DeleteDownloadRequest(ids), new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The response status is not checked, so an error response still triggers
                        // the refetch; binding is null once the view is destroyed.
                        if (fragment.isAdded() && fragment.binding != null) {
                            fragment.fetchRemoteList(fragment.binding.sortText.getText().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failed call refetches as well, so the list shows what the server
                        // currently holds.
                        if (fragment.isAdded() && fragment.binding != null) {
                            fragment.fetchRemoteList(fragment.binding.sortText.getText().toString());
                        }
                    }
                });
    }

    @Override
    public final void onCancel(List failedSessions) {
        if (!fragment.isAdded()) return;
        new Thread(new PendingPlayDeleter(fragment.requireContext().getApplicationContext(), failedSessions, 0)).start();
    }
}
