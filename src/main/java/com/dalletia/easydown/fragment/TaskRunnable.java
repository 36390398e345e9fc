/*
 * Runs one of several download-screen jobs, chosen by an integer task type, with up to three
 * untyped arguments that each branch casts to the types it expects. The branches sync local
 * download records and trash to a server, save a page-requested file into the public Downloads
 * folder, and move downloaded or shared items into trash tables. Others queue pending downloads,
 * refresh access tokens, poll for finished files, and rebuild lists from cached or pending rows.
 * Many branches end by posting a follow-up to the UI thread through runOnUiThread, either another
 * TaskRunnable or FragmentTaskRunnable, FragmentTask, FragmentActionTask or EzdownRunnable. For
 * example, type 9 builds trash items and posts type 2 to show them, and type 12 moves shared rows
 * to trash and posts type 13, which the default branch handles.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.TrashBottomSheetDialog;
import com.dalletia.easydown.databinding.FragmentEzdownBinding;
import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.RefreshApiManager;
import com.dalletia.easydown.retrofit.request.SyncRequest;
import com.dalletia.easydown.retrofit.response.AccessTokenResponse;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.DownloadMetaTrash;
import com.dalletia.easydown.room.MemberDownloadCache;
import com.dalletia.easydown.room.PendingPlayDownload;
import com.dalletia.easydown.room.SharedDao;
import com.dalletia.easydown.room.SharedMeta;
import com.dalletia.easydown.room.SharedMetaTrash;
import com.dalletia.easydown.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Background and UI-thread tasks of the download fragments, selected by task type.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Picks the switch branch in run. Values 0 through 12 each have their own case, and any other
     * value, including the 13 posted by case 12, runs the default branch.
     */
    public final int taskType;
    /**
     * Main object of the branch, usually the fragment, JavaScript interface or callback whose
     * state the branch reads. For type 5 it is a Context instead.
     */
    public final Object target;
    /**
     * Its meaning depends on the branch. The caller must pass the runtime type that branch casts
     * to, or the cast throws ClassCastException.
     */
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Fixes the task type at 8. The list goes into thirdArg and the DAO into secondArg, which is
     * the order case 8 casts them back in.
     */
    public TaskRunnable(OfflineSecondFragment fragment, List list, DownloadDao dao) {
        this.taskType = 8;
        this.target = fragment;
        this.thirdArg = list;
        this.secondArg = dao;
    }

    /**
     * Arguments go in the order target, second, third, then type, as in case 9's new
     * TaskRunnable(trashFragment, trashedItems, trashActivity, 2).
     */
    public TaskRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.taskType = i;
        this.target = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. For example,
     * with base /sdcard/Download and a file built from the name "../a.mp4", the canonical file
     * path is /sdcard/a.mp4, which lacks the prefix /sdcard/Download/, so the result is false.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // A trailing separator is added so a sibling such as /sdcard/Download2/x does not pass
            // as inside /sdcard/Download. A base that already ends in a separator, such as the
            // root "/", is used as is.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be made canonical counts as outside, so case 1 drops the request.
            return false;
        }
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                EzdownFragment ezdownFragment = (EzdownFragment) this.target;
                DownloadDao downloadDao = (DownloadDao) this.secondArg;
                ApiManager apiManager = (ApiManager) this.thirdArg;
                try {
                    // Type 0 reads every live download row and every trash row and sends both in
                    // one sync request.
                    List<DownloadMeta> allMetas = downloadDao.getAllMetas();
                    List<DownloadMetaTrash> allTrash = downloadDao.getAllTrash();
                    if(allMetas != null) allMetas.size();
                    if(allTrash != null) allTrash.size();
                    // With both lists null or empty, no request is sent. EzdownRunnable type 4 is
                    // posted to the UI thread instead, but only while the fragment has an
                    // activity.
                    if ((allMetas != null && !allMetas.isEmpty()) || (allTrash != null && !allTrash.isEmpty())) {
                        // Live rows are added first with is_deleted false, then trash rows with
                        // is_deleted true. All entries are typed "MO", so the server tells kept
                        // from removed items by that flag alone.
                        ArrayList syncItems = new ArrayList();
                        if (allMetas != null) {
                            Iterator<DownloadMeta> metaIterator = allMetas.iterator();
                            while (metaIterator.hasNext()) {
                                DownloadMeta meta = metaIterator.next();
                                SyncRequest.SyncItem syncItem = new SyncRequest.SyncItem();
                                syncItem.type = "MO";
                                syncItem.video_id = meta.videoId;
                                syncItem.origin_name = meta.originTitle;
                                syncItem.title = meta.title;
                                syncItem.group_title = meta.series_name;
                                syncItem.thumbnail_path = meta.thumbnailPath;
                                syncItem.video_format = meta.videoFormat;
                                syncItem.audio_format = meta.audioFormat;
                                syncItem.quality = meta.quality;
                                syncItem.channel = meta.channel;
                                syncItem.duration = meta.duration;
                                syncItem.subtitle_lang = meta.subtitleLang;
                                syncItem.device = meta.device;
                                syncItem.size = meta.size;
                                syncItem.sourceUrl = meta.sourceUrl;
                                syncItem.is_deleted = false;
                                syncItems.add(syncItem);
                            }
                        }
                        if (allTrash != null) {
                            Iterator<DownloadMetaTrash> trashIterator = allTrash.iterator();
                            while (trashIterator.hasNext()) {
                                DownloadMetaTrash trash = trashIterator.next();
                                SyncRequest.SyncItem trashSyncItem = new SyncRequest.SyncItem();
                                trashSyncItem.type = "MO";
                                trashSyncItem.video_id = trash.videoId;
                                trashSyncItem.origin_name = trash.originTitle;
                                trashSyncItem.title = trash.title;
                                trashSyncItem.group_title = trash.series_name;
                                trashSyncItem.thumbnail_path = trash.thumbnailPath;
                                trashSyncItem.video_format = trash.videoFormat;
                                trashSyncItem.audio_format = trash.audioFormat;
                                trashSyncItem.quality = trash.quality;
                                trashSyncItem.channel = trash.channel;
                                trashSyncItem.duration = trash.duration;
                                trashSyncItem.subtitle_lang = trash.subtitleLang;
                                trashSyncItem.device = trash.device;
                                trashSyncItem.size = trash.size;
                                trashSyncItem.sourceUrl = trash.sourceUrl;
                                trashSyncItem.is_deleted = true;
                                syncItems.add(trashSyncItem);
                            }
                        }
                        syncItems.size();
                        if(allMetas != null) allMetas.size();
                        if(allTrash != null) allTrash.size();
                        Iterator syncIterator = syncItems.iterator();
                        while (syncIterator.hasNext()) {
                            String syncVideoId = ((SyncRequest.SyncItem) syncIterator.next()).video_id;
                        }
                        // SyncCallback receives the fragment and DAO to handle the response. The
                        // branch returns right after sending.
                        apiManager.sendPost("https://api.sync-host.example/v2/ezdown/downloads/sync", syncItems, new SyncCallback(ezdownFragment, downloadDao));
                        return;
                    } else if (ezdownFragment.getActivity() != null) {
                        ezdownFragment.getActivity().runOnUiThread(new EzdownRunnable(ezdownFragment, 4));
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                     // Any exception from the DAO or while building or sending the request ends
                     // the branch without notifying the fragment.
                     e.toString();
                     return;
                }
            case 1:
                // Type 1 receives a file name and download URL from the page's JavaScript bridge.
                // It acts only through the interface's host fragment.
                EzdownFragment.EzlabJavascriptInterface javascriptInterface = (EzdownFragment.EzlabJavascriptInterface) this.target;
                String fileName = (String) this.secondArg;
                String downloadUrl = (String) this.thirdArg;
                EzdownFragment hostFragment = javascriptInterface.fragment;
                // Needs the host attached, with an activity and no overlay showing. Because
                // overlayVisible is set to true before the worker starts, a second request that
                // arrives while it is true is ignored.
                if (hostFragment.isAdded() && hostFragment.getActivity() != null && !hostFragment.overlayVisible) {
                    // Uses the shared public Downloads folder and creates it if it does not exist
                    // yet.
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    if (!externalStoragePublicDirectory.exists()) {
                        externalStoragePublicDirectory.mkdirs();
                    }
                    File file = new File(externalStoragePublicDirectory, fileName);
                    // Names that resolve outside Downloads are dropped before the overlay flag or
                    // view changes, so a rejected request leaves the UI untouched.
                    if (!isInsideDirectory(externalStoragePublicDirectory, file)) {
                        return;
                    }
                    hostFragment.overlayVisible = true;
                    FragmentEzdownBinding fragmentEzdownBinding = hostFragment.binding;
                    if (fragmentEzdownBinding != null) {
                        // The overlay is shown only when the view binding still exists. The flag
                        // above is set even when the binding is null.
                        fragmentEzdownBinding.overlayView.setVisibility(View.VISIBLE);
                    }
                    // The transfer runs on a new thread through FileDownloadTask, which gets the
                    // URL, the target file, the folder and the original name.
                    new Thread(new FileDownloadTask(hostFragment, downloadUrl, file, externalStoragePublicDirectory, fileName)).start();
                    return;
                }
                return;
            case 2:
                // Type 2 is posted on the UI thread by case 9. It opens the trash sheet with the
                // trashed items, and thirdArg must be a FragmentActivity for the fragment manager
                // lookup.
                OfflineSecondFragment offlineSecondFragment = (OfflineSecondFragment) this.target;
                ArrayList trashItems = (ArrayList) this.secondArg;
                new TrashBottomSheetDialog(trashItems, new GuestTrashResultListener(offlineSecondFragment), 0).show(((FragmentActivity) ((Activity) this.thirdArg)).getSupportFragmentManager(), "customSheet");
                return;
            case 3:
                // Type 3 moves each removed item's live row into the trash table, matching rows by
                // videoId and title. Items with no matching row are skipped.
                GuestTrashConfirmListener listener = (GuestTrashConfirmListener) this.target;
                Context context = (Context) this.secondArg;
                ArrayList removedItems = (ArrayList) this.thirdArg;
                Fragment ownerFragment = listener.fragment;
                DownloadDao trashDao = AppDatabase.getInstance(context).downloadDao();
                // One timestamp, in seconds, is shared by every row trashed in this batch.
                double trashedAt = Common.currentTimeSeconds();
                Iterator removedIterator = removedItems.iterator();
                while (removedIterator.hasNext()) {
                    DownloadedItem removedItem = (DownloadedItem) removedIterator.next();
                    DownloadMeta metaByVideoIdAndTitle = trashDao.getMetaByVideoIdAndTitle(removedItem.videoId, removedItem.title);
                    if (metaByVideoIdAndTitle != null) {
                        DownloadMetaTrash downloadMetaTrash = new DownloadMetaTrash(metaByVideoIdAndTitle.filePath, metaByVideoIdAndTitle.videoId, metaByVideoIdAndTitle.channel, metaByVideoIdAndTitle.duration, metaByVideoIdAndTitle.title, metaByVideoIdAndTitle.originTitle, metaByVideoIdAndTitle.thumbnailPath, metaByVideoIdAndTitle.videoFormat, metaByVideoIdAndTitle.audioFormat, metaByVideoIdAndTitle.quality, metaByVideoIdAndTitle.subtitleLang, metaByVideoIdAndTitle.device, metaByVideoIdAndTitle.size, metaByVideoIdAndTitle.type, metaByVideoIdAndTitle.createdAt, trashedAt, metaByVideoIdAndTitle.series_name);
                        // sourceUrl is copied separately because the DownloadMetaTrash constructor
                        // used here takes no source URL.
                        downloadMetaTrash.sourceUrl = metaByVideoIdAndTitle.sourceUrl;
                        // The trash copy is written first, and only then is the live row deleted
                        // by the same videoId and title pair.
                        trashDao.insertTrash(downloadMetaTrash);
                        trashDao.deleteMeta(metaByVideoIdAndTitle.videoId, metaByVideoIdAndTitle.title);
                    }
                }
                // After the tables, the items are removed from the stored playlist and announced
                // in a broadcast limited to this app's package by setPackage.
                DownloadedPlaylistStore.removePlaylistItems(context, removedItems);
                // Copies the list into a new ArrayList to hand to putParcelableArrayListExtra.
                ArrayList broadcastItems = new ArrayList(removedItems);
                Intent intent = new Intent("com.dalletia.easydown.REMOVE_FROM_PLAYLIST");
                intent.setPackage(context.getPackageName());
                intent.putParcelableArrayListExtra("items", broadcastItems);
                context.sendBroadcast(intent);
                // FragmentActionTask type 4 is posted to the UI thread only while the owning
                // fragment is still attached.
                if (ownerFragment.isAdded()) {
                    ownerFragment.requireActivity().runOnUiThread(new FragmentActionTask(listener, 4));
                    return;
                }
                return;
            case 4:
                SharedMetaCallback callback = (SharedMetaCallback) this.target;
                Context sharedContext = (Context) this.secondArg;
                SharedMeta sharedMeta = (SharedMeta) this.thirdArg;
                SharedFragment sharedFragment = callback.fragment;
                // Type 4 stores a shared item. A result of -1, Room's value for a row that was not
                // inserted, shows the stored message and refreshes the fragment directly. Any
                // other result posts FragmentTaskRunnable type 6 to the UI thread instead.
                if (AppDatabase.getInstance(sharedContext).sharedDao().insertShared(sharedMeta) == -1) {
                    sharedFragment.showMessage(R.string.shared_stored_message);
                    sharedFragment.refreshUi();
                    return;
                }
                Activity activity = sharedFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentTaskRunnable(6, callback, sharedMeta));
                    return;
                }
                return;
            case 5:
                // Type 5 turns each downloaded item into a PendingPlayDownload row and writes them
                // all with one insertPendingPlayAll call. Here target is a Context.
                Context pendingContext = (Context) this.target;
                ArrayList pendingItems = (ArrayList) this.secondArg;
                LinkedHashMap orderByVideoId = (LinkedHashMap) this.thirdArg;
                DownloadDao pendingDao = AppDatabase.getInstance(pendingContext).downloadDao();
                ArrayList pendingDownloads = new ArrayList();
                Iterator pendingIterator = pendingItems.iterator();
                while (pendingIterator.hasNext()) {
                    DownloadedItem pendingItem = (DownloadedItem) pendingIterator.next();
                    PendingPlayDownload pendingPlayDownload = new PendingPlayDownload();
                    String videoId = pendingItem.videoId;
                    pendingPlayDownload.videoId = videoId;
                    pendingPlayDownload.title = pendingItem.title;
                    pendingPlayDownload.originName = pendingItem.origin_name;
                    pendingPlayDownload.channel = pendingItem.channel;
                    pendingPlayDownload.thumbnailPath = pendingItem.thumbnail_path;
                    pendingPlayDownload.videoFormat = pendingItem.video_format;
                    pendingPlayDownload.audioFormat = pendingItem.audio_format;
                    pendingPlayDownload.quality = pendingItem.quality;
                    pendingPlayDownload.duration = pendingItem.duration;
                    pendingPlayDownload.subtitleLang = pendingItem.subtitle_lang;
                    pendingPlayDownload.device = pendingItem.device;
                    pendingPlayDownload.size = pendingItem.size;
                    pendingPlayDownload.moDownloadId = pendingItem.mo_download_id;
                    pendingPlayDownload.moCreatedAt = pendingItem.mo_created_at;
                    pendingPlayDownload.seriesName = pendingItem.series_name;
                    // The position comes from the videoId map, or -1 when the id is missing. For
                    // example, with a map of {a→0, b→1}, item b gets 1 and item c gets -1.
                    pendingPlayDownload.intendedOrder = orderByVideoId.containsKey(videoId) ? ((Integer) orderByVideoId.get(pendingItem.videoId)).intValue() : -1;
                    pendingPlayDownload.userCancelled = false;
                    // Pending rows store createdAt in milliseconds. The trash timestamps written
                    // by types 3 and 12 are in seconds.
                    pendingPlayDownload.createdAt = System.currentTimeMillis();
                    pendingDownloads.add(pendingPlayDownload);
                }
                pendingDao.insertPendingPlayAll(pendingDownloads);
                pendingDownloads.size();
                return;
            case 6:
                // Type 6 refreshes the access token with the stored refresh token and reports back
                // on the UI thread. Each callback is posted only while the fragment still has an
                // activity.
                EzdownFragment tokenFragment = (EzdownFragment) this.target;
                Context tokenContext = (Context) this.secondArg;
                String refreshTokenValue = (String) this.thirdArg;
                try {
                    String expireDate = EzDownPreference.getAccessTokenExpireDate(tokenContext);
                    // A refresh is attempted when no expiry is stored or when Common.isExpired
                    // reports the stored value as passed. Any other stored value goes to
                    // FragmentTaskRunnable type 12 instead, with no network call.
                    if (TextUtils.isEmpty(expireDate) || Common.isExpired(expireDate)) {
                        AccessTokenResponse refreshToken = new RefreshApiManager(tokenContext).refreshToken(refreshTokenValue);
                        // Counts as success only with a non-null response, its success flag set
                        // and non-null data.
                        if (refreshToken != null && refreshToken.success && refreshToken.data != null) {
                            // All four token and expiry preferences are overwritten from the same
                            // response, so the access and refresh pairs stay matched.
                            EzDownPreference.putString(tokenContext, "KEY_ACCESS_TOKEN", refreshToken.data.access_token);
                            EzDownPreference.putString(tokenContext, "KEY_REFRESH_TOKEN", refreshToken.data.refresh_token);
                            EzDownPreference.putString(tokenContext, "KEY_ACCESS_TOKEN_EXPIRE_DATE", refreshToken.data.access_expires_at);
                            EzDownPreference.putString(tokenContext, "KEY_REFRESH_TOKEN_EXPIRE_DATE", refreshToken.data.refresh_expires_at);
                            String accessExpiresAt = refreshToken.data.access_expires_at;
                            if (tokenFragment.getActivity() != null) {
                                // On success, FragmentTaskRunnable type 13 receives the whole
                                // response.
                                tokenFragment.getActivity().runOnUiThread(new FragmentTaskRunnable(13, tokenFragment, refreshToken));
                                return;
                            }
                            return;
                        } else if (tokenFragment.getActivity() != null) {
                            // A null or unsuccessful response posts EzdownRunnable type 0.
                            tokenFragment.getActivity().runOnUiThread(new EzdownRunnable(tokenFragment, 0));
                            return;
                        } else {
                            return;
                        }
                    } else if (tokenFragment.getActivity() != null) {
                        tokenFragment.getActivity().runOnUiThread(new FragmentTaskRunnable(12, tokenFragment, tokenContext));
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // An exception from the preference read, the refresh call or the writes posts
                    // EzdownRunnable type 1, which is kept apart from type 0 for a rejected
                    // refresh.
                    if (tokenFragment.getActivity() != null) {
                        tokenFragment.getActivity().runOnUiThread(new EzdownRunnable(tokenFragment, 1));
                        return;
                    }
                    return;
                }

            case 7:
                // Waits for the finished file to appear, retrying up to three times ten seconds apart.
                OfflineSecondFragment pollingFragment = (OfflineSecondFragment) this.target;
                String taskKey = (String) this.secondArg;
                String targetVideoId = (String) this.thirdArg;
                // pendingProgress holds the retry count per task key, and pendingTasks holds the
                // runnable currently scheduled for that key.
                HashMap<String, Integer> retries = pollingFragment.pendingProgress;
                HashMap<String, Runnable> pendingTasks = pollingFragment.pendingTasks;
                // The running task first removes its own entry. A retry puts a new one back before
                // it is posted.
                pendingTasks.remove(taskKey);
                // A detached fragment stops polling at once through cancelPendingRunnable.
                if (!pollingFragment.isAdded()) {
                    pollingFragment.cancelPendingRunnable(taskKey);
                    return;
                }
                DownloadAdapter downloadAdapter = pollingFragment.adapter;
                DownloadItem downloadItem = null;
                if (downloadAdapter != null) {
                    Iterator<DownloadItem> itemIterator = downloadAdapter.items.iterator();
                    while (true) {
                        if (itemIterator.hasNext()) {
                            DownloadItem candidate = itemIterator.next();
                            if (targetVideoId.equals(candidate.videoId)) {
                                downloadItem = candidate;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // Polling also stops when the item has left the adapter or its progress is below
                // 100.
                if (downloadItem == null || downloadItem.progress < 100) {
                    pollingFragment.cancelPendingRunnable(taskKey);
                    return;
                }
                String foundPath = null;
                if (pollingFragment.isAdded()) {
                    File downloadDir = Common.getDownloadDir(pollingFragment.requireContext());
                    if (downloadDir.exists() && downloadDir.isDirectory()) {
                        // The series subfolder, named by sanitizeFileName, is searched only if it
                        // exists as a directory. Otherwise the main download folder is searched.
                        if (!TextUtils.isEmpty(downloadItem.series_name)) {
                            File seriesDir = new File(downloadDir, OfflineSecondFragment.sanitizeFileName(downloadItem.series_name));
                            if (seriesDir.exists() && seriesDir.isDirectory()) {
                                downloadDir = seriesDir;
                            }
                        }
                        // Extensions are tried in this order, and the first existing file with a
                        // length above zero wins. For example, title "Clip" checks Clip.mp4, then
                        // Clip.webm, Clip.m4a and Clip.opus.
                        String[] extensions = {"mp4", "webm", "m4a", "opus"};
                        for (int i = 0; i < 4; i++) {
                            String extension = extensions[i];
                            File candidateFile = new File(downloadDir, downloadItem.title + "." + extension);
                            if (candidateFile.exists() && candidateFile.length() > 0) {
                                foundPath = candidateFile.getAbsolutePath();
                                break;
                            }
                        }
                    }
                }
                // Once a file is found, the first adapter entry with that videoId is removed, the
                // empty state is updated and the list is reloaded under the current sort label.
                // The reload is fetched remotely when the login state is not 2 and loaded locally
                // when it is 2.
                if (foundPath != null) {
                    DownloadAdapter currentAdapter = pollingFragment.adapter;
                    if (currentAdapter != null) {
                        ArrayList adapterItems = currentAdapter.items;
                        int index = 0;
                        while (true) {
                            if (index < adapterItems.size()) {
                                if (downloadItem.videoId.equals(((DownloadItem) adapterItems.get(index)).videoId)) {
                                    pollingFragment.adapter.removeItem((DownloadItem) adapterItems.get(index));
                                    break;
                                } else {
                                    index++;
                                }
                            } else {
                                break;
                            }
                        }
                        pollingFragment.updateEmptyState();
                        FragmentOfflineSecondBinding offlineBinding = pollingFragment.binding;
                        if (offlineBinding != null) {
                            String sortLabel = offlineBinding.sortText.getText().toString();
                            if (Common.getLoginState(pollingFragment.requireContext()) != 2) {
                                pollingFragment.fetchRemoteList(sortLabel);
                            } else {
                                pollingFragment.loadSorted(sortLabel);
                            }
                        }
                    }
                    pollingFragment.cancelPendingRunnable(taskKey);
                    return;
                }
                // The count goes up on every miss. The first check stores 1 and reposts, the
                // second stores 2 and reposts, and the third computes 3 and gives up, so each key
                // gets at most three checks.
                int retryCount = retries.getOrDefault(taskKey, 0).intValue() + 1;
                if (retryCount < 3) {
                    retries.put(taskKey, retryCount);
                    TaskRunnable retryTask = new TaskRunnable(pollingFragment, taskKey, targetVideoId, 7);
                    pendingTasks.put(taskKey, retryTask);
                    // The retry is posted to the fragment's main handler 10000 ms later, and the
                    // task is registered in pendingTasks first so it can be cancelled.
                    pollingFragment.mainHandler.postDelayed(retryTask, 10000L);
                    return;
                }
                pollingFragment.cancelPendingRunnable(taskKey);
                return;
            case 8:
                OfflineSecondFragment pendingFragment = (OfflineSecondFragment) this.target;
                List pendingList = (List) this.thirdArg;
                DownloadDao pendingDownloadDao = (DownloadDao) this.secondArg;
                // Type 8 sorts each pending row into one of three outcomes and fills selectedIds
                // and idToVideoId along the way.
                HashMap idToVideoId = pendingFragment.idToVideoId;
                HashSet selectedIds = pendingFragment.selectedIds;
                Iterator pendingPlayIterator = pendingList.iterator();
                while (pendingPlayIterator.hasNext()) {
                    PendingPlayDownload pending = (PendingPlayDownload) pendingPlayIterator.next();
                    // A row still queued in DownloadService under its videoId prefix is only
                    // marked selected and mapped, and is not added to the adapter here.
                    if (DownloadService.hasPendingWithPrefix(pending.videoId)) {
                        selectedIds.add(pending.moDownloadId);
                        idToVideoId.put(pending.moDownloadId, pending.videoId);
                    } else if (pendingFragment.findExistingFile(OfflineSecondFragment.fromPendingDownload(pending)) != null) {
                        // When the finished file already exists, FragmentTaskRunnable type 17 runs
                        // on a new thread with the DAO and the row. The row is not selected or
                        // mapped.
                        new Thread(new FragmentTaskRunnable(17, pendingDownloadDao, pending)).start();
                    } else {
                        // The item is audio-only only when its quality equals "AUDIO_ONLY".
                        boolean audioOnly = !TextUtils.isEmpty(pending.quality) && "AUDIO_ONLY".equals(pending.quality);
                        // Any other row becomes a STOPPED item at progress 0, merged into the
                        // adapter and marked selected, so it can be restarted.
                        DownloadItem stoppedItem = new DownloadItem(pending.videoId, pending.title, pending.thumbnailPath, null, audioOnly);
                        stoppedItem.progress = 0;
                        stoppedItem.isStopped = true;
                        stoppedItem.downloadState = DownloadItem.DownloadState.STOPPED;
                        stoppedItem.video_format = pending.videoFormat;
                        stoppedItem.audio_format = pending.audioFormat;
                        stoppedItem.quality = pending.quality;
                        stoppedItem.channel = pending.channel;
                        stoppedItem.duration = pending.duration;
                        stoppedItem.subtitle_lang = pending.subtitleLang;
                        stoppedItem.origin_name = pending.originName;
                        stoppedItem.mo_download_id = pending.moDownloadId;
                        stoppedItem.series_name = pending.seriesName;
                        selectedIds.add(stoppedItem.mo_download_id);
                        idToVideoId.put(pending.moDownloadId, pending.videoId);
                        DownloadAdapter targetAdapter = pendingFragment.adapter;
                        if (targetAdapter != null) {
                            targetAdapter.addOrMerge(stoppedItem);
                        }
                    }
                }
                // The empty state and the adapter selection are updated once, after every row is
                // handled.
                pendingFragment.updateEmptyState();
                pendingFragment.syncSelectionToAdapter();
                return;
            case 9:
                OfflineSecondFragment trashFragment = (OfflineSecondFragment) this.target;
                Context trashContext = (Context) this.secondArg;
                Activity trashActivity = (Activity) this.thirdArg;
                // Type 9 loads every download trash row, converts each to a DownloadedItem and
                // posts type 2 to show the trash sheet.
                List<DownloadMetaTrash> trashList = AppDatabase.getInstance(trashContext).downloadDao().getAllTrash();
                if (trashList != null) {
                    trashList.size();
                }
                ArrayList trashedItems = new ArrayList();
                for (DownloadMetaTrash trashEntry : trashList) {
                    double trashedTime = trashEntry.trashedAt;
                    // The pc id, pc time and mo id are passed as -1. trashedAt goes in the slot
                    // that case 11 fills with moCreatedAt.
                    trashedItems.add(new DownloadedItem(trashEntry.videoId, trashEntry.title, trashEntry.originTitle, trashEntry.channel, trashEntry.filePath, trashEntry.thumbnailPath, trashEntry.videoFormat, trashEntry.audioFormat, trashEntry.quality, trashEntry.duration, trashEntry.subtitleLang, trashEntry.device, trashEntry.size, -1, -1.0d, -1, trashedTime, trashEntry.series_name));
                }
                if (trashFragment.isAdded()) {
                    // The follow-up is posted only while the fragment is attached, and it carries
                    // the activity that case 2 needs.
                    trashFragment.requireActivity().runOnUiThread(new TaskRunnable(trashFragment, trashedItems, trashActivity, 2));
                    return;
                }
                return;
            case 10:
                OfflineSecondFragment cleanupFragment = (OfflineSecondFragment) this.target;
                // Type 10 drops adapter items whose videoId is absent from the keep set and is not
                // still queued in DownloadService. Items with a null videoId are kept.
                HashSet keepVideoIds = (HashSet) this.secondArg;
                Context cleanupContext = (Context) this.thirdArg;
                if (cleanupFragment.adapter != null) {
                    // Iterates over a snapshot because removeItem changes adapter.items, and
                    // removing from the list being iterated would throw
                    // ConcurrentModificationException.
                    ArrayList currentItems = new ArrayList((ArrayList<DownloadItem>) cleanupFragment.adapter.items);
                    ArrayList staleItems = new ArrayList();
                    Iterator currentIterator = currentItems.iterator();
                    while (currentIterator.hasNext()) {
                        DownloadItem currentItem = (DownloadItem) currentIterator.next();
                        if (currentItem.videoId != null && !keepVideoIds.contains(currentItem.videoId) && !DownloadService.hasPendingWithPrefix(currentItem.videoId)) {
                            staleItems.add(currentItem);
                        }
                    }
                    // The empty state and list reload run only when at least one item was removed.
                    // The reload is remote unless the login state is 2.
                    if (!staleItems.isEmpty()) {
                        Iterator staleIterator = staleItems.iterator();
                        while (staleIterator.hasNext()) {
                            DownloadItem staleItem = (DownloadItem) staleIterator.next();
                            cleanupFragment.adapter.removeItem(staleItem);
                        }
                        cleanupFragment.updateEmptyState();
                        FragmentOfflineSecondBinding cleanupBinding = cleanupFragment.binding;
                        if (cleanupBinding != null) {
                            String sortLabel = cleanupBinding.sortText.getText().toString();
                            if (Common.getLoginState(cleanupContext) != 2) {
                                cleanupFragment.fetchRemoteList(sortLabel);
                            } else {
                                cleanupFragment.loadSorted(sortLabel);
                            }
                        }
                    }
                }
                return;
            case 11:
                OfflineSecondFragment cacheFragment = (OfflineSecondFragment) this.target;
                Context cacheContext = (Context) this.secondArg;
                String sortOption = (String) this.thirdArg;
                try {
                    // Type 11 rebuilds the member list from cached rows, keeping only rows with a
                    // local file, then sorts the rows and posts them.
                    List<MemberDownloadCache> allCache = AppDatabase.getInstance(cacheContext).downloadDao().getAllCache();
                    if(allCache != null) allCache.size();
                    ArrayList cachedItems = new ArrayList();
                    // Counts cache entries whose local file is missing.
                    int missingCount = 0;
                    if (allCache != null) {
                        for (MemberDownloadCache memberDownloadCache : allCache) {
                            // This FileItem carries only the id, title and format that
                            // findLocalFile uses to locate the file.
                            DownloadFilesResponse.FileItem fileItem = new DownloadFilesResponse.FileItem();
                            fileItem.video_id = memberDownloadCache.videoId;
                            fileItem.title = memberDownloadCache.title;
                            fileItem.video_format = memberDownloadCache.videoFormat;
                            String localPath = cacheFragment.findLocalFile(fileItem);
                            if (localPath == null) {
                                missingCount++;
                            } else {
                                double pcCreatedAt = memberDownloadCache.pcCreatedAt;
                                // The found local path replaces the cached path, so every listed
                                // item points to a file that existed when this branch checked.
                                cachedItems.add(new DownloadedItem(memberDownloadCache.videoId, memberDownloadCache.title, memberDownloadCache.originName, memberDownloadCache.channel, localPath, memberDownloadCache.thumbnailPath, memberDownloadCache.videoFormat, memberDownloadCache.audioFormat, memberDownloadCache.quality, memberDownloadCache.duration, memberDownloadCache.subtitleLang, memberDownloadCache.device, memberDownloadCache.size, memberDownloadCache.pcDownloadId, pcCreatedAt, memberDownloadCache.moDownloadId, memberDownloadCache.moCreatedAt, memberDownloadCache.groupTitle));
                            }
                        }
                    }
                    // An empty list or a null sort option keeps the rows in DAO order.
                    if (!cachedItems.isEmpty() && sortOption != null) {
                        String sortKey = cacheFragment.sortKeyFor(sortOption);
                        if ("TITLE".equals(sortKey)) {
                            Collections.sort(cachedItems, new DownloadSortComparator(3));
                        } else if ("SIZE".equals(sortKey)) {
                            Iterator sizeIterator = cachedItems.iterator();
                            while (sizeIterator.hasNext()) {
                                DownloadedItem cachedItem = (DownloadedItem) sizeIterator.next();
                                // A row with a stored size of 0 or less takes the file length
                                // before sorting. For example, a row with size 0 and a 5 MB file
                                // sorts as 5 MB.
                                if (cachedItem.size <= 0 && cachedItem.path != null) {
                                    File cachedFile = new File(cachedItem.path);
                                    if (cachedFile.exists()) {
                                        cachedItem.size = cachedFile.length();
                                    }
                                }
                            }
                            Collections.sort(cachedItems, new DownloadSortComparator(4));
                        } else {
                            // Any sort key other than TITLE or SIZE uses comparator 5.
                            Collections.sort(cachedItems, new DownloadSortComparator(5));
                        }
                    }
                    cachedItems.size();
                    if (cacheFragment.isAdded()) {
                        // FragmentTask type 2 receives the items and the missing count on the UI
                        // thread, only while the fragment is attached.
                        cacheFragment.requireActivity().runOnUiThread(new FragmentTask(cacheFragment, cachedItems, missingCount, 2));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception ends the branch with no UI update.
                    e.getMessage();
                    return;
                }

            case 12:
                SharedFragment trashingFragment = (SharedFragment) this.target;
                Context trashingContext = (Context) this.secondArg;
                ArrayList trashingMetas = (ArrayList) this.thirdArg;
                // Type 12 copies each shared row into the shared trash table, deletes it by
                // videoId, then posts type 13 to update the list.
                SharedDao sharedDao = AppDatabase.getInstance(trashingContext).sharedDao();
                // Seconds with a fraction, for example 12345 ms becomes 12.345, and one value is
                // shared by every row in the batch.
                double trashedAtSeconds = ((double) System.currentTimeMillis()) / 1000.0d;
                Iterator sharedIterator = trashingMetas.iterator();
                while (sharedIterator.hasNext()) {
                    SharedMeta trashingMeta = (SharedMeta) sharedIterator.next();
                    sharedDao.insertSharedTrash(new SharedMetaTrash(trashingMeta.videoId, trashingMeta.url, trashingMeta.title, trashingMeta.originTitle, trashingMeta.channel, trashingMeta.thumbnailUrl, trashingMeta.duration, trashingMeta.isShorts, trashingMeta.fileSize, trashingMeta.createdAt, trashedAtSeconds));
                    sharedDao.deleteShared(trashingMeta.videoId);
                }
                Activity hostActivity = trashingFragment.getActivity();
                if (hostActivity != null) {
                    hostActivity.runOnUiThread(new TaskRunnable(trashingFragment, trashingMetas, hostActivity, 13));
                    return;
                }
                return;
            default:
                // Runs on the UI thread for type 13. It removes the metas from the adapter and
                // from the fragment's own item list.
                SharedFragment removedFragment = (SharedFragment) this.target;
                ArrayList<SharedMeta> removedMetas = (ArrayList) this.secondArg;
                FragmentActivity toastActivity = (FragmentActivity) this.thirdArg;
                removedFragment.adapter.removeMetas(removedMetas);
                for (SharedMeta removedMeta : removedMetas) {
                    // Each removal matches entries through SharedMetaVideoIdPredicate type 2 built
                    // from one meta.
                    removedFragment.items.removeIf(new SharedMetaVideoIdPredicate(removedMeta, 2));
                }
                // The empty state follows the adapter's list, and the toast shows how many items
                // were moved.
                removedFragment.updateEmptyState(removedFragment.adapter.items.isEmpty());
                CustomToast.showToast(toastActivity, removedFragment.getString(R.string.shared_remove_trash_confirm, removedMetas.size()), false);
                return;
        }
    }
}
