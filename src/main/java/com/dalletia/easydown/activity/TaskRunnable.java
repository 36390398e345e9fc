/*
 * Runs one of several small jobs chosen by taskType. The context field holds the screen the job
 * acts on and payload holds its input, each cast to the type the chosen case expects. Some cases
 * do blocking work such as database reads and network requests and hand results back through
 * runOnUiThread, while others only touch views. The suggestion case chains into type 6: it fetches
 * on the calling thread, then posts a new TaskRunnable of type 6 to the UI thread to show the
 * parsed list.
 */
package com.dalletia.easydown.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.fragment.HomeFragment;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.SyncRequest;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;
import com.dalletia.easydown.room.DownloadMetaTrash;
import com.dalletia.easydown.room.searchHistory.SearchHistory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the case in run(); any value without a case of its own, including a negative one,
     * falls to the suggestion fetch.
     */
    public final int taskType;
    public final Object context;
    public final Object payload;

    public TaskRunnable(int taskType, Object context, Object payload) {
        this.taskType = taskType;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {

        switch (taskType) {

            case 0 -> {
                // 다운로드 목록과 휴지통을 서버와 동기화
                MainActivity activity = (MainActivity) context;
                DownloadDao dao = (DownloadDao) payload;
                try {
                    // Both tables are read on the current thread. A failure here or in the mapping
                    // below goes to the catch, which posts MainActivityRunnable type 14.
                    List<DownloadMeta> metaList = dao.getAllMetas();
                    List<DownloadMetaTrash> trashList = dao.getAllTrash();

                    boolean hasMetas = metaList != null && !metaList.isEmpty();
                    boolean hasTrash = trashList != null && !trashList.isEmpty();

                    // With nothing in either table no request is made; type 13 is posted and run
                    // returns.
                    if (!hasMetas && !hasTrash) {
                        activity.runOnUiThread(new MainActivityRunnable(activity, 13));
                        return;
                    }
                    // Active entries are added first with is_deleted false, then trash entries
                    // with is_deleted true, and all are tagged "MO". For example, 2 downloads and
                    // 1 trashed item give 3 items, and only the last is marked deleted.
                    List<SyncRequest.SyncItem> syncList = new ArrayList<>();
                    // 활성 목록 변환
                    if (metaList != null) {
                        for (DownloadMeta meta : metaList) {
                            SyncRequest.SyncItem item = new SyncRequest.SyncItem();
                            item.type = "MO";
                            item.video_id = meta.videoId;
                            item.origin_name = meta.originTitle;
                            item.title = meta.title;
                            item.group_title = meta.series_name;
                            item.thumbnail_path = meta.thumbnailPath;
                            item.video_format = meta.videoFormat;
                            item.audio_format = meta.audioFormat;
                            item.quality = meta.quality;
                            item.channel = meta.channel;
                            item.duration = meta.duration;
                            item.subtitle_lang = meta.subtitleLang;
                            item.device = meta.device;
                            item.size = meta.size;
                            item.sourceUrl = meta.sourceUrl;
                            item.is_deleted = false;
                            syncList.add(item);
                        }
                    }
                    // 휴지통 목록 변환
                    if (trashList != null) {
                        for (DownloadMetaTrash trash : trashList) {
                            SyncRequest.SyncItem item = new SyncRequest.SyncItem();
                            item.type = "MO";
                            item.video_id = trash.videoId;
                            item.origin_name = trash.originTitle;
                            item.title = trash.title;
                            item.group_title = trash.series_name;
                            item.thumbnail_path = trash.thumbnailPath;
                            item.video_format = trash.videoFormat;
                            item.audio_format = trash.audioFormat;
                            item.quality = trash.quality;
                            item.channel = trash.channel;
                            item.duration = trash.duration;
                            item.subtitle_lang = trash.subtitleLang;
                            item.device = trash.device;
                            item.size = trash.size;
                            item.sourceUrl = trash.sourceUrl;
                            item.is_deleted = true;  // 삭제 상태
                            syncList.add(item);
                        }
                    }
                    syncList.size();
                    ApiManager api = new ApiManager(activity);
                    // The response goes to DownloadSyncCallback, which also receives the dao. An
                    // exception thrown by sendPost itself lands in the catch below.
                    api.sendPost("https://api.service.example/v2/app/downloads/sync", syncList,
                            new DownloadSyncCallback(activity, dao));
                } catch (Exception e) {
                    e.getMessage();
                    activity.runOnUiThread(new MainActivityRunnable(activity, 14));
                }
            }
            case 1 -> {
                String js = (String) payload;
                PlayerActivity playerActivity = (PlayerActivity) context;
                // WebView methods must be called on the thread the view was created on, so this
                // case needs the UI thread.
                playerActivity.binding.playerWebView.loadUrl(js);
            }
            case 2 -> {
                // 미리보기 프레임 표시, 표시할 수 없으면 비트맵 해제
                DownloadedVideoPlayerActivity playerActivity = (DownloadedVideoPlayerActivity) context;
                Bitmap frame = (Bitmap) payload;
                // The frame is shown only while the player is alive, still seeking and
                // previewPositionMs is -1. In any other case the bitmap is recycled at once so its
                // pixel memory is released.
                if (!playerActivity.isFinishing() &&
                        !playerActivity.isDestroyed() &&
                        playerActivity.isSeeking &&
                        playerActivity.previewPositionMs == -1) playerActivity.previewView.setImageBitmap(frame);
                else frame.recycle();
            }
            case 3 -> {
                MainActivity mainActivity = (MainActivity) context;
                LinearLayout layout = (LinearLayout) payload;
                Fragment fragment = mainActivity.getSupportFragmentManager().findFragmentById(
                        R.id.container);
                // If the container holds any other fragment, the layout payload is ignored.
                if (fragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) fragment;
                    mainActivity.loadChannelInHome(layout, homeFragment);
                }
            }
            case 4 -> {
                MainActivity activity = (MainActivity) context;
                Uri uri = (Uri) payload;
                activity.handleDeepLink(uri);
            }
            case 5 -> {
                SearchActivity activity = (SearchActivity) context;
                String query = (String) payload;
                AppDatabase db = AppDatabase.getInstance(activity);
                // Each search is stored with the current wall-clock time in milliseconds.
                SearchHistory searchHistory = new SearchHistory(query, System.currentTimeMillis());
                db.searchHistoryDao().insertOrUpdateSearchHistory(searchHistory);
            }
            case 6 -> {
                SearchInputActivity inputActivity = (SearchInputActivity) context;
                ArrayList<Object> guide = (ArrayList<Object>) payload;
                // Suggestions take the place of history here, so the clear-history button and the
                // toggle are hidden.
                if (inputActivity.binding.clearSearchHistory.getVisibility() == View.VISIBLE) {
                    inputActivity.binding.clearSearchHistory.setVisibility(View.GONE);
                }
                // Switching the adapter back to mode 0 refreshes all rows before the new items are
                // set.
                if (inputActivity.historyAdapter.displayMode != 0) {
                    inputActivity.historyAdapter.displayMode = 0;
                    inputActivity.historyAdapter.notifyDataSetChanged();
                }
                inputActivity.historyAdapter.setItems(guide);
                // An empty list shows cardEmpty in place of the list.
                if (guide.size() > 0) {
                    inputActivity.binding.rvSearchHistory.setVisibility(View.VISIBLE);
                    inputActivity.binding.cardEmpty.setVisibility(View.GONE);
                } else {
                    inputActivity.binding.rvSearchHistory.setVisibility(View.GONE);
                    inputActivity.binding.cardEmpty.setVisibility(View.VISIBLE);
                }
                if (inputActivity.binding.tvToggleHistory.getVisibility() == View.VISIBLE) {
                    inputActivity.binding.tvToggleHistory.setVisibility(View.GONE);
                }
            }
            default -> {
                // 검색어 추천 목록을 받아 UI 스레드에서 표시
                SearchInputActivity context = (SearchInputActivity) this.context;
                String keyword = (String) payload;
                try {
                    // Encoding keeps spaces and symbols valid in the query string; for example,
                    // "lo fi" becomes "lo+fi".
                    String query = URLEncoder.encode(keyword, "UTF-8");
                    String urlStr = "https://suggestqueries.google.com/complete/search?client=youtube&ds=yt&q=" + query;
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                    // Connect and read each give up after 3 seconds. A timeout throws into the
                    // catch, so no suggestions are shown.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    StringBuilder response = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        String line;
                        // readLine drops line breaks, so a multi-line body reaches
                        // parseSuggestions joined into one string.
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                    } finally {
                        // The connection is closed in finally even when reading fails.
                        conn.disconnect();
                    }
                    ArrayList suggestions = SearchInputActivity.parseSuggestions(response.toString());
                    // Posting type 6 with the same activity renders the list on the UI thread.
                    context.runOnUiThread(new TaskRunnable(6, this.context, suggestions));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
