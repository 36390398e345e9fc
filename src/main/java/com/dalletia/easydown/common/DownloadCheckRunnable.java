/*
 * Decides on a background thread whether a video may be downloaded and, if so, posts the start to
 * the UI thread; a second mode only writes a quality label into a TextView. Kind 0 comes from the
 * first constructor. It skips all checks when force is set, and otherwise stops at the first match
 * in this order: an active download with the same video id, then one with the same source URL,
 * then either the account's cached download list or the local download metadata, chosen by login
 * state. Each stop posts a ToastRunnable with its own code from 1 to 6. Kind 1 comes from the
 * second constructor and builds the label from quality and, when force is set, a subtitle
 * language.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.model.SubtitleItem;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.retrofit.ApiClient;
import com.dalletia.easydown.retrofit.ApiService;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;
import com.dalletia.easydown.room.ActiveDownload;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadInfo;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.MemberDownloadList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class DownloadCheckRunnable implements Runnable {
    /**
     * Set by the constructor used: 0 for the download check, 1 for the label; run treats any
     * non-zero value as the label branch.
     */
    public final int kind;
    /**
     * Holds a YoutubeVideoItem for kind 0 and a TextView for kind 1.
     */
    public final Object target;
    public final String quality;
    public final String originName;
    public final Activity activity;
    /**
     * In kind 0 it bypasses every duplicate check; in kind 1 it makes the label include the
     * subtitle language.
     */
    public final boolean force;

    public DownloadCheckRunnable(Activity activity, YoutubeVideoItem item, String originName, String quality, boolean force) {
        this.kind = 0;
        this.activity = activity;
        this.force = force;
        this.target = item;
        this.originName = originName;
        this.quality = quality;
    }

    public DownloadCheckRunnable(boolean force, String originName, String quality, TextView textView, Activity activity) {
        this.kind = 1;
        this.force = force;
        this.originName = originName;
        this.quality = quality;
        this.target = textView;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        boolean force = this.force;
        switch (kind) {
            case 0:
                YoutubeVideoItem youtubeVideoItem = (YoutubeVideoItem) target;
                Set set = Common.inProgressIds;
                Activity activity = this.activity;
                // The DAO calls and the synchronous Retrofit call below block, so this branch must
                // run off the UI thread; every user-visible result is posted with runOnUiThread.
                DownloadDao downloadDao = AppDatabase.getInstance(activity.getApplicationContext()).downloadDao();
                Context applicationContext = activity.getApplicationContext();
                if (!force) {
                    String sourceUrl = youtubeVideoItem.getSourceUrl();
                    // A null or empty source URL turns off both source-URL checks, so such items
                    // are matched by video id only.
                    boolean hasSourceUrl = sourceUrl != null && !sourceUrl.isEmpty();
                    if (downloadDao.getActiveDownloadByVideoId(youtubeVideoItem.getVideoId()) != null) {
                        activity.runOnUiThread(new ToastRunnable(activity, 1));
                        return;
                    }
                    if (hasSourceUrl) {
                        List<ActiveDownload> activeDownloadsBySourceUrl = downloadDao.getActiveDownloadsBySourceUrl(sourceUrl);
                        if (activeDownloadsBySourceUrl != null && !activeDownloadsBySourceUrl.isEmpty()) {
                            activity.runOnUiThread(new ToastRunnable(activity, 2));
                            return;
                        }
                    }
                    // Login state 2 checks the local DownloadMeta table; any other state checks
                    // the cached list of the account's downloads instead.
                    if (Common.getLoginState(applicationContext) != 2) {
                        // The list is fetched from the server only when the local table is empty,
                        // so an existing cache is used as is, with no age check.
                        if (downloadDao.getMemberDownloadListCount() == 0) {
                            try {
                                ApiService apiService = ApiClient.getAuthRetrofit(applicationContext).create(ApiService.class);
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("sort", "date");
                                Response response = apiService.getRequest("https://api.backend.example/v2/app/downloads", params).execute();
                                // A failed response or any exception is swallowed, and the check
                                // below then runs against whatever is in the local table, which
                                // stays empty after a failed first fetch.
                                if (response.isSuccessful() && response.body() != null) {
                                    DownloadFilesResponse downloadFilesResponse = new Gson().fromJson(((ResponseBody) response.body()).string(), DownloadFilesResponse.class);
                                    if (downloadFilesResponse != null && downloadFilesResponse.success && downloadFilesResponse.data != null) {
                                        ArrayList<MemberDownloadList> memberDownloads = new ArrayList<>();
                                        long currentTimeMillis = System.currentTimeMillis();
                                        for (DownloadFilesResponse.FileItem fileItem : downloadFilesResponse.data) {
                                            MemberDownloadList memberDownloadList = new MemberDownloadList();
                                            String videoId = fileItem.video_id;
                                            // A missing video_id is stored as an empty string, so
                                            // that column never receives null from here.
                                            if (videoId == null) {
                                                videoId = "";
                                            }
                                            memberDownloadList.videoId = videoId;
                                            memberDownloadList.title = fileItem.title;
                                            memberDownloadList.sourceUrl = fileItem.sourceUrl;
                                            memberDownloadList.moDownloadId = fileItem.mo_download_id;
                                            memberDownloadList.moCreatedAt = fileItem.mo_created_at;
                                            // All rows from one fetch share the same updatedAt
                                            // timestamp.
                                            memberDownloadList.updatedAt = currentTimeMillis;
                                            memberDownloads.add(memberDownloadList);
                                        }
                                        // The server list replaces the cache wholesale: old rows
                                        // are deleted before the new ones are inserted.
                                        downloadDao.deleteAllMemberDownloadList();
                                        downloadDao.insertOrUpdateMemberDownloadListAll(memberDownloads);
                                        memberDownloads.size();
                                    }
                                } else {
                                    response.code();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                        List<MemberDownloadList> memberDownloadListByVideoId = downloadDao.getMemberDownloadListByVideoId(youtubeVideoItem.getVideoId());
                        if (memberDownloadListByVideoId != null && !memberDownloadListByVideoId.isEmpty()) {
                            activity.runOnUiThread(new ToastRunnable(activity, 3));
                            return;
                        }
                        if (hasSourceUrl) {
                            List<MemberDownloadList> memberDownloadListBySourceUrl = downloadDao.getMemberDownloadListBySourceUrl(sourceUrl);
                            if (memberDownloadListBySourceUrl != null && !memberDownloadListBySourceUrl.isEmpty()) {
                                activity.runOnUiThread(new ToastRunnable(activity, 4));
                                return;
                            }
                        }
                    } else {
                        List<DownloadMeta> metasByVideoId = downloadDao.getMetasByVideoId(youtubeVideoItem.getVideoId());
                        if (metasByVideoId != null && !metasByVideoId.isEmpty()) {
                            activity.runOnUiThread(new ToastRunnable(activity, 5));
                            return;
                        }
                        if (hasSourceUrl) {
                            List<DownloadMeta> metasBySourceUrl = downloadDao.getMetasBySourceUrl(sourceUrl);
                            if (metasBySourceUrl != null && !metasBySourceUrl.isEmpty()) {
                                activity.runOnUiThread(new ToastRunnable(activity, 6));
                                return;
                            }
                        }
                    }
                }
                // Format choices come from the row with id "default"; a missing row or a null
                // field falls back to mp4 for video and m4a for audio.
                DownloadInfo downloadInfoById = downloadDao.getDownloadInfoById("default");
                // Downloads go into an ezDown folder under the app's external files directory,
                // created on first use.
                File file = new File(activity.getExternalFilesDir((String) null), "ezDown");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                String videoFormat = downloadInfoById != null ? downloadInfoById.video_format : null;
                if (videoFormat == null) {
                    videoFormat = "mp4";
                }
                String audioFormat = downloadInfoById != null ? downloadInfoById.audio_format : null;
                if (audioFormat == null) {
                    audioFormat = "m4a";
                }
                // The origin title falls back to the video title when it is null or empty.
                String originTitle = youtubeVideoItem.getOriginTitle();
                if (TextUtils.isEmpty(originTitle)) {
                    originTitle = youtubeVideoItem.getVideoTitle();
                }
                // By position, the resolved title fills StartDownloadRunnable's originName
                // parameter, this.originName fills its quality parameter, and this.quality fills
                // its subtitleLang parameter.
                activity.runOnUiThread(new StartDownloadRunnable(activity, youtubeVideoItem, originTitle, this.originName, absolutePath, videoFormat, audioFormat, this.quality));
                return;
            default:
                TextView textView = (TextView) target;
                Set inProgress = Common.inProgressIds;
                // The label starts as quality. With force set and a non-empty subtitle code in
                // originName, it becomes quality, a slash, then the language name: "720p" with
                // code "en" gives "720p/" plus the matching entry's name, or "720p/en" if no entry
                // matches.
                String label = this.quality;
                if (force) {
                    String subtitleCode = this.originName;
                    if (subtitleCode != null && !subtitleCode.isEmpty()) {
                        Iterator it = Common.getSubtitleLanguages().iterator();
                        String subtitleName = subtitleCode;
                        // Show the language name instead of its code when it is known
                        while (true) {
                            if (it.hasNext()) {
                                SubtitleItem subtitleItem = (SubtitleItem) it.next();
                                // Codes are compared exactly, case included, and the first
                                // matching entry wins.
                                if (subtitleItem.code.equals(subtitleName)) {
                                    subtitleName = subtitleItem.name;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        label = label + "/" + subtitleName;
                    }
                }
                // The label is inserted into the new_quality_start_download format string and
                // prefixed with a bullet.
                textView.setText("• " + String.format(this.activity.getString(R.string.new_quality_start_download), label));
                return;
        }
    }
}
