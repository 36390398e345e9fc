/*
 * Applies the results of background work to a fragment, with the job chosen by kind: kinds 0 and 1
 * fill the home video list, kind 2 refreshes the completed-downloads list, and any other value
 * renames downloaded files. Kinds 0 and 1 compare their code with the home fragment's
 * requestGeneration, so a refresh that raises the generation voids earlier results. Each
 * constructor fills the fields for its own target, and run reads them back with casts, so a kind
 * must be paired with the matching constructor.
 */
package com.dalletia.easydown.fragment;

public final class FragmentTask implements java.lang.Runnable {
    /**
     * Branch selector for run: 0 and 1 expect the home-interface constructor, 2 and above the
     * offline-fragment one.
     */
    public final int kind;
    public final Object target;
    /**
     * Holds the request generation for kinds 0 and 1, the deleted-row count for kind 2 and the
     * download id for the rename branch.
     */
    public final int code;
    /**
     * Holds the video list for kinds 0 and 1, the completed items for kind 2 and a Context for the
     * rename branch.
     */
    public final Object data;

    public FragmentTask(com.dalletia.easydown.fragment.HomeMainFragment.HomeJavascriptInterface homeJavascriptInterface, int i, java.util.List list, int i2) {
        this.kind = i2;
        this.target = homeJavascriptInterface;
        this.code = i;
        this.data = list;
    }

    /**
     * The argument order differs from the other constructor: here the data comes before the code.
     */
    public FragmentTask(com.dalletia.easydown.fragment.OfflineSecondFragment offlineSecondFragment, Object obj, int i, int i2) {
        this.kind = i2;
        this.target = offlineSecondFragment;
        this.data = obj;
        this.code = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.dalletia.easydown.fragment.HomeMainFragment.HomeJavascriptInterface homeJavascriptInterface = (com.dalletia.easydown.fragment.HomeMainFragment.HomeJavascriptInterface) this.target;
                int i = this.code;
                java.util.List list = (java.util.List) this.data;
                // Results from an older request are dropped
                if (i != homeJavascriptInterface.homeFragment.requestGeneration) {
                    return;
                }
                com.dalletia.easydown.fragment.HomeMainFragment homeMainFragment = homeJavascriptInterface.homeFragment;
                // A late task may find no adapter or a fragment that is not ready; the page is
                // then dropped and loadingMore keeps its value.
                if (homeMainFragment.videoAdapter == null || !com.dalletia.easydown.fragment.HomeMainFragment.isReady(homeMainFragment)) {
                    return;
                }
                java.util.ArrayList arrayList = new java.util.ArrayList();
                java.util.Iterator it = list.iterator();
                while (it.hasNext()) {
                    com.dalletia.easydown.model.YoutubeVideoItem youtubeVideoItem = (com.dalletia.easydown.model.YoutubeVideoItem) it.next();
                    // Shorts are not listed inline; they wait in shortsBuffer until a section is
                    // built from them.
                    if (youtubeVideoItem.isShorts()) {
                        homeJavascriptInterface.homeFragment.shortsBuffer.add(youtubeVideoItem);
                    } else {
                        arrayList.add(youtubeVideoItem);
                        com.dalletia.easydown.fragment.HomeMainFragment counterFragment = homeJavascriptInterface.homeFragment;
                        int count = counterFragment.shortsCounter + 1;
                        counterFragment.shortsCounter = count;
                        // After every five regular videos a shorts section is inserted
                        if (count >= 5) {
                            // If no section is returned, the counter is not reset, so each further
                            // regular video tries again; for example the counter goes 5, 6, 7
                            // until a section comes back and it returns to 0.
                            com.dalletia.easydown.model.YoutubeShortsSection takeShortsSection = counterFragment.takeShortsSection();
                            if (takeShortsSection != null) {
                                arrayList.add(takeShortsSection);
                                homeJavascriptInterface.homeFragment.shortsCounter = 0;
                            }
                        }
                    }
                }
                if (!arrayList.isEmpty()) {
                    homeJavascriptInterface.homeFragment.videoAdapter.addItems(arrayList);
                }
                // Cleared even when the page added nothing, so the next page can be requested.
                homeJavascriptInterface.homeFragment.loadingMore = false;
                return;
            case 1:
                com.dalletia.easydown.fragment.HomeMainFragment.HomeJavascriptInterface popularInterface = (com.dalletia.easydown.fragment.HomeMainFragment.HomeJavascriptInterface) this.target;
                int generation = this.code;
                java.util.ArrayList popularItems = (java.util.ArrayList) this.data;
                // Popular results replace the whole list rather than being appended, and only
                // while the fragment is ready and no refresh has happened since the request.
                if (com.dalletia.easydown.fragment.HomeMainFragment.isReady(popularInterface.homeFragment) && generation == popularInterface.homeFragment.requestGeneration) {
                    popularItems.size();
                    popularInterface.homeFragment.videoAdapter.clear();
                    popularInterface.homeFragment.videoAdapter.setItems(popularItems);
                    // A successful load resets the retry counter, which the refresh listener also
                    // clears.
                    popularInterface.homeFragment.popularRetryCount = 0;
                    com.dalletia.easydown.common.Common.postWebViewCallback(popularInterface.homeFragment.binding.webView);
                    return;
                }
                return;
            case 2:
                com.dalletia.easydown.fragment.OfflineSecondFragment offlineSecondFragment = (com.dalletia.easydown.fragment.OfflineSecondFragment) this.target;
                java.util.ArrayList completedItems = (java.util.ArrayList) this.data;
                int deletedCount = this.code;
                if (offlineSecondFragment.isAdded()) {
                    com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter downloadCompletedGroupedAdapter = offlineSecondFragment.groupedAdapter;
                    if (downloadCompletedGroupedAdapter != null && offlineSecondFragment.binding != null) {
                        // loading is raised before the list is replaced and is not cleared in this
                        // branch; the selection, visibility, select-all button and grouped mode
                        // are then updated from the new list.
                        offlineSecondFragment.loading = true;
                        downloadCompletedGroupedAdapter.setItems(completedItems);
                        offlineSecondFragment.removeSelected(completedItems);
                        offlineSecondFragment.updateListVisibility();
                        offlineSecondFragment.updateSelectAllButton();
                        offlineSecondFragment.updateGroupedMode();
                        // The delete toast shows only when at least one row was reported removed;
                        // a count of zero refreshes without a message.
                        if (deletedCount > 0) {
                            com.dalletia.easydown.common.CustomToast.showToastRes(offlineSecondFragment.getActivity(), com.dalletia.easydown.R.string.msg_local_db_delete);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                com.dalletia.easydown.fragment.OfflineSecondFragment renameFragment = (com.dalletia.easydown.fragment.OfflineSecondFragment) this.target;
                android.content.Context context = (android.content.Context) this.data;
                int downloadId = this.code;
                renameFragment.getClass();
                // Queries the database on the thread running this task and takes the first active
                // pending play whose moDownloadId equals the code; with no match nothing is
                // renamed.
                java.util.Iterator<com.dalletia.easydown.room.PendingPlayDownload> pendingIterator = com.dalletia.easydown.room.AppDatabase.getInstance(context).downloadDao().getActivePendingPlays().iterator();
                com.dalletia.easydown.room.PendingPlayDownload pendingPlayDownload = null;
                while (true) {
                    if (!pendingIterator.hasNext()) {
                        break;
                    }
                    com.dalletia.easydown.room.PendingPlayDownload next = pendingIterator.next();
                    if (next.moDownloadId == downloadId) {
                        pendingPlayDownload = next;
                        break;
                    }
                }
                // Files saved under the original name are renamed to the current title
                if (pendingPlayDownload != null) {
                    java.io.File downloadDir = com.dalletia.easydown.common.Common.getDownloadDir(context);
                    if (downloadDir.exists()) {
                        // Both prefixes take the form "sanitized name [videoId]", so old and new
                        // file names differ only in the title part.
                        java.lang.String oldPrefix = com.dalletia.easydown.fragment.OfflineSecondFragment.sanitizeFileName(pendingPlayDownload.originName) + " [" + pendingPlayDownload.videoId + "]";
                        java.lang.String newPrefix = com.dalletia.easydown.fragment.OfflineSecondFragment.sanitizeFileName(pendingPlayDownload.title) + " [" + pendingPlayDownload.videoId + "]";
                        // Equal prefixes mean the title did not change after sanitizing, so there
                        // is nothing to rename.
                        if (!oldPrefix.equals(newPrefix)) {
                            java.io.File[] listFiles = downloadDir.listFiles(new com.dalletia.easydown.fragment.NameFilter(oldPrefix, 5));
                            if (listFiles != null && listFiles.length != 0) {
                                for (java.io.File file : listFiles) {
                                    java.lang.String name = file.getName();
                                    // Only the prefix is swapped and the rest of the name is kept;
                                    // for example "Old [abc].mp4" with the new title "New" becomes
                                    // "New [abc].mp4" in the same folder.
                                    java.io.File renamedFile = new java.io.File(downloadDir, newPrefix + name.substring(oldPrefix.length()));
                                    file.renameTo(renamedFile);
                                    file.getName();
                                    renamedFile.getName();
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
