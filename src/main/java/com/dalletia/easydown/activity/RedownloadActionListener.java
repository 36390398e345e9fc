/*
 * Answers the two buttons of the redownload failure dialog. Retry with a login state of 2 removes
 * the items on a background thread. Otherwise it sends the items' server download ids to the trash
 * endpoint, and RedownloadDeleteCallback finishes the local removal after success. Cancel hands
 * the failed items to PendingPlayDeleter on a background thread.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.RedownloadFailureDialog;
import com.dalletia.easydown.model.PlayDownloadSession;
import com.dalletia.easydown.retrofit.ApiManager;

import java.util.List;

class RedownloadActionListener implements RedownloadFailureDialog.OnDialogActionListener {
    public final EnActivity activity;

    public RedownloadActionListener(EnActivity act) { this.activity = act; }

    @Override
    public final void onRetry(List successfulItems) {
        EnActivity act = activity;
        if (com.dalletia.easydown.common.Common.getLoginState(act) == 2) {
            android.content.Context appContext = act.getApplicationContext();
            int removeCount = successfulItems.size();
            new Thread(new DownloadTaskRunnable(act, appContext, successfulItems, removeCount)).start();
        } else {
            java.util.ArrayList<Integer> ids = new java.util.ArrayList<>();
            for (PlayDownloadSession.Item item : (List<PlayDownloadSession.Item>) successfulItems) {
                // Items with negative ids are not sent; if none remain, no request is made and
                // nothing is removed.
                if (item.moDownloadId >= 0) ids.add(item.moDownloadId);
            }
            if (ids.isEmpty()) return;
            com.dalletia.easydown.retrofit.request.DeleteDownloadRequest reqInfo = new com.dalletia.easydown.retrofit.request.DeleteDownloadRequest(ids);
            ApiManager manager = new ApiManager(act);
            String deleteUrl = "https://api.service.example/v2/ezdown/downloads/trash";
            // The count is the size of the whole list, not the number of ids sent, so the success
            // message also counts items without a server id.
            int removeCount = successfulItems.size();
            manager.sendPost(deleteUrl, reqInfo, new RedownloadDeleteCallback(act, successfulItems, removeCount));
        }
    }

    @Override
    public final void onCancel(List failedItems) {
        EnActivity act = activity;
        android.content.Context appContext = act.getApplicationContext();
        new Thread(new PendingPlayDeleter(appContext, failedItems, 0)).start();
    }
}
