/*
 * Runs one of twenty-five small jobs, picked by __flag, after casting target and arg to the types
 * that case expects. Most jobs update a fragment, adapter or spinner, or call a Room DAO. Cases 2
 * and 23 do blocking work first, such as file listing, thumbnail extraction and DAO reads. They
 * then hand their results to the UI thread through runOnUiThread. Case 23 does this by posting a
 * new case 22 instance. The casts are unchecked, so a flag paired with the wrong objects fails
 * with ClassCastException only when run() executes, and any flag outside 0 to 23 takes the default
 * branch, which deletes shared rows.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalletia.easydown.adapter.ChannelHeaderAdapter;
import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.adapter.FullProfileChannelAdapter;
import com.dalletia.easydown.adapter.HomeTabAdapter;
import com.dalletia.easydown.adapter.ProfileChannelAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.ThumbnailCache;
import com.dalletia.easydown.common.UrlSnifferLoadingDialog;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.SubscribeChannelData;
import com.dalletia.easydown.retrofit.response.AccessTokenResponse;
import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadInfo;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.PendingPlayDownload;
import com.dalletia.easydown.room.SharedDao;
import com.dalletia.easydown.room.SharedMeta;
import com.dalletia.easydown.room.SharedMetaTrash;
import com.dalletia.easydown.room.searchHistory.SearchHistory;
import com.dalletia.easydown.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs one of several fragment and database tasks, chosen by the task id passed to the constructor.
 */
public final class FragmentTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is fixed at construction, so each instance performs the same
     * job every time it runs.
     */
    public final int __flag;
    /**
     * Receiver of the job. run() casts it to whatever the chosen case needs: a fragment, a
     * JavaScript interface, a listener, a DAO or a Context.
     */
    public final java.lang.Object target;
    /**
     * Payload of the job, such as a JSON string, a list of ids, a DownloadInfo or a Context. Its
     * type depends on the flag in the same way as target.
     */
    public final java.lang.Object arg;

    /**
     * Stores the three values without checking that target and arg suit the flag. A mismatch
     * surfaces only when run() casts them.
     */
    public FragmentTaskRunnable(final int __flag, final java.lang.Object target, final java.lang.Object arg) {
        this.__flag = __flag;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (__flag) {
            case 0: {
            final EzdownFragment.EzlabJavascriptInterface this_jsi = (EzdownFragment.EzlabJavascriptInterface) target;

                final String social_json = (String) arg;
                try {
                    // Reads the invite fields from the JSON sent by the page. optString returns an
                    // empty string for any missing key, so only malformed JSON reaches the catch,
                    // and the share is then skipped.
                    JSONObject obj = new JSONObject(social_json);
                    String inviteCode = obj.optString("invite_code", "");
                    String expiredDate = obj.optString("expired_date", "");
                    String description = obj.optString("description", "");
                    String imageUrl = obj.optString("image_url", "");
                    // The page's title field becomes the messenger text, and its content field
                    // becomes the general text passed to shareInviteLink.
                    String messenger_content = obj.optString("title", "");
                    String general_content = obj.optString("content", "");
                    Common.shareInviteLink(this_jsi.fragment.getActivity(), inviteCode, expiredDate, description, imageUrl, messenger_content, general_content);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            break;
            case 1: {
            final HomeMainFragment.HomeJavascriptInterface this_jsi = (HomeMainFragment.HomeJavascriptInterface) target;

                final java.util.ArrayList finalTabParams = (java.util.ArrayList) arg;
                HomeMainFragment homeMainFragment = this_jsi.homeFragment;
                // Stops once the fragment is detached or its view binding is cleared, because the
                // tab list below needs both the activity and the binding.
                if (!homeMainFragment.isAdded() || homeMainFragment.binding == null) return;
                java.util.ArrayList<String> allTabs = new java.util.ArrayList<>();
                // explorer is always the first tab, followed by the page's tabs in their given
                // order. For example, tabs [a, b] give the adapter [explorer, a, b].
                allTabs.add("explorer");
                allTabs.addAll(finalTabParams);
                FragmentActivity activity = homeMainFragment.getActivity();
                HomeTabAdapter homeTabAdapter = new HomeTabAdapter(activity, allTabs, homeMainFragment);
                // The new adapter is stored in tabAdapter and then attached from that field, so it
                // replaces any earlier tab adapter on the horizontal list.
                homeMainFragment.tabAdapter = homeTabAdapter;
                homeMainFragment.binding.tabRecyclerView.setLayoutManager(new LinearLayoutManager(homeMainFragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
                homeMainFragment.binding.tabRecyclerView.setAdapter(homeMainFragment.tabAdapter);
            }
            break;
            case 2: {
            final OfflineSecondFragment this_ = (OfflineSecondFragment) target;

                String finalSortBy = (String) arg;
                // Builds the offline list by joining files in the download directory with
                // DownloadMeta rows from Room. The DAO read and the per-file thumbnail and
                // metadata work block, and the finished list is handed to the UI thread at the
                // end.
                DownloadDao dao = AppDatabase.getInstance(this_.requireContext()).downloadDao();

                File folder = Common.getDownloadDir(this_.requireContext());

                String folderPath = folder.getAbsolutePath();
                boolean folderExists = folder.exists();
                boolean isDirectory = folder.isDirectory();

                ArrayList<DownloadedItem> items = new ArrayList<>();

                if (folder.exists() && folder.isDirectory()) {
                    // NameFilter("", 1) decides which directory entries become candidates.
                    // listFiles returns null on an I/O error, and that case yields an empty list.
                    File[] files = folder.listFiles(new NameFilter("", 1));

                    if (files == null) {
                        items = new ArrayList<>();
                    } else {
                        List<DownloadMeta> metas = dao.getAllMetas();
                        for (int i = 0; i < metas.size(); i++) {
                            String dbFilePath = metas.get(i).filePath;
                        }
                        items = new ArrayList<>();
                        // Each file is matched to the first meta whose filePath occurs as a
                        // substring of the file's absolute path, and the break below then ends the
                        // inner loop. A file therefore yields at most one item, and files with no
                        // matching row are left out. The order of metas decides ties: a stored
                        // path a.mp4 also matches a file /x/ba.mp4.
                        for (File f : files) {
                            f.getAbsolutePath();
                            // DB file_path가 실제 파일 경로에 포함되면 같은 항목으로 본다
                            for (DownloadMeta meta : metas) {
                                String filePathInfo = f.getAbsolutePath();
                                String dbFilePath = meta.filePath;
                                if (f.getAbsolutePath().contains(meta.filePath)) {
                                    // 파일명에서 확장자 제거
                                    String fileName = f.getName();
                                    int dotIndex = fileName.lastIndexOf('.');
                                    if (dotIndex > 0) {
                                        fileName.substring(0, dotIndex);
                                    }

                                    // 캐시에 썸네일이 없으면 영상에서 만들어 캐시에 넣는다
                                    ThumbnailCache cache = ThumbnailCache.getInstance();
                                    Bitmap cached;
                                    if (filePathInfo != null) {
                                        cached = (Bitmap) cache.cache.get(filePathInfo);
                                    } else {
                                        cached = null;
                                    }
                                    if (cached == null) {
                                        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePathInfo, MediaStore.Images.Thumbnails.MINI_KIND);
                                        // A null thumbnail, for example from a file that is not a
                                        // decodable video, is not cached. It is therefore tried
                                        // again on every refresh.
                                        if (thumbnail != null) {
                                            ThumbnailCache thumbnailCache = ThumbnailCache.getInstance();
                                            if (filePathInfo != null) {
                                                thumbnailCache.cache.put(filePathInfo, thumbnail);
                                            }
                                        }
                                    }

                                    // The retriever is released in finally, so its native
                                    // resources are freed even when setDataSource throws on an
                                    // unreadable file. Failures of release itself are swallowed.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        retriever.setDataSource(filePathInfo);
                                        String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                        String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    } catch (Exception e) {
                                        e.getMessage();
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                    }

                                    // Most fields come from the matched row, but the path is the
                                    // absolute path of the file actually found on disk.
                                    DownloadedItem item = new DownloadedItem(
                                            meta.videoId,
                                            meta.title,
                                            meta.originTitle,
                                            meta.channel,
                                            f.getAbsolutePath(),
                                            meta.thumbnailPath,
                                            meta.videoFormat,
                                            meta.audioFormat,
                                            meta.quality,
                                            meta.duration,
                                            meta.subtitleLang,
                                            meta.device,
                                            meta.size,
                                            -1,
                                            -1.0,
                                            1,
                                            meta.createdAt,
                                            meta.series_name
                                    );
                                    // sourceUrl is not a constructor parameter, so it is copied
                                    // onto the item separately.
                                    item.sourceUrl = meta.sourceUrl;
                                    f.getAbsolutePath();
                                    f.getAbsolutePath().equals(meta.filePath);
                                    items.add(item);
                                    break; // 매칭 완료
                                }
                            }
                        }
                    }
                } else {
                    items = new ArrayList<>();
                }

                // Sorting happens only with a sort key and a non-empty list. Otherwise items keep
                // the order in which files were matched.
                if (!items.isEmpty() && finalSortBy != null) {
                    // The fragment maps the given label to a key. TITLE uses comparator mode 0,
                    // SIZE uses mode 1, and any other key falls to mode 2.
                    String sortBy = this_.sortKeyFor(finalSortBy);
                    if ("TITLE".equals(sortBy)) {
                        Collections.sort(items, new DownloadSortComparator(0));
                    } else if ("SIZE".equals(sortBy)) {
                        // 크기가 0 이하인 경우 파일 실제 크기로 대체
                        for (DownloadedItem itemObj : items) {
                            // This must run before the SIZE sort, so rows with a stored size of 0
                            // or less sort by their real length. For example, a row with size 0
                            // whose file is 5,000,000 bytes sorts as 5,000,000. A missing file
                            // keeps its stored value.
                            if (itemObj.size <= 0 && itemObj.path != null) {
                                File fileName = new File(itemObj.path);
                                if (fileName.exists()) itemObj.size = fileName.length();
                            }
                        }
                        Collections.sort(items, new DownloadSortComparator(1));
                        for (int i = 0; i < items.size(); i++) {
                            String title = items.get(i).title;
                            long size = items.get(i).size;
                            Common.formatFileSize(items.get(i).size);
                        }
                    } else {
                        Collections.sort(items, new DownloadSortComparator(2));
                    }
                }

                // The fragment may have been detached while the directory was scanned. Returning
                // here drops the result instead of touching a fragment without an activity.
                if (!this_.isAdded()) return;

                Activity activityDL = this_.getActivity();
                if (activityDL != null) {
                    File sysDownloadDir = Common.getDownloadDir(activityDL);
                    File[] physicalFiles = sysDownloadDir.listFiles();
                    sysDownloadDir.getAbsolutePath();
                    if (physicalFiles != null)
                        for (File pf : physicalFiles) {
                            pf.getName();
                            pf.length();
                            pf.isDirectory();
                        }

                    for (int i = 0; i < items.size(); i++) {
                        String videoId = items.get(i).videoId;
                    }

                    // 다운로드 목록 갱신
                    activityDL.runOnUiThread(new OfflineSecondListRunnable(this_, items, 0));
                }
            }
            break;
            case 3: {
            final OfflineListener this_tl = (OfflineListener) target;

                final DialogFragment loadingDialog = (UrlSnifferLoadingDialog) arg;
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state. The owner refreshes only after the dialog is closed.
                loadingDialog.dismissAllowingStateLoss();
                this_tl.owner.refreshOnShow();
            }
            break;
            case 4: {
            final GuestTrashConfirmListener this_tl = (GuestTrashConfirmListener) target;

                final java.util.ArrayList updated = (java.util.ArrayList) arg;
                // Copies the adapter's items and removes every entry that equals one in updated.
                // The remainder goes back to the adapter before the selection is cleared and the
                // empty view, select-all button and grouped mode are refreshed.
                java.util.List<DownloadedItem> remaining = new ArrayList<>(this_tl.fragment.groupedAdapter.getAllItems());
                remaining.removeAll(updated);
                this_tl.fragment.groupedAdapter.setItems(remaining);
                this_tl.fragment.removeSelected(updated);
                this_tl.fragment.updateListVisibility();
                this_tl.fragment.updateSelectAllButton();
                this_tl.fragment.updateGroupedMode();
            }
            break;
            case 5: {
            final DeleteConfirmListener this_ifc = (DeleteConfirmListener) target;

                final java.util.ArrayList deletedUrls = (java.util.ArrayList) arg;
                com.dalletia.easydown.room.ImportedDao importedDao = AppDatabase.getInstance(this_ifc.fragment.requireContext()).importedDao();
                // Each element is cast to String and its imported row is deleted by URL. An empty
                // list deletes nothing, and a non-String element throws ClassCastException partway
                // through.
                for (Object url : deletedUrls) importedDao.deleteImported((String) url);
            }
            break;
            case 6: {
            final SharedMetaCallback this_ifc = (SharedMetaCallback) target;

                final SharedMeta meta = (SharedMeta) arg;

                // UI 업데이트
                SharedFragment sf = this_ifc.fragment;
                // The new item is put at index 0, then sortItems reorders the list. Its final
                // position therefore follows the current sort, not the insertion.
                sf.progressView.setVisibility(View.GONE);
                sf.items.add(0, meta);

                // 정렬 적용
                sf.sortItems();
            }
            break;
            case 7: {
            final SubscribeFirstFragment.SubscribeJavascriptInterface this_jsi = (SubscribeFirstFragment.SubscribeJavascriptInterface) target;

                final SubscribeChannelData data = (SubscribeChannelData) arg;
                final ChannelHeaderAdapter adapter = this_jsi.fragment.channelHeaderAdapter;
                final List channelList = data.getChannelList();

                // The header row is shown only when the channel list is non-empty. The old value
                // is kept so the outer adapter is notified only on a change: row 0 is inserted
                // when the header appears and removed when it disappears.
                boolean oldHasHeader = adapter.hasHeader;
                adapter.hasHeader = channelList != null && !channelList.isEmpty();
                ProfileChannelAdapter profileAdapter = adapter.profileChannelAdapter;
                // The inner adapter gets a fresh list instead of having the old one cleared, and a
                // null channel list leaves that list empty.
                profileAdapter.items = new ArrayList<>();
                if (channelList != null) profileAdapter.items.addAll(channelList);
                profileAdapter.notifyDataSetChanged();
                if (oldHasHeader != adapter.hasHeader) {
                    if (adapter.hasHeader) adapter.notifyItemInserted(0);
                    else adapter.notifyItemRemoved(0);
                }
                // The loading layout is shown only when the page has loaded, the video list has
                // not arrived yet and the binding still exists.
                if (this_jsi.fragment.isPageLoaded && !this_jsi.fragment.videoListReceived && this_jsi.fragment.binding != null)
                    this_jsi.fragment.binding.loadingLayout.rootView.setVisibility(View.VISIBLE);
            }
            break;
            case 8: {
            final SubscribeSecondFragment.SubscribeJavascriptInterface this_jsi = (SubscribeSecondFragment.SubscribeJavascriptInterface) target;

                final SubscribeChannelData data = (SubscribeChannelData) arg;
                final SubscribeSecondFragment f = this_jsi.fragment;

                FullProfileChannelAdapter adapter = f.adapter;
                // A null channel list is treated as empty, so the adapter is refreshed even when
                // the sort value is missing and the method returns below.
                List channelList = data.getChannelList() != null ? data.getChannelList() : new ArrayList<>();
                adapter.channels = new ArrayList<>();
                adapter.channels.addAll(channelList);
                adapter.notifyDataSetChanged();

                String currentFilter = data.getSort();
                // Without a spinner, a sort text or a context, the spinner keeps its selection and
                // is not made visible here.
                if (f.spinner == null || currentFilter == null || f.context == null)
                    return;

                // targetIndex is used as a spinner position, so the order of these three labels is
                // tied to the order of the spinner's entries.
                String[] chips = {f.getResources().getString(com.dalletia.easydown.R.string.video_latest), f.getResources().getString(com.dalletia.easydown.R.string.video_oldest), f.getResources().getString(com.dalletia.easydown.R.string.video_hottest)};
                int targetIndex = -1;
                for (int i = 0; i < chips.length; i++) {
                    // Matching runs both ways by substring, and the first hit wins. For example,
                    // text containing the second label gives targetIndex 1. No hit leaves -1.
                    if (currentFilter.contains(chips[i]) || chips[i].contains(currentFilter)) {
                        targetIndex = i;
                        break;
                    }
                }

                // When the spinner must move, sortLocked is raised before setSelection, and
                // SubscribeSpinnerRunnable mode 1 is posted to the view's queue so it runs after
                // this pass. When no move is needed or no label matched, the spinner is simply
                // shown.
                if (targetIndex >= 0 && f.spinner.getSelectedItemPosition() != targetIndex) {
                    f.sortLocked = true;
                    f.spinner.setSelection(targetIndex);
                    f.spinner.post(new SubscribeSpinnerRunnable(f, 1));
                } else {
                    f.spinner.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 9: {
            final DownloadSettingsFragment this_ = (DownloadSettingsFragment) target;

                final DownloadInfo info = (DownloadInfo) arg;
                // A detached fragment or a missing binding ends the job. ready is set only after
                // the format and resolution are stored and both are selected in the UI.
                if (!this_.isAdded() || this_.binding == null) return;
                this_.format = info.video_format;
                this_.resolution = info.quality;

                DownloadSettingsFragment.selectSpinnerValue(this_.binding.formatSpinner, this_.format);
                this_.selectResolution(info.quality);
                this_.ready = true;
            }
            break;
            case 10: {
            final EzDownDownloadFragment this_c = (EzDownDownloadFragment) target;

                final String currentUrl = (String) arg;
                // The URL is passed on only when the shared fragment exists. Otherwise it is
                // dropped.
                if (this_c.sharedFragment != null)
                    this_c.sharedFragment.handleSharedUrl(currentUrl);
            }
            break;
            case 11: {
            final EzdownFragment this_c = (EzdownFragment) target;

                final String currentUrl = (String) arg;
                // The toast text is the detecting_url string with the URL filled in as its format
                // argument.
                CustomToast.showToast(
                        this_c.getActivity(),
                        this_c.getString(com.dalletia.easydown.R.string.detecting_url, currentUrl),
                        false
                );
            }
            break;
            case 12: {
            final EzdownFragment this_c = (EzdownFragment) target;

                final Context loginContext = (Context) arg;
                // Cookies are synced with the stored token before loadPage, so the reload of
                // currentUrl happens after the token is applied.
                String accessToken = EzDownPreference.getAccessToken(loginContext);
                this_c.syncCookies(accessToken);
                this_c.loadPage(this_c.currentUrl);
            }
            break;
            case 13: {
            final EzdownFragment this_c = (EzdownFragment) target;

                final AccessTokenResponse accessToken = (AccessTokenResponse) arg;
                // Same order as case 12, but the token comes from the response. accessToken.data
                // must be non-null, or this throws NullPointerException.
                this_c.syncCookies(accessToken.data.access_token);
                this_c.loadPage(this_c.currentUrl);

                // Broadcast login state change
                if (this_c.isAdded()) {
                    Intent intent = new Intent("com.dalletia.easydown.ACTION_LOGIN_STATE_CHANGED");
                    this_c.requireContext().sendBroadcast(intent);
                }
            }
            break;
            case 14: {
            final EzdownInfoFragment this_sp1 = (EzdownInfoFragment) target;

                final DownloadInfo info = (DownloadInfo) arg;
                if (this_sp1.isAdded() && this_sp1.binding != null) {
                    // The spinners are filled in this pairing: video_format goes to speedSpinner,
                    // audio_format to languageSpinner and quality to qualitySpinner. initialized
                    // is set only when the fragment is attached with a binding.
                    EzdownInfoFragment.selectSpinnerItem(this_sp1.binding.speedSpinner, info.video_format);
                    EzdownInfoFragment.selectSpinnerItem(this_sp1.binding.languageSpinner, info.audio_format);
                    EzdownInfoFragment.selectSpinnerItem(this_sp1.binding.qualitySpinner, info.quality);
                    this_sp1.initialized = true;
                }
            }
            break;
            case 15: {
            final EzdownSettingsFragment this_sp = (EzdownSettingsFragment) target;

                final DownloadInfo info = (DownloadInfo) arg;
                if (!this_sp.isAdded() || this_sp.binding == null) return;

                // The saved values are kept as the initial codec and resolution before they are
                // selected, and initialized is set last.
                this_sp.initialVideoCodec = info.video_format;
                this_sp.initialAudioCodec = info.audio_format;
                this_sp.initialResolution = info.quality;

                EzdownSettingsFragment.selectSpinnerItem(this_sp.binding.speedSpinner, this_sp.initialVideoCodec);
                EzdownSettingsFragment.selectSpinnerItem(this_sp.binding.languageSpinner, this_sp.initialAudioCodec);
                EzdownSettingsFragment.selectSpinnerItem(this_sp.binding.qualitySpinner, this_sp.initialResolution);

                this_sp.initialized = true;
            }
            break;
            case 16: {
            final OfflineSecondFragment this_ = (OfflineSecondFragment) target;

                final List<ActiveDownload> activeDownloads = (List<ActiveDownload>) arg;
                // Restores unfinished downloads from the database into the adapter. A row is
                // skipped when DownloadService has a pending job whose key starts with its
                // videoId, or when its videoId is already in adapter.items.
                for (ActiveDownload active : activeDownloads) {
                    if (DownloadService.hasPendingWithPrefix(active.videoId)) continue;
                    // duplicate check against items already in the adapter
                    boolean dup = false;
                    DownloadAdapter adapter = this_.adapter;
                    if (adapter != null) {
                        ArrayList adapterItems = adapter.items;
                        for (int i = 0; i < adapterItems.size(); i++) {
                            DownloadItem existing = (DownloadItem) adapterItems.get(i);
                            // A null videoId never counts as a duplicate in this check.
                            if (active.videoId != null && active.videoId.equals(existing.videoId)) {
                                dup = true;
                                break;
                            }
                        }
                    }

                    if (!dup) {
                        // isAudio is true only when quality equals AUDIO_ONLY exactly.
                        boolean isAudio = !TextUtils.isEmpty(active.quality) && "AUDIO_ONLY".equals(active.quality);
                        DownloadItem item = new DownloadItem(active.videoId, active.title, active.thumbnailUrl, null, isAudio);
                        item.progress = 0;

                        // Determine state by DB status
                        if ("FAILED".equals(active.status)) {
                            // FAILED keeps isStopped false. STOPPED and every other status,
                            // including null, are shown as stopped, so no restored item appears as
                            // running.
                            item.downloadState = DownloadItem.DownloadState.FAILED;
                            item.isStopped = false;
                        } else if ("STOPPED".equals(active.status)) {
                            item.downloadState = DownloadItem.DownloadState.STOPPED;
                            item.isStopped = true;
                        } else {
                            item.downloadState = DownloadItem.DownloadState.STOPPED;
                            item.isStopped = true;
                        }

                        // Copy metadata from ActiveDownload
                        item.video_format = active.videoFormat;
                        item.audio_format = active.audioFormat;
                        item.quality = active.quality;
                        item.channel = active.channel;
                        item.duration = active.duration;
                        item.subtitle_lang = active.subtitleLang;
                        item.origin_name = active.originName;
                        item.mo_download_id = active.moDownloadId;
                        item.series_name = active.seriesName;
                        item.sourceUrl = active.sourceUrl;
                        item.errorReason = active.errorReason;

                        // addOrMerge is used rather than a plain add. updateEmptyState runs after
                        // the loop even when nothing was added.
                        if (this_.adapter != null) this_.adapter.addOrMerge(item);
                    }
                }
                this_.updateEmptyState();
            }
            break;
            case 17: {
            final DownloadDao dao = (DownloadDao) target;

                final PendingPlayDownload pendingDelete = (PendingPlayDownload) arg;
                dao.deletePendingPlay(pendingDelete.moDownloadId);
            }
            break;
            case 18: {
            final Context finalContext = (Context) target;

                final HashSet finalApplied = (HashSet) arg;
                DownloadDao dao = AppDatabase.getInstance(finalContext).downloadDao();
                // The raw set is read as Integer ids, so a non-Integer entry throws
                // ClassCastException during the loop, after earlier ids have already been deleted.
                for (Integer uid : (HashSet<Integer>) finalApplied) dao.deletePendingPlay(uid);
            }
            break;
            case 19: {
            final Context context = (Context) target;

                final DownloadedItem newItem = (DownloadedItem) arg;
                // 저장된 playlist 읽기
                java.util.List list = DownloadedPlaylistStore.loadPlaylist(context);
                // The stored playlist is read, the new item is appended at its end, and the list
                // is written back. Nothing checks for an existing equal entry, so repeating the
                // call adds the item again.
                list.add(newItem);
                // Add downloaded item to the local store
                DownloadedPlaylistStore.savePlaylist(context, list);
            }
            break;
            case 20: {
            final Context context = (Context) target;

                final String keyword = (String) arg;
                AppDatabase db = AppDatabase.getInstance(context);
                // The current time in milliseconds becomes the timestamp of the history entry.
                long currentTime = System.currentTimeMillis();

                // 새로운 검색 기록 삽입 또는 기존 기록 업데이트
                SearchHistory history = new SearchHistory(keyword, currentTime);
                db.searchHistoryDao().insertOrUpdateSearchHistory(history);
            }
            break;
            case 21: {
            final Context appContext = (Context) target;

                final SharedMeta item = (SharedMeta) arg;
                SharedDao sharedDao = AppDatabase.getInstance(appContext).sharedDao();
                // The trash time is stored in seconds as a double. For example, 1,500 ms after the
                // epoch gives 1.5.
                double nowSec = System.currentTimeMillis() / 1000.0;

                // The row is copied into the trash table before it is removed from the shared
                // table by videoId. A failure between the two calls leaves the item in both tables
                // rather than in neither.
                sharedDao.insertSharedTrash(
                        new SharedMetaTrash(
                                item.videoId,
                                item.url,
                                item.title,
                                item.originTitle,
                                item.channel,
                                item.thumbnailUrl,
                                item.duration,
                                item.isShorts,
                                item.fileSize,
                                item.createdAt,
                                nowSec
                        )
                );

                sharedDao.deleteShared(item.videoId);
            }
            break;
            case 22: {
            final SharedFragment this_ = (SharedFragment) target;

                final List list = (List) arg;
                // A detached fragment ignores the result. A null list becomes empty, and a
                // non-null one is copied into a new ArrayList before sorting.
                if (!this_.isAdded()) return;
                this_.items = list != null ? new ArrayList<>(list) : new ArrayList<>();
                this_.sortItems();
            }
            break;
            case 23: {
            final SharedFragment this_ = (SharedFragment) target;

                AppDatabase db = AppDatabase.getInstance((Context) arg);
                // Reads all shared rows with a blocking DAO call and posts them to the UI thread
                // as a case 22 job. If the fragment has no activity, the result is dropped.
                List<SharedMeta> list = db.sharedDao().getAllShared();
                if (list != null) list.size();
                if (list != null) {
                    for (SharedMeta item : list) {
                        String videoId = item.videoId;
                    }
                }
                Activity activity = this_.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentTaskRunnable(22, this_, list));
                }
            }
            break;
            default: {
            final SharedFragment this_ = (SharedFragment) target;

                final ArrayList deletedItems = (ArrayList) arg;
                // Deletes each removed item's shared row by videoId while the fragment is
                // attached. Any exception, including one from a non-SharedMeta element, stops the
                // loop, and rows already deleted stay deleted.
                if (!this_.isAdded()) return;
                try {
                    AppDatabase db = AppDatabase.getInstance(this_.requireContext());
                    SharedDao sharedDao = db.sharedDao();
                    for (Object obj : deletedItems) sharedDao.deleteShared(((SharedMeta) obj).videoId);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            break;
        }
    }
}
