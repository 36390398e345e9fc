package com.dalletia.easydown.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadingActionBottomSheetDialog;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.RedownloadFailureDialog;
import com.dalletia.easydown.common.SortBottomSheetDialog;
import com.dalletia.easydown.common.ThumbnailCache;
import com.dalletia.easydown.common.TrashBottomSheetDialog;
import com.dalletia.easydown.common.VideoUrlSniffer;
import com.dalletia.easydown.databinding.FragmentEzdownBinding;
import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;
import com.dalletia.easydown.room.PendingPlayDownload;
import com.dalletia.easydown.service.DownloadService;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Methods that touch binding expect onCreateView to have set it; only some of them check it for
 * null first, so call the others only while the view exists.
 */
public class OfflineSecondFragment extends Fragment {

    // =====================================================================================================
    // 초기화 및 변수
    // =====================================================================================================

    // 정렬 키
    private static final String SORT_DATE = "DATE";
    /**
     * Together with SORT_DATE, these are the keys sortKeyFor maps the sort labels to, and
     * fetchRemoteList sends one of them as the sort request parameter.
     */
    private static final String SORT_TITLE = "TITLE";
    private static final String SORT_PC = "PC";
    private static final String SORT_MO = "MO";
    private static final String SORT_SIZE = "SIZE";

    /**
     * mo_download_id values of finished items that the play and delete buttons leave out;
     * removeSelected drops an id once that item's file is on disk and no DownloadService pending
     * entry remains for its video id, and syncSelectionToAdapter copies this set into the grouped
     * adapter.
     */
    public final HashSet<Integer> selectedIds = new HashSet<>();
    /**
     * Maps ids in selectedIds to their video ids, so removeSelectedByVideoId can clear every
     * selected id that belongs to one video in a single pass.
     */
    public final HashMap<Integer, String> idToVideoId = new HashMap<>();
    public VideoUrlSniffer urlSniffer;
    /**
     * updateItemProgress drops updates for video ids in this set; startDownload takes the id out
     * as soon as it is called for that video, even if the start is then refused.
     */
    public final HashSet<String> pendingVideoIds = new HashSet<>();
    public FragmentOfflineSecondBinding binding; // 바인딩
    public DownloadAdapter adapter; // 대기중 어댑터
    public DownloadCompletedGroupedAdapter groupedAdapter; // 다운로드 완료 그룹 어댑터
    /**
     * While true, the trash and delete buttons show a network toast instead of acting, and
     * updateGroupedMode switches selection mode off; the login receiver sets it back to false.
     */
    public boolean loading = false; // 목록 로드 여부
    /**
     * handleSharedUrl uses this once as the origin query and then clears it.
     */
    public String pendingSearch;
    /**
     * showDownloadOptions downloads this URL directly.
     */
    public String sniffedUrl;
    /**
     * showDownloadOptions overwrites this only with a non-empty page title.
     */
    public String lastQuery;

    // =====================================================================================================
    // XML 가시성 및 애니메이션 변수
    // =====================================================================================================

    public final Handler mainHandler = new Handler(Looper.getMainLooper());// 핸들러
    /**
     * Keyed "videoId|title"; updateItemProgress stores 0 here when it schedules the task for a
     * download at 100%, and cancelPendingRunnable removes the entry.
     */
    public final HashMap<String, Integer> pendingProgress = new HashMap<>(); // 프로그래스 저장용 해시
    /**
     * One delayed runnable on mainHandler per "videoId|title" key. The presence of a key is also
     * what stops updateItemProgress from scheduling the same task twice, and cancelPendingRunnable
     * or onDestroyView removes the runnables from the handler.
     */
    public final HashMap<String, Runnable> pendingTasks = new HashMap<>(); // 펜딩 작업 해시
    /**
     * Every non-empty list that onResume polls from PlayDownloadSessionManager after the first one
     * is kept here.
     */
    public final ArrayList<List> resultBatches = new ArrayList<>();

    /**
     * Delay in milliseconds, i.e. 10 seconds, before the task posted for a download that reached
     * 100% progress runs.
     */
    private static final long PENDING_OFF = 10000L;
    /**
     * animateTopMargin sets this true when the panel snaps to margin 0, and also on every
     * header-collapse animation whichever way it snaps.
     */
    public boolean expanded = false; // 가시성 체크
    public boolean dirty = false;
    /**
     * Upper bound for the panel's top margin in onDrag and animateTopMargin; updateHeaderElevation
     * does nothing while this is 0 or less.
     */
    public int maxTopMargin; // 상단 높이
    /**
     * Pixels by which the parent header has been collapsed, kept within 0..totalHeaderHeight;
     * while above 0, onDrag and animateTopMargin move the parent header instead of the panel
     * margin.
     */
    public float dragOffset = 0f; // 드래그 진행 양
    /**
     * 16dp in pixels while updateHeaderElevation shows the rounded panel background, otherwise 0.
     */
    public int contentPadding = 0; // 컨테이너 테두리 유무 체크 ( 뷰 엘리베이션 및 백그라운드 용도 )
    /**
     * The current snap animation; cancelAnimator cancels and clears it only while it is running.
     */
    public ValueAnimator animator; // 애니메이터
    public float slideOffset;
    public float touchOffset;
    public boolean bannerShown = false;
    /**
     * Set when showRedownloadFailures opens its dialog.
     */
    public boolean failureDialogShown = false;

    // 플레이어 상태
    public ArrayList<DownloadedItem> playerQueue;

    /**
     * Makes onResume show the hint layout only on the first resume of this instance.
     */
    public boolean introShown = false;
    /**
     * Posts the delayed runnable that onResume schedules after showing the hint layout.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());

    // =====================================================================================================
    // 리스너 및 리시버
    // =====================================================================================================

    // 런처
    public ActivityResultLauncher<Intent> activityLauncher;

    // 네트워크 이벤트
    public ConnectivityManager connectivityManager;
    /**
     * Registered in onStart for networks with the internet capability; onStop unregisters it and
     * sets it to null.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    // PiP BroadcastReceiver
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            intent.getAction();
            String action = intent.getAction();
            // Both actions end in updatePlayerLabel, which reads PlayerController's playlist
            // rather than playerQueue; PLAYER_CLOSED also clears playerQueue, and other actions
            // are ignored.
            if ("com.dalletia.easydown.PIP_ENTERED".equals(action)) {
                (PlayerController.getPlaylist() != null ? PlayerController.getPlaylist().size() : "null").toString();
                hashCode();
                updatePlayerLabel();
                return;
            }
            if ("com.dalletia.easydown.PLAYER_CLOSED".equals(action)) {
                hashCode();
                playerQueue = null;
                updatePlayerLabel();
            }
        }
    };

    // 로그인 상태 감지 Receiver
    public final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast can arrive while the fragment is detached or has no view, so it
            // returns early in that case.
            if (!isAdded() || binding == null) {
                return;
            }

            // A login state other than 2 reloads the remote list; state 2 clears loading, starts
            // FragmentActionTask mode 5 on a new thread, loads the locally sorted list and then
            // updates selection mode.
            boolean isSemiLogin = Common.getLoginState(requireContext()) != 2;
            // The sort label shown in sortText doubles as the query passed to every loader.
            String currentQuery = binding.sortText.getText().toString();

            if (isSemiLogin) {
                fetchRemoteList(currentQuery);
            } else {
                loading = false;
                Context appContext = requireContext();
                new Thread(new FragmentActionTask(appContext, 5)).start();

                loadSorted(currentQuery);
                updateGroupedMode();
            }
        }
    };

    /**
     * Starts with no player queue; the play button's handler fills playerQueue from
     * PlayerController once the player already has a playlist.
     */
    public OfflineSecondFragment() {
        this.playerQueue = null;
        hashCode();
    }

    /**
     * Stores the given list itself as playerQueue, without copying it.
     */
    public OfflineSecondFragment(ArrayList<DownloadedItem> items) {
        this.playerQueue = items;
        hashCode();
        (items != null ? items.size() : "null").toString();
    }

    // =====================================================================================================
    // 파일 작업 및 네트워크 및 플로우 내부 메서드
    // =====================================================================================================

    public static String sanitizeFileName(String title) {
        // null gives an empty string. Each of \ / : * ? " < > | becomes a space and the ends are
        // trimmed, e.g. "A/B: C" becomes "A B  C". The file lookups and renames below build names
        // with this, so it has to match how saved files are named.
        if (title == null) {
            return "";
        }
        return title.replaceAll("[\\\\/:*?\"<>|]", " ").trim();
    }

    // 포함된 리스트와 매칭되는 아이템 예외처리
    public static ArrayList<DownloadedItem> excludeItems(
            OfflineSecondFragment fragment,
            ArrayList<DownloadedItem> all,
            ArrayList<DownloadedItem> excluded) {

        // Items are matched by mo_download_id only, so every item in all that shares an id with
        // any excluded item is dropped and the order of all is kept, e.g. ids [1, 3, 3, 5] minus
        // {3} give [1, 5].
        Set<Integer> excludeFileIds = new HashSet<>();
        for (DownloadedItem e : excluded) {
            excludeFileIds.add(e.mo_download_id);
        }

        ArrayList<DownloadedItem> result = new ArrayList<>();
        for (DownloadedItem item : all) {
            if (!excludeFileIds.contains(item.mo_download_id)) {
                result.add(item);
            }
        }

        return result;
    }

    // 서버 파일 정보를 로컬 아이템으로 변환
    public static DownloadedItem toDownloadedItem(OfflineSecondFragment fragment,
                                                  DownloadFilesResponse.FileItem item) {
        // findLocalFile probes the download folder and gives null when nothing matches, so this
        // needs the fragment attached; sourceUrl is set separately after construction.
        String localPath = fragment.findLocalFile(item);
        DownloadedItem downloaded = new DownloadedItem(item.video_id, item.title, item.origin_name, item.channel,
                localPath, item.thumbnail_path, item.video_format, item.audio_format, item.quality, item.duration,
                item.subtitle_lang, item.device, item.size, item.pc_download_id, item.pc_created_at,
                item.mo_download_id, item.mo_created_at, item.group_title);
        downloaded.sourceUrl = item.sourceUrl;
        return downloaded;
    }

    public static void removeSelectedByVideoId(OfflineSecondFragment fragment, String videoId) {
        if (videoId == null) {
            return;
        }
        // Entries are removed through the iterator so the map can shrink while it is walked; each
        // id mapped to the video leaves both idToVideoId and selectedIds.
        Iterator<Map.Entry<Integer, String>> iterator = fragment.idToVideoId.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            if (videoId.equals(entry.getValue())) {
                Integer key = entry.getKey();
                fragment.selectedIds.remove(key);
                iterator.remove();
            }
        }
    }

    public static void startDownload(OfflineSecondFragment fragment, DownloadItem item) {
        if (!fragment.isAdded()) {
            return;
        }
        // The video leaves pendingVideoIds before any check, so its progress updates get through
        // even if the start below is refused.
        String videoId = item.videoId;
        if (videoId != null) {
            fragment.pendingVideoIds.remove(videoId);
        }
        // Checks run in order: no network, the Wi-Fi-only preference without Wi-Fi, then free
        // space. Each failure shows a toast and returns before the item is changed.
        if (!Common.isOnline(fragment.requireContext())) {
            CustomToast.showToastRes(fragment.getActivity(), R.string.offline_no_network);
            return;
        }
        if (EzDownPreference.getBoolean(fragment.requireContext(), "KEY_WIFI_ONLY")
                && !Common.isWifiConnected(fragment.requireContext())) {
            CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.offline_no_network), false);
            return;
        }

        // 남은 공간이 100MB 미만이면 시작하지 않음
        File downloadDir = Common.getDownloadDir(fragment.requireContext());
        try {
            // Any exception from StatFs is handled the same way as too little space.
            if (new StatFs(downloadDir.getAbsolutePath()).getAvailableBytes() < 104857600L) {
                CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.storage_low), false);
                return;
            }
        } catch (Exception e) {
            CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.storage_low), false);
            return;
        }

        // The item is set to running at 0% before the service is asked to start it; its row is
        // redrawn at the end.
        item.isStopped = false;
        item.progress = 0;
        String cookieString = item.cookieString;
        // An empty cookie string falls back to the WebView cookies that CookieManager holds for
        // the mobile YouTube origin.
        if (TextUtils.isEmpty(cookieString)) {
            cookieString = CookieManager.getInstance().getCookie("https://m.youtube.com");
        }
        String path = item.path;
        // Without a path, downloads go to an ezDown folder under the app's external files
        // directory, which is created when absent.
        if (TextUtils.isEmpty(path)) {
            Context context = fragment.requireContext();
            File saveDir = new File(context.getExternalFilesDir(null), "ezDown");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            path = saveDir.getAbsolutePath();
        }

        Intent intent = new Intent(fragment.requireContext(), DownloadService.class);
        intent.setAction("com.dalletia.easydown.action.START_DOWNLOAD");
        intent.putExtra("videoId", item.videoId);
        intent.putExtra("thumbnail", item.thumbnailUrl);
        intent.putExtra("title", item.title);
        intent.putExtra("cookieString", cookieString);
        intent.putExtra("path", path);
        intent.putExtra("video_format", item.video_format);
        intent.putExtra("audio_format", item.audio_format);
        intent.putExtra("quality", item.quality);
        intent.putExtra("channel", item.channel);
        intent.putExtra("duration", item.duration);
        intent.putExtra("subtitle_lang", item.subtitle_lang);
        intent.putExtra("origin_name", item.origin_name);
        intent.putExtra("mo_download_id", item.mo_download_id);
        String seriesName = item.series_name;
        // series_name is always sent, as an empty string when null, while sourceUrl is added only
        // when non-empty.
        intent.putExtra("series_name", seriesName == null ? "" : seriesName);
        if (!TextUtils.isEmpty(item.sourceUrl)) {
            intent.putExtra("sourceUrl", item.sourceUrl);
        }

        // In the background the service is started with startForegroundService. If either start
        // throws, startService is tried once more outside the try, so an exception from that retry
        // propagates to the caller.
        boolean inForeground = Common.isAppInForeground(fragment.requireContext());
        try {
            if (!inForeground) {
                fragment.requireContext().startForegroundService(intent);
            } else {
                fragment.requireContext().startService(intent);
            }
        } catch (Exception e) {
            fragment.requireContext().startService(intent);
        }

        // Only an item already in the adapter list is redrawn; an index of -1 skips the notify.
        int position = fragment.adapter.items.indexOf(item);
        if (position >= 0) {
            fragment.adapter.notifyItemChanged(position);
        }
    }

    public static DownloadedItem fromPendingDownload(PendingPlayDownload download) {
        return new DownloadedItem(download.videoId, download.title, download.originName, download.channel, null,
                download.thumbnailPath, download.videoFormat, download.audioFormat, download.quality,
                download.duration, download.subtitleLang, download.device, download.size, -1, -1.0,
                download.moDownloadId, download.moCreatedAt, download.seriesName);
    }

    /**
     * 물리 파일 삭제
     */
    public static void deleteMatchingFiles(String originalFilePath) {
        if (TextUtils.isEmpty(originalFilePath)) {
            return;
        }

        File originalFile = new File(originalFilePath);
        File parentDir = originalFile.getParentFile();
        if (parentDir == null || !parentDir.exists()) {
            return;
        }

        String originalFileName = originalFile.getName();
        // The extension is cut at the last dot, so "Clip.en.srt" gives "Clip.en"; a name whose
        // only dot is at index 0 is kept whole.
        int dotIndex = originalFileName.lastIndexOf('.');
        String baseNameWithoutExt = (dotIndex > 0)
                ? originalFileName.substring(0, dotIndex)
                : originalFileName;

        // Deletes each file in the same folder that NameFilter mode 6 accepts for that base name;
        // listFiles returns null on an I/O error, and then nothing is deleted.
        File[] files = parentDir.listFiles(new NameFilter(baseNameWithoutExt, 6));
        if (files != null) {
            for (File targetFile : files) {
                String absolutePath = targetFile.getAbsolutePath();
                boolean deleteResult = targetFile.delete();
            }
        }
    }

    /**
     * Does nothing when detached; otherwise requireContext is read on the calling thread and
     * handed to TaskRunnable mode 11 on a new thread.
     */
    public final void refreshAsync(String query) {
        if (!isAdded()) {
            return;
        }
        Context context = requireContext();
        new Thread(new TaskRunnable(this, context, query, 11)).start();
    }

    public final void cleanupStaleDownloads() {
        if (adapter == null) {
            return;
        }
        // One timestamp is used for the whole pass, so every entry's age is measured against the
        // same moment.
        final long currentTime = System.currentTimeMillis();
        ConcurrentHashMap<String, DownloadService.PendingDownload> pendingMap =
                DownloadService.pendingDownloads;
        pendingMap.size();
        adapter.getDownloadCount();
        Thread.currentThread().getStackTrace()[3].getMethodName();
        // DownloadService.pendingDownloads is a ConcurrentHashMap, whose iterator does not throw
        // when entries are removed during the loop.
        for (Map.Entry<String, DownloadService.PendingDownload> entry : pendingMap.entrySet()) {
            final String videoId = entry.getKey();
            final DownloadService.PendingDownload pd = entry.getValue();
            // Example: an entry stamped 31 minutes ago has an age of 1,860,000 ms, above
            // 1,800,000, so it is removed; a younger entry is merged back into the adapter through
            // updateItemProgress.
            final long age = currentTime - pd.timestamp;
            final DownloadItem pendingItem = pd.item;
            // 30분이 지난 대기 항목은 제거
            if (age > (30 * 60 * 1000)) {
                DownloadService.pendingDownloads.remove(videoId);
            } else {
                Objects.toString(pendingItem.downloadState);
                updateItemProgress(pendingItem);
            }
        }

        adapter.getDownloadCount();
    }

    /**
     * 툴바 드래그 진행
     */
    public final void onDrag(float dy) {
        if (binding == null) {
            return;
        }
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) binding.panel.getLayoutParams();

        // 패널이 최상단일 때 위로 드래그하면 부모 헤더를 접음
        if (lp.topMargin == 0 && dy < 0) {
            EzDownDownloadFragment parent = getParentDownloadFragment();
            if (parent != null) {
                int maxDrag = parent.totalHeaderHeight();
                if (maxDrag > 0) {
                    dragOffset = Math.max(0, Math.min(maxDrag, dragOffset + Math.abs(dy)));
                    float progress = dragOffset / (float) maxDrag;
                    parent.applyCollapseProgress(progress);
                    updateHeaderElevation(lp.topMargin);
                    return;
                }
            }
        }

        // 헤더가 접힌 상태에서 아래로 드래그하면 다시 펼침
        if (dragOffset > 0 && dy > 0) {
            EzDownDownloadFragment parent = getParentDownloadFragment();
            if (parent != null) {
                int maxDrag = parent.totalHeaderHeight();
                dragOffset = Math.max(0, dragOffset - dy);
                float progress = maxDrag > 0 ? dragOffset / (float) maxDrag : 0f;
                parent.applyCollapseProgress(progress);
                if (dragOffset > 0) {
                    updateHeaderElevation(lp.topMargin);
                    return;
                }
            }
        }

        // The margin is clamped to 0..maxTopMargin, e.g. margin 100 plus dy 40 with a maximum of
        // 120 gives 120.
        int newTopMargin = Math.max(0, Math.min(maxTopMargin, (int) (lp.topMargin + dy)));
        lp.topMargin = newTopMargin;
        binding.panel.setLayoutParams(lp);
        updateHeaderElevation(newTopMargin);
    }

    /**
     * Returns the parent only when it is an EzDownDownloadFragment, so the drag and dim code skips
     * the header steps under any other host.
     */
    private EzDownDownloadFragment getParentDownloadFragment() {
        Fragment parent = getParentFragment();
        if (parent instanceof EzDownDownloadFragment) {
            return (EzDownDownloadFragment) parent;
        }
        return null;
    }

    /**
     * Posts OfflineSecondRunnable mode 3 to the panel, so it runs on a later main-loop turn rather
     * than at once; binding must be set.
     */
    public final void scheduleLayoutUpdate() {
        binding.panel.post(new OfflineSecondRunnable(this, 3));
    }

    public final void onLoadFailed(int errorMsgRes) {
        isAdded();
        if (!isAdded() || binding == null) {
            isAdded();
            return;
        }
        CustomToast.showToast(
                getActivity(),
                getString(R.string.list_load_error, errorMsgRes),
                false
        );
        // After the toast the list is reloaded once: remote fetch for login states other than 2,
        // local sorted load for state 2.
        String query = binding.sortText.getText().toString();
        boolean isSemiLogin = Common.getLoginState(requireContext()) != 2;
        if (isSemiLogin) {
            fetchRemoteList(query);
        } else {
            loadSorted(query);
        }
    }

    public final void refreshOnShow() {
        if (!isAdded() || binding == null) {
            return;
        }
        String query = binding.sortText.getText().toString();
        boolean isSemiLogin = Common.getLoginState(requireContext()) != 2;

        if (isSemiLogin) {

            // Offline with a login state other than 2 falls back to the background refresh, which
            // is skipped while loading is true.
            if (Common.isOnline(requireContext())) {
                fetchRemoteList(query);
            } else {
                if (!loading) {
                    refreshAsync(query);
                }
            }
        } else {
            loadSorted(query);
        }

        // Entries older than 30 minutes are pruned first, so the scan below checks against the
        // current pending map.
        cleanupStaleDownloads();

        if (adapter != null) {
            final ArrayList<DownloadItem> staleItems = new ArrayList<>();
            // Rows that are not user-stopped and have no pending DownloadService entry are
            // collected first and removed afterwards, because removing from adapter.items inside
            // this for-each would throw ConcurrentModificationException.
            for (DownloadItem item : adapter.items) {
                boolean isActive = DownloadService.hasPendingWithPrefix(item.videoId);
                Objects.toString(item.downloadState);
                if (item.isStopped) {
                    continue;
                }
                if (!isActive) {
                    staleItems.add(item);
                }
            }
            if (!staleItems.isEmpty()) {
                staleItems.size();
                boolean removed = false;
                for (DownloadItem item : staleItems) {
                    // Keys are removed along with the items so the adapter's holder map stays in step
                    // with its list. refreshFragment runs whenever anything was stale, even if no
                    // row was actually removed.
                    adapter.holdersByKey.remove(DownloadAdapter.keyOf(item));
                    if (adapter.items.remove(item)) {
                        removed = true;
                    }
                }
                // Several rows may have gone at once, so the whole list is redrawn rather than
                // single positions.
                if (removed) {
                    adapter.notifyDataSetChanged();
                }
                adapter.refreshFragment();
                updateEmptyState();
            }
        }
    }

    /**
     * 파일시스템 레벨 리네임
     */
    public final boolean renameFilesForItem(@NonNull DownloadedItem target,
                                            @NonNull String newTitle) {
        if (!isAdded()) {
            return false;
        }

        File downloadDir = Common.getDownloadDir(requireContext());
        if (!downloadDir.exists() || !downloadDir.isDirectory()) {
            return false;
        }

        // Files are found by the same "<sanitized title> [videoId]" prefix the lookups use, so
        // target.title must still be the title the files were saved under.
        String oldPrefix = sanitizeFileName(target.title) + " [" + target.videoId + "]";
        String safeNewTitle = sanitizeFileName(newTitle);
        String idSuffix = " [" + target.videoId + "]";

        // 파일명이 250바이트를 넘지 않도록 제목을 자름
        Charset charset = StandardCharsets.UTF_8;
        // Example: an 11-character ASCII id makes the suffix 14 bytes, so titles longer than 236
        // UTF-8 bytes are cut.
        int maxTitleBytes = 250 - idSuffix.getBytes(charset).length;
        byte[] titleBytes = safeNewTitle.getBytes(charset);
        if (titleBytes.length > maxTitleBytes) {
            // Cutting inside a multi-byte character leaves a U+FFFD replacement character at the
            // end; it is stripped before trimming.
            safeNewTitle = new String(titleBytes, 0, maxTitleBytes, charset).replace("\ufffd", "").trim();
        }
        String newPrefix = safeNewTitle.concat(idSuffix);

        // Returns false before any rename when NameFilter mode 2 already finds files for the new
        // prefix.
        File[] existingFiles = downloadDir.listFiles(new NameFilter(newPrefix, 2));
        if (existingFiles != null && existingFiles.length > 0) {
            return false;
        }

        // Only files that NameFilter mode 3 accepts for the old prefix are renamed; finding none
        // counts as failure.
        File[] subtitleFiles = downloadDir.listFiles(new NameFilter(oldPrefix, 3));

        if (subtitleFiles == null || subtitleFiles.length == 0) {
            return false;
        }

        boolean overallSuccess = true;

        for (File oldSubtitle : subtitleFiles) {

            String oldName = oldSubtitle.getName();
            // Whatever follows the old prefix, such as a language tag and extension, is kept, e.g.
            // "Old [id].en.srt" becomes "New [id].en.srt".
            String suffixWithLangAndExt = oldName.substring(oldPrefix.length());
            File newSubtitle = new File(
                    downloadDir,
                    newPrefix + suffixWithLangAndExt
            );

            // A failed rename does not stop the loop, so the result can be false with some files
            // already under the new name.
            boolean ok = oldSubtitle.renameTo(newSubtitle);
            oldSubtitle.getName();
            newSubtitle.getName();


            if (!ok) {
                overallSuccess = false;
            } else {
                // target.path follows its file when that file was among the ones renamed.
                if (target.path != null &&
                        target.path.equals(oldSubtitle.getAbsolutePath())) {
                    target.path = newSubtitle.getAbsolutePath();
                }
            }
        }

        return overallSuccess;
    }

    // =====================================================================================================
    // 뷰 관리
    // =====================================================================================================

    public final void setTopMargin(int topMargin) {
        // Sets the margin as given, without clamping to maxTopMargin or updating elevation as
        // onDrag does.
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) binding.panel.getLayoutParams();
        lp.topMargin = topMargin;
        binding.panel.setLayoutParams(lp);
    }

    /**
     * Dims the parent's footer, the grandparent EzdownFragment's root view and MainActivity's home
     * content together, each only when the host chain has that type; MainActivity gets its
     * TRANSPARENT_DRAWABLE instead of the ColorDrawable, and false clears all three foregrounds.
     */
    public final void setForegroundDim(boolean enabled) {
        Fragment parent = getParentFragment();
        if (parent instanceof EzDownDownloadFragment) {
            View footerView = ((EzDownDownloadFragment) parent).footerView;

            if (footerView != null) {
                Drawable dimStyle = enabled
                        ? new ColorDrawable(0x80000000)
                        : null;
                footerView.setForeground(dimStyle);
            }

            Fragment grandParent = parent.getParentFragment();
            if (grandParent instanceof EzdownFragment) {
                FragmentEzdownBinding ezdownBinding = ((EzdownFragment) grandParent).binding;
                if (ezdownBinding != null) {
                    Drawable dimStyle = enabled
                            ? new ColorDrawable(0x80000000)
                            : null;
                    ezdownBinding.rootView.setForeground(dimStyle);
                }
            }
        }
        if (getActivity() instanceof MainActivity) {
            Drawable dimStyle = enabled ? MainActivity.TRANSPARENT_DRAWABLE : null;
            ((MainActivity) getActivity()).binding.homeContent.setForeground(dimStyle);
        }
    }

    /**
     * Marks the search field as unsupported: error text color, strike-through added to the
     * existing paint flags, the error icon and the url_not_supported message.
     */
    public final void showErrorState() {
        binding.searchEdit.setTextColor(ContextCompat.getColor(requireContext(), R.color.search_error_text));
        binding.searchEdit.setPaintFlags(binding.searchEdit.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        binding.searchButton.setImageResource(R.drawable.ic_search_error);
        binding.searchStatusText.setText(R.string.url_not_supported);
        binding.searchStatusText.setVisibility(View.VISIBLE);

    }

    /**
     * Swaps the search button for the progress bar and disables it while loading, so no second
     * search starts from the button.
     */
    public final void setLoading(boolean isLoading) {
        binding.searchProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        binding.searchButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        binding.searchButton.setEnabled(!isLoading);
    }

    // =====================================================================================================
    //  프로그래스 상태 변경 및 다운로드 상태 조작 시트 관련
    // =====================================================================================================

    public final void showDownloadingActions(final @NonNull DownloadItem item,
                                             final int position) {
        if (!isAdded()) {
            return;
        }
        // A sheet already open under the same tag is dismissed first, so only the newest sheet
        // stays open.
        dismissDownloadingSheet();
        Context context = requireContext();

        DownloadItemActionListener listener = new DownloadItemActionListener(this, position);

        DownloadingActionBottomSheetDialog dialog = new DownloadingActionBottomSheetDialog(0);
        dialog.context = context;
        dialog.item = item;
        dialog.listener = listener;
        dialog.multiSelect = false;
        dialog.show(getChildFragmentManager(), "downloadingActionSheet");
        // DownloadItemSheetObserver is attached to the sheet's lifecycle after the show call.
        dialog.getLifecycle().addObserver(new DownloadItemSheetObserver(this));
    }

    public final void confirmPlayback(ArrayList<DownloadedItem> selected) {
        if (!isAdded()) {
            return;
        }

        selected.size();
        boolean needs = false;
        for (int i = 0; i < selected.size(); i++) {
            String videoId = selected.get(i).videoId;
        }

        final StringBuilder sb = new StringBuilder();
        ArrayList<DownloadedItem> missingItems = new ArrayList<>();
        long totalBytes = 0;

        // 파일 존재 확인 (없으면 누락 파일로 따로 처리)
        selected.size();
        // An item counts as present if its stored path exists, or if findExistingFile finds it; in
        // that case item.path is updated in place.
        for (DownloadedItem item : selected) {
            String videoId = item.videoId;
            Objects.toString(item.safUri);
            item.hasPath();
            if (item.hasPath()) {
                File file = new File(item.path);
                file.exists();
                if (file.exists()) {
                    continue;
                }
            }
            String found = findExistingFile(item);
            if (found != null) {
                item.path = found;
                continue;
            }
            missingItems.add(item);
            // Sizes of 0 or below are skipped, e.g. two items of 50 MB and one of size 0 give 100
            // MB.
            if (item.size > 0) {
                totalBytes += item.size;
            }
        }
        missingItems.size();

        final PlayCheckResult result = new PlayCheckResult(missingItems, totalBytes);
        // When every file was found, playback starts at once with no dialog.
        if (missingItems.isEmpty()) {
            playItems(selected);
            return;
        }


        sb.append(requireContext().getResources().getString(R.string.missing_files_summary,
                        missingItems.size(),
                        Common.formatFileSize(totalBytes)
                ))
                .append("\n")
                .append(requireContext().getResources().getString(R.string.missing_files_question));

        File downloadDir = Common.getDownloadDir(requireContext());

        boolean isWifiOnly = EzDownPreference.getBoolean(requireContext(), "KEY_WIFI_ONLY");

        boolean enoughSpace = Common.hasEnoughSpace(downloadDir, totalBytes);

        int leftTextRes;
        final boolean hasRedownloadOnly;
        // If nothing selected was found the left button cancels; otherwise it offers to play what
        // is available, and hasRedownloadOnly tells the listener which case it is.
        if (selected.size() == missingItems.size()) {
            leftTextRes = R.string.cancel_label;
            hasRedownloadOnly = false;
        } else {
            leftTextRes = R.string.play_available;
            hasRedownloadOnly = true;
        }

        int bgColor = R.drawable.bg_dialog_button_disabled;
        int textColor = R.color.select_text_inactive;
        int titleBtn;

        // The right button is enabled only with enough space and, under the Wi-Fi-only preference,
        // a Wi-Fi connection; otherwise it stays disabled and its text gives the reason.
        if (enoughSpace) {
            titleBtn = R.string.confirm_ok;
            if (isWifiOnly && !Common.isWifiConnected(requireContext())) {
                // 다운로드 설정 - 와이파이 다운로드만
                titleBtn = R.string.download_on_wifi_only;
                textColor = R.color.button_text_blocked;
            } else {
                needs = true;
                bgColor = R.drawable.bg_dialog_button_enabled;
            }
        } else {
            titleBtn = R.string.not_enough_space;
        }

        final String messageContent = sb.toString();
        CustomDialog dialog = new CustomDialog(requireActivity());
        dialog.show();
        dialog.setTitleText(getString(R.string.missing_files_title));
        dialog.setMessageText(messageContent);
        dialog.setLeftButtonText(getResources().getString(leftTextRes));
        dialog.setLeftButtonTextColorDefault();
        dialog.setRightButtonText(getResources().getString(titleBtn));
        dialog.setRightButtonBackground(bgColor);
        dialog.setRightButtonTextColor(textColor);
        dialog.setRightButtonEnabled(needs); // 비활성 처리

        // The listener gets the full selection and, wrapped in PlayCheckResult, the items that
        // were not found on disk.
        dialog.setClickListener(new OfflineMissingFilesListener(this, hasRedownloadOnly, selected, result));

        // 커스텀 다이얼로그 창 띄우기
        dialog.showDialog();
    }

    public final void showRedownloadFailures(List failedItems) {
        // A null or empty list opens no dialog; the dialog's dismissRunnable is
        // OfflineSecondRunnable mode 2.
        if (!isAdded() || failedItems == null || failedItems.isEmpty()) {
            return;
        }

        failureDialogShown = true;
        RedownloadFailureDialog dialog = new RedownloadFailureDialog(requireContext());
        dialog.showFailures(failedItems, new RedownloadFailureListener(this));
        dialog.dismissRunnable = new OfflineSecondRunnable(this, 2);
        dialog.show();
    }

    public final void animateTopMargin() {
        if (binding == null) {
            return;
        }

        if (dragOffset > 0) {
            EzDownDownloadFragment parent = getParentDownloadFragment();
            if (parent != null) {
                int maxDrag = parent.totalHeaderHeight();
                // The header snaps fully collapsed past half its height, else back open: with
                // maxDrag 300, dragOffset 160 animates to 300 and 120 animates to 0.
                float target = dragOffset > maxDrag / 2f ? maxDrag : 0;
                animator = ValueAnimator.ofFloat(dragOffset, target);
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ProgressAnimatorListener(this, parent, maxDrag));
                animator.start();
                // In this branch expanded becomes true whichever way the header snaps.
                expanded = true;
            }
            return;
        }

        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) binding.panel.getLayoutParams();

        int start = lp.topMargin;
        // The panel snaps the same way: with maxTopMargin 120 (half is 60), margin 50 animates to
        // 0 and sets expanded, while margin 70 animates to 120.
        int end = (start < maxTopMargin / 2) ? 0 : maxTopMargin;
        expanded = end == 0;

        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new OfflineToolbarAnimatorListener(this));
        animator.start();
    }

    public final void playItems(ArrayList<DownloadedItem> items) {
        if (items.isEmpty()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            String title = items.get(i).title;
        }

        ArrayList<DownloadedItem> existingPlaylist = PlayerController.getPlaylist();
        (existingPlaylist != null ? existingPlaylist.size() : "null").toString();
        items.size();
        hashCode();
        // With a non-empty player playlist, a copy of the items is appended through
        // PlayerController; otherwise the player activity opens at position 0 with the items.
        if (existingPlaylist != null && !existingPlaylist.isEmpty()) {
            existingPlaylist.size();
            items.size();
            PlayerController.appendToPlaylist(requireContext(), new ArrayList<>(items));
        } else {
            Intent intent = new Intent(getActivity(), DownloadedVideoPlayerActivity.class);
            intent.putExtra("position", 0);
            intent.putParcelableArrayListExtra("items", items);
            startActivity(intent);
        }
        // The grouped selection is cleared in both cases, so groupedAdapter must exist.
        groupedAdapter.deselectAll();
    }

    public final void handleSharedUrl(String urlString) {
        if (!isAdded()) return;
        Context context = getContext();
        if (context == null) return;

        String videoId = null;
        boolean isShort = false;

        if (urlString != null) {
            // 영상 ID 정규식 (심플 버전)
            String regex = "(?:youtube\\.com/watch\\?.*v=|youtu\\.be/|youtube\\.com/shorts/|youtube\\.com/live/)([a-zA-Z0-9_-]{11})";
            Matcher matcher = Pattern.compile(regex).matcher(urlString);
            if (matcher.find()) {
                videoId = matcher.group(1);
            }

            // 쇼츠 여부 확인
            if (videoId != null && urlString.contains("youtube.com/shorts/")) {
                isShort = true;
            }
        }

        // pendingSearch is consumed here, so it serves at most one lookup.
        String originQuery = pendingSearch;
        pendingSearch = null;

        // 로딩 시작
        setLoading(true);

        boolean finalIsShort = isShort;
        OfflineUrlMetaCallback callback = new OfflineUrlMetaCallback(this, urlString, originQuery);

        // Context is read on the main thread and handed to SharedMetaTask on a new thread;
        // OfflineUrlMetaCallback holds the URL and the origin query for the result.
        new Thread(new SharedMetaTask(videoId, context, urlString, originQuery, callback,
                finalIsShort)).start();
    }

    /**
     * After a page was sniffed (UrlHostParseRunnable stored sniffedUrl, the subtitle URL and the
     * host title): the page title, when there is one, names the download; then the download of
     * the sniffed stream (or of the page itself) starts.
     */
    public final void showDownloadOptions(String title) {
        if (!isAdded()) return;
        if (title != null && !title.isEmpty()) {
            lastQuery = title;
        }
        // Runs OfflineUrlRunnable at once on the calling thread with sniffedUrl as both URLs and
        // ACTION_DIRECT_URL; the callback gets no origin query.
        new OfflineUrlRunnable(new OfflineUrlMetaCallback(this, sniffedUrl, null), sniffedUrl, sniffedUrl,
                requireActivity(), OfflineUrlRunnable.ACTION_DIRECT_URL).run();
    }

    public final void syncSelectionToAdapter() {
        if (groupedAdapter == null) {
            return;
        }
        HashSet<Integer> oldSelected = selectedIds;
        Objects.toString(oldSelected);
        oldSelected.size();
        DownloadCompletedGroupedAdapter target = groupedAdapter;
        HashSet<Integer> excluded = new HashSet<>();
        Objects.toString(oldSelected);
        Objects.toString(excluded);
        // The adapter's selected set is cleared and refilled from selectedIds, and its excluded
        // set is cleared and left empty, so nothing stale survives; every row is then redrawn.
        HashSet<Integer> adapterPending = target.selectedIds;
        adapterPending.clear();
        HashSet<Integer> adapterExcluded = target.excludedIds;
        adapterExcluded.clear();
        adapterPending.addAll(oldSelected);
        adapterExcluded.addAll(excluded);
        Objects.toString(adapterPending);
        target.notifyDataSetChanged();
    }

    public final void setStatusColor(TextView target, int status) {
        // 0 gives the empty color, 200 or more the limit color, anything else including negatives
        // the normal color, e.g. 150 is normal and 200 is the limit.
        if (status == 0) {
            target.setTextColor(ContextCompat.getColor(requireContext(), R.color.counter_empty));
        } else if (status >= 200) {
            target.setTextColor(ContextCompat.getColor(requireContext(), R.color.counter_limit));
        } else {
            target.setTextColor(ContextCompat.getColor(requireContext(), R.color.counter_normal));
        }
    }

    // =====================================================================================================
    //  상태 업데이트 메서드
    // =====================================================================================================

    public final void updateDownloadStates() {
        if (adapter != null) {
            for (DownloadItem item : adapter.items) {
                // A user-stopped row stays STOPPED whatever the service reports.
                if (item.isStopped) {
                    item.downloadState = DownloadItem.DownloadState.STOPPED;
                    continue;
                }

                String itemVideoId = item.videoId;
                boolean isDownloading = false;

                DownloadService serviceInstance = DownloadService.instance;
                if (serviceInstance != null && itemVideoId != null) {
                    // disposables holds the running downloads, keyed "videoId|name".
                    for (Object trackingKey : serviceInstance.disposables.keySet()) {
                        // Matching on "videoId|" stops one id from matching a longer id that
                        // merely starts with it.
                        if (((String) trackingKey).startsWith(itemVideoId.concat("|"))) {
                            isDownloading = true;
                            break;
                        }
                    }
                }
                // Precedence: running in the service gives DOWNLOADING, then an active video gives
                // QUEUED, then any pending entry for the id gives DOWNLOADING, else STOPPED.
                if (isDownloading) {
                    item.downloadState = DownloadItem.DownloadState.DOWNLOADING;
                } else if (DownloadService.isActiveVideo(item.videoId)) {
                    item.downloadState = DownloadItem.DownloadState.QUEUED;
                } else if (DownloadService.hasPendingWithPrefix(item.videoId)) {
                    item.downloadState = DownloadItem.DownloadState.DOWNLOADING;
                } else {
                    item.downloadState = DownloadItem.DownloadState.STOPPED;
                }
            }
        }
    }

    public final void updateEmptyState() {
        if (adapter == null || binding == null) {
            return;
        }
        int currentVisibility = binding.downloadingLayout.getVisibility();
        // The downloading section is hidden exactly when the adapter has no rows.
        int targetVisibility = (adapter.items.size() == 0)
                ? View.GONE
                : View.VISIBLE;
        binding.downloadingLayout.setVisibility(targetVisibility);
        adapter.getDownloadCount();
        binding.downloadingLayout.getHeight();

        // On a change to visible, both downloading views re-measure and OfflineSecondRunnable mode
        // 0 is posted; on a change to gone, the panel layout update is scheduled; with no change,
        // a visible section still posts mode 1.
        if (currentVisibility != targetVisibility) {
            if (targetVisibility == View.VISIBLE) {
                binding.downloadingList.requestLayout();
                binding.downloadingCard.requestLayout();
                binding.downloadingLayout.post(new OfflineSecondRunnable(this, 0));
            } else {
                scheduleLayoutUpdate();
            }
        } else {
            if (targetVisibility == View.VISIBLE) {
                binding.downloadingLayout.post(new OfflineSecondRunnable(this, 1));
            }
        }
    }

    public final void updateListVisibility() {
        if (groupedAdapter == null || binding == null) {
            return;
        }
        // With no rows the panel wraps its content and is detached from the bottom bar so the
        // empty layout shows; with rows its height 0 and bottomToTop the action bar make
        // ConstraintLayout stretch it to the space between its constraints.
        if (groupedAdapter.rows.size() == 0) {
            binding.panel.setVisibility(View.VISIBLE);
            binding.toolbarLayout.setVisibility(View.VISIBLE);
            binding.selectAllButton.setVisibility(View.GONE);
            binding.sortButton.setVisibility(View.GONE);
            binding.trashButton.setVisibility(View.VISIBLE);
            binding.completedList.setVisibility(View.GONE);
            binding.bottomActionLayout.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams bodyParams =
                    (ConstraintLayout.LayoutParams) binding.panel.getLayoutParams();
            bodyParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bodyParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            binding.panel.setLayoutParams(bodyParams);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            scheduleLayoutUpdate();
        } else {
            groupedAdapter.rows.size();
            binding.emptyLayout.setVisibility(View.GONE);
            binding.panel.setVisibility(View.VISIBLE);
            binding.toolbarLayout.setVisibility(View.VISIBLE);
            binding.selectAllButton.setVisibility(View.VISIBLE);
            binding.sortButton.setVisibility(View.VISIBLE);
            binding.trashButton.setVisibility(View.VISIBLE);
            binding.completedList.setVisibility(View.VISIBLE);
            binding.bottomActionLayout.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams bodyParams =
                    (ConstraintLayout.LayoutParams) binding.panel.getLayoutParams();
            bodyParams.height = 0;
            bodyParams.bottomToTop = binding.bottomActionLayout.getId();
            binding.panel.setLayoutParams(bodyParams);

            scheduleLayoutUpdate();
        }
    }

    public final void updateItemProgress(DownloadItem updated) {
        if (adapter == null) {
            return;
        }

        // Updates for video ids in pendingVideoIds are dropped until startDownload takes the id
        // out.
        if (updated.videoId != null && pendingVideoIds.contains(updated.videoId)) {
            return;
        }

        Objects.toString(updated.downloadState);
        adapter.getDownloadCount();
        (binding != null ? binding.downloadingLayout.getVisibility() : "null").toString();
        isHidden();

        // Every state except QUEUED becomes DOWNLOADING, so a progress update also turns a STOPPED
        // item back to DOWNLOADING.
        if (updated.downloadState != DownloadItem.DownloadState.QUEUED) {
            updated.downloadState = DownloadItem.DownloadState.DOWNLOADING;
        }

        // The selected count is read before the merge so the check below can tell whether this
        // update changed the selection.
        int oldSelectedCount = adapter.getSelectedCount();
        adapter.addOrMerge(updated);
        updateEmptyState();

        // At 100% one TaskRunnable mode 7 is posted per "videoId|title" key, so a second 100%
        // update finds the key and posts nothing; any update below 100 cancels that task.
        if (updated.videoId != null && updated.title != null) {
            String key = updated.videoId + "|" + updated.title;
            if (updated.progress >= 100) {
                if (!pendingTasks.containsKey(key)) {
                    pendingProgress.put(key, 0);
                    final TaskRunnable task = new TaskRunnable(this, key, updated.videoId, 7);
                    pendingTasks.put(key, task);
                    mainHandler.postDelayed(task, PENDING_OFF);
                }
            } else {
                cancelPendingRunnable(key);
            }
        }
        int newSelectedCount = adapter.getSelectedCount();
        // Only when something was selected and the count changed: none left closes the action
        // sheet, exactly one left refreshes states and reopens the sheet for it, and two or more
        // leave the sheet alone.
        if (oldSelectedCount > 0 && newSelectedCount != oldSelectedCount) {
            if (newSelectedCount == 0) {
                dismissDownloadingSheet();
            } else if (newSelectedCount == 1) {
                DownloadItem selectedItem = adapter.getSelectedItems().get(0);
                updateDownloadStates();
                int position = adapter.items.indexOf(selectedItem);
                showDownloadingActions(selectedItem, position);
            }
        }
    }

    public final void updateGroupedMode() {
        if (binding == null || groupedAdapter == null) {
            return;
        }
        // Selection mode is on exactly when no list load is running, and the rows are redrawn only
        // when the flag flips.
        boolean canSelect = !loading;
        if (groupedAdapter.selectionMode != canSelect) {
            groupedAdapter.selectionMode = canSelect;
            groupedAdapter.notifyDataSetChanged();
        }
    }

    public final void updateHeaderElevation(int topMargin) {
        if (binding == null || maxTopMargin <= 0) {
            return;
        }

        // progress is 1 at margin 0 and 0 at maxTopMargin; margin 30 of 120 gives 0.75, above both
        // thresholds, so elevation, the rounded background, the drag handle and 16dp padding all
        // apply.
        float progress = 1f - (float) topMargin / maxTopMargin;
        progress = Math.max(0f, Math.min(1f, progress));

        if (progress > 0.01f) {
            binding.panel.setElevation(dpToPx(4));
        } else {
            binding.panel.setElevation(0f);
        }

        // 진행률 0.1 초과 시 둥근 배경과 핸들 표시
        if (progress > 0.1f) {
            binding.panel.setBackgroundResource(R.drawable.bg_panel_rounded);
            binding.dragHandle.setVisibility(View.VISIBLE);
            contentPadding = dpToPx(16);
        } else {
            binding.panel.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.app_background)
            );
            binding.dragHandle.setVisibility(View.GONE);
            contentPadding = 0;
        }

        // invalidateOutline makes the panel's outline provider run again after the background
        // change.
        binding.panel.invalidateOutline();
    }

    public final void updatePlayerLabel() {
        if (binding == null) {
            return;
        }
        ArrayList<DownloadedItem> playlist = PlayerController.getPlaylist();
        boolean isActive = playlist != null && !playlist.isEmpty();
        // A non-empty PlayerController playlist switches the button to the add-to-queue text at
        // 13dp, otherwise the play text at 16dp; unit 1 is TypedValue.COMPLEX_UNIT_DIP.
        if (isActive) {
            binding.playButton.setText(R.string.add_to_play_queue);
            binding.playButton.setTextSize(1, 13f);
        } else {
            binding.playButton.setText(R.string.play_label);
            binding.playButton.setTextSize(1, 16f);
        }
    }

    public final void updateSelectAllButton() {
        if (groupedAdapter == null) {
            return;
        }
        // Mirrors isAllSelected into the button's background, text and text color; binding must be
        // set.
        if (groupedAdapter.isAllSelected()) {
            binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_on);
            binding.selectAllText.setText(R.string.deselect_all_label);
            binding.selectAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_text_active));
        } else {
            binding.selectAllButton.setBackgroundResource(R.drawable.bg_select_all_off);
            binding.selectAllText.setText(R.string.select_all_label);
            binding.selectAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.select_text_inactive));
        }
    }

    public final void cancelAnimator() {
        // An animator that has already ended stays referenced; only a running one is cancelled and
        // cleared.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    // =====================================================================================================
    // 펜딩 작업 예외처리용
    // =====================================================================================================

    public final void cancelPendingRunnable(String key) {
        // An unknown key is harmless: remove returns null, so no callback is removed.
        Runnable r = pendingTasks.remove(key);
        if (r != null) mainHandler.removeCallbacks(r);
        pendingProgress.remove(key);
    }

    // =====================================================================================================
    // 라이프사이클
    // =====================================================================================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because an activity-result launcher has to be registered before
        // the fragment is started.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new OfflineListener(this)
        );
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_second, container, false);
        int missingId;
        // 필수 뷰가 하나라도 없으면 예외 발생
        bind:
        {
            // missingId is set before each lookup so a break names the first view not found; the
            // barrier, one image view, two constraint layouts and one text view are required but
            // not kept in the binding.
            missingId = R.id.main_image_view_1;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.main_image_view_1) == null) break bind;
            missingId = R.id.offline_second_barrier_1;
            if ((Barrier) ViewBindings.findChildViewById(view, R.id.offline_second_barrier_1) == null) break bind;
            missingId = R.id.bottom_action_layout;
            LinearLayout bottomActionLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.bottom_action_layout);
            if (bottomActionLayout == null) break bind;
            missingId = R.id.clear_icon;
            ImageView searchClearButton = (ImageView) ViewBindings.findChildViewById(view, R.id.clear_icon);
            if (searchClearButton == null) break bind;
            missingId = R.id.more_button;
            ImageView searchButton = (ImageView) ViewBindings.findChildViewById(view, R.id.more_button);
            if (searchButton == null) break bind;
            missingId = R.id.downloading_button;
            ImageView downloadingButton = (ImageView) ViewBindings.findChildViewById(view, R.id.downloading_button);
            if (downloadingButton == null) break bind;
            missingId = R.id.left_button;
            TextView deleteButton = (TextView) ViewBindings.findChildViewById(view, R.id.left_button);
            if (deleteButton == null) break bind;
            missingId = R.id.menu_button;
            ImageView menuButton = (ImageView) ViewBindings.findChildViewById(view, R.id.menu_button);
            if (menuButton == null) break bind;
            missingId = R.id.right_button;
            TextView playButton = (TextView) ViewBindings.findChildViewById(view, R.id.right_button);
            if (playButton == null) break bind;
            missingId = R.id.select_all_button;
            LinearLayout selectAllButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.select_all_button);
            if (selectAllButton == null) break bind;
            missingId = R.id.trash_button;
            LinearLayout trashButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.trash_button);
            if (trashButton == null) break bind;
            missingId = R.id.downloading_layout;
            ConstraintLayout downloadingLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.downloading_layout);
            if (downloadingLayout == null) break bind;
            missingId = R.id.downloading_card;
            MaterialCardView downloadingCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.downloading_card);
            if (downloadingCard == null) break bind;
            missingId = R.id.offline_second_drag_handle;
            View dragHandle = ViewBindings.findChildViewById(view, R.id.offline_second_drag_handle);
            if (dragHandle == null) break bind;
            missingId = R.id.offline_second_constraint_layout_1;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.offline_second_constraint_layout_1) == null) break bind;
            missingId = R.id.input;
            EditText searchEdit = (EditText) ViewBindings.findChildViewById(view, R.id.input);
            if (searchEdit == null) break bind;
            missingId = R.id.offline_second_constraint_layout_2;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.offline_second_constraint_layout_2) == null) break bind;
            missingId = R.id.empty_layout;
            ConstraintLayout emptyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.empty_layout);
            if (emptyLayout == null) break bind;
            missingId = R.id.offline_second_text_view_1;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.offline_second_text_view_1) == null) break bind;
            missingId = R.id.dim_view;
            View dimView = ViewBindings.findChildViewById(view, R.id.dim_view);
            if (dimView == null) break bind;
            missingId = R.id.menu_layout;
            LinearLayout menuLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.menu_layout);
            if (menuLayout == null) break bind;
            missingId = R.id.hint_layout;
            LinearLayout hintLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.hint_layout);
            if (hintLayout == null) break bind;
            missingId = R.id.menu_first_button;
            LinearLayout menuFirstButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.menu_first_button);
            if (menuFirstButton == null) break bind;
            missingId = R.id.menu_second_button;
            LinearLayout menuSecondButton = (LinearLayout) ViewBindings.findChildViewById(view, R.id.menu_second_button);
            if (menuSecondButton == null) break bind;
            missingId = R.id.completed_list;
            RecyclerView completedList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.completed_list);
            if (completedList == null) break bind;
            missingId = R.id.downloading_list;
            RecyclerView downloadingList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.downloading_list);
            if (downloadingList == null) break bind;
            missingId = R.id.panel;
            LinearLayout panel = (LinearLayout) ViewBindings.findChildViewById(view, R.id.panel);
            if (panel == null) break bind;
            missingId = R.id.drag_area;
            RelativeLayout dragArea = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.drag_area);
            if (dragArea == null) break bind;
            missingId = R.id.order_button;
            ConstraintLayout sortButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.order_button);
            if (sortButton == null) break bind;
            missingId = R.id.header_layout;
            RelativeLayout toolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.header_layout);
            if (toolbarLayout == null) break bind;
            missingId = R.id.select_all_text;
            TextView selectAllText = (TextView) ViewBindings.findChildViewById(view, R.id.select_all_text);
            if (selectAllText == null) break bind;
            missingId = R.id.count_label;
            TextView sortText = (TextView) ViewBindings.findChildViewById(view, R.id.count_label);
            if (sortText == null) break bind;
            missingId = R.id.search_progress;
            ProgressBar searchProgress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.search_progress);
            if (searchProgress == null) break bind;
            missingId = R.id.search_status_text;
            TextView searchStatusText = (TextView) ViewBindings.findChildViewById(view, R.id.search_status_text);
            if (searchStatusText == null) break bind;

            // Reached only after every lookup succeeded; the inflated root is cast to
            // ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) view;
            binding = new FragmentOfflineSecondBinding(root,
                    bottomActionLayout, searchClearButton, searchButton, downloadingButton, deleteButton,
                    menuButton, playButton, selectAllButton, trashButton, downloadingLayout,
                    downloadingCard, dragHandle, searchEdit, emptyLayout, dimView,
                    menuLayout, hintLayout, menuFirstButton, menuSecondButton,
                    completedList, downloadingList, panel, dragArea,
                    sortButton, toolbarLayout, selectAllText, sortText, searchProgress,
                    searchStatusText);
            return root;
        }
        // A failed lookup leaves the labelled block and lands here, throwing with the resource
        // name of that id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Empties the whole ThumbnailCache singleton, not only this fragment's thumbnails.
        ThumbnailCache.getInstance().cache.evictAll(); // 리소스 정리
    }

    @Override
    public final void onDestroyView() {
        hashCode();
        ArrayList<DownloadedItem> playlist = playerQueue;
        (playlist != null ? playlist.size() : "null").toString();

        // Every delayed 100% task is removed from the handler before the maps are cleared, so none
        // runs after the view is gone.
        for (Runnable r : pendingTasks.values()) {
            mainHandler.removeCallbacks(r);
        }

        pendingTasks.clear();
        pendingProgress.clear();
        resetOverlay();
        super.onDestroyView();
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding closes the menu overlay and the dims; showing reloads through refreshOnShow.
        if (hidden) {
            resetOverlay();
        } else {
            refreshOnShow();
        }
    }

    @Override
    public final void onPause() {
        // The session manager loses its listener while paused; onResume installs a new one.
        PlayDownloadSessionManager.instance.downloadFragment = null;
        resetOverlay();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The hint layout shows on the first resume, and OfflineSecondRunnable mode 4 is posted
        // for 3 seconds later.
        if (!introShown) {
            introShown = true;
            binding.hintLayout.setVisibility(View.VISIBLE);
            delayHandler.postDelayed(
                    new OfflineSecondRunnable(this, 4),
                    3000
            );
        }
        PlayDownloadSessionManager sessionManager = PlayDownloadSessionManager.instance;
        sessionManager.downloadFragment = new OfflineListener(this);

        // The first polled list opens the failure dialog; every further non-empty list goes to
        // resultBatches, and the loop stops at the first null.
        List immediateBatches = sessionManager.pollPendingList();
        if (immediateBatches != null && !immediateBatches.isEmpty()) {
            showRedownloadFailures(immediateBatches);
        }

        List listResult;
        while ((listResult = PlayDownloadSessionManager.instance.pollPendingList()) != null) {
            if (!listResult.isEmpty()) {
                resultBatches.add(listResult);
            }
        }

        // DownloadLoadTask mode 2 starts only when the downloading list already has rows.
        if (adapter != null && isAdded()) {
            if (adapter.items.size() == 0) {
                return;
            }
            final Context context = requireContext();
            new Thread(new DownloadLoadTask(this, context, 2)).start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        hashCode();
        ArrayList<DownloadedItem> playlist = playerQueue;
        (playlist != null ? playlist.size() : "null").toString();

        // PiP 리시버 등록
        IntentFilter pipFilter = new IntentFilter();
        pipFilter.addAction("com.dalletia.easydown.PIP_ENTERED");
        pipFilter.addAction("com.dalletia.easydown.PLAYER_CLOSED");

        // RECEIVER_NOT_EXPORTED keeps both receivers to broadcasts sent from within this app.
        ContextCompat.registerReceiver(requireContext(), playerReceiver, pipFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        IntentFilter loginFilter = new IntentFilter("com.dalletia.easydown.ACTION_LOGIN_STATE_CHANGED");
        ContextCompat.registerReceiver(requireContext(), loginReceiver, loginFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // A failure to get the service or register the callback is caught, so onStart still
        // reaches updatePlayerLabel.
        try {
            connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                networkCallback = new OfflineSecondNetworkCallback(this);
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build();
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
        } catch (Exception e) {
            e.toString();
        }

        updatePlayerLabel();
    }

    @Override
    public final void onStop() {
        hashCode();
        ArrayList<DownloadedItem> playlist = playerQueue;
        (playlist != null ? playlist.size() : "null").toString();
        // Each unregister is wrapped on its own so one failure does not skip the rest;
        // networkCallback is then nulled so a later onStop does not unregister it again.
        try {
            requireContext().unregisterReceiver(playerReceiver);
        } catch (Exception ignored) {
        }

        try {
            requireContext().unregisterReceiver(loginReceiver);
        } catch (Exception ignored) {
            // 이미 해제되었거나 등록되지 않았음
        }
        try {
            if (connectivityManager != null && networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {

        }
        networkCallback = null;
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hashCode();
        ArrayList<DownloadedItem> playlist = playerQueue;
        (playlist != null ? playlist.size() : "null").toString();
        Common.logDownloadFiles(requireContext());

        // The five toolbar and action buttons share clickListener, which branches on the view id.
        binding.selectAllButton.setOnClickListener(clickListener);
        binding.trashButton.setOnClickListener(clickListener);
        binding.sortButton.setOnClickListener(clickListener);
        binding.playButton.setOnClickListener(clickListener);
        binding.deleteButton.setOnClickListener(clickListener);

        // The menu, its two items, the dim view and later the downloading, clear and search
        // buttons each get OfflineSecondFragmentClickListener with its own mode.
        binding.menuButton.setOnClickListener(new OfflineSecondFragmentClickListener(this, 1));
        binding.menuFirstButton.setOnClickListener(new OfflineSecondFragmentClickListener(this, 2));
        binding.menuSecondButton.setOnClickListener(new OfflineSecondFragmentClickListener(this, 3));
        binding.dimView.setOnClickListener(new OfflineSecondFragmentClickListener(this, 4));
        // The date label set here is the starting sort query for every loader.
        binding.sortText.setText(getResources().getString(R.string.sort_by_date));
        groupedAdapter = new DownloadCompletedGroupedAdapter(
                requireContext(),
                new CompletedItemClickListener(this)
        );
        binding.completedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.completedList.setAdapter(groupedAdapter);

        // Called right after the grouped adapter is attached, so the buttons and empty layout
        // match its current rows.
        updateSelectAllButton();
        updateListVisibility();
        adapter = new DownloadAdapter();
        binding.downloadingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.downloadingList.setAdapter(adapter);
        binding.downloadingButton.setOnClickListener(new OfflineSecondFragmentClickListener(this, 0));
        adapter.itemActionListener = new OfflineListener(this);
        binding.searchButton.setImageResource(R.drawable.ic_search_error);
        binding.searchStatusText.setVisibility(View.GONE);
        binding.searchEdit.addTextChangedListener(new UrlInputWatcher(this));
        binding.searchClearButton.setOnClickListener(new OfflineSecondFragmentClickListener(this, 5));
        binding.searchEdit.setOnEditorActionListener(new OfflineSecondEditorActionListener(this));
        binding.searchButton.setOnClickListener(new OfflineSecondFragmentClickListener(this, 6));

        final View panel = binding.panel;
        // The layout listener receives the panel once it is laid out; an outline provider is set
        // but clipping to it is off.
        panel.getViewTreeObserver().addOnGlobalLayoutListener(new PanelLayoutReadyListener(this, panel));
        panel.setOutlineProvider(new PanelOutlineProvider(this));
        panel.setClipToOutline(false);

        // The drag area and both lists each get a FragmentTouchListener with its own mode, and
        // each list also gets a scroll listener.
        binding.dragArea.setOnTouchListener(new FragmentTouchListener(this, 0));
        binding.completedList.addOnScrollListener(new CompletedListScrollListener(this));
        binding.completedList.setOnTouchListener(new FragmentTouchListener(this, 1));
        binding.downloadingList.addOnScrollListener(new DownloadingListScrollListener(this));
        binding.downloadingList.setOnTouchListener(new FragmentTouchListener(this, 2));

        String query = requireContext().getResources().getString(R.string.sort_by_date);

        // The first load uses the date sort: remote fetch or offline refresh for login states
        // other than 2, local sorted load for state 2.
        if (Common.getLoginState(requireContext()) != 2) {
            if (Common.isOnline(requireContext())) {
                fetchRemoteList(query);
            } else {
                refreshAsync(query);
            }
        } else {
            loadSorted(query);
        }

        cleanupStaleDownloads();

        if (!isAdded()) {
            return;
        }

        Context context = requireContext();
        // DownloadLoadTask modes 1 and then 0 start on separate threads, each with a context read
        // here on the main thread.
        new Thread(new DownloadLoadTask(this, context, 1)).start();

        if (!isAdded()) {
            return;
        }

        Context context2 = requireContext();
        new Thread(new DownloadLoadTask(this, context2, 0)).start();

    }

    public final void removeSelected(ArrayList<DownloadedItem> targets) {
        // Only items whose mo_download_id is in selectedIds count. Each must have its file on
        // disk, found through findExistingFile when the stored path fails, which also updates
        // item.path, and no DownloadService pending entry may remain for its video id.
        if (selectedIds.isEmpty()) {
            return;
        }
        HashSet<Integer> toRemove = new HashSet<>();
        for (DownloadedItem item : targets) {
            int fileId = item.mo_download_id;
            if (!selectedIds.contains(fileId)) {
                continue;
            }
            if (item.path == null || !new File(item.path).exists()) {
                String found = findExistingFile(item);
                if (found == null) {
                    continue;
                }
                item.path = found;
            }
            if (!DownloadService.hasPendingWithPrefix(item.videoId)) {
                toRemove.add(fileId);
            }
        }
        // Finished ids leave selectedIds and the adapter; when none remain the adapter's selection
        // is cleared too, and FragmentTaskRunnable mode 18 gets the removed ids on a new thread.
        if (!toRemove.isEmpty()) {
            selectedIds.removeAll(toRemove);
            syncSelectionToAdapter();
            if (selectedIds.isEmpty()) {
                if (groupedAdapter != null) {
                    groupedAdapter.clearSelection();
                }
            }
            if (isAdded()) {
                Context context = requireContext();
                new Thread(new FragmentTaskRunnable(18, context, toRemove)).start();
            }
        }
    }

    public final void resetOverlay() {
        if (binding == null) {
            return;
        }
        // Returns the menu button to its closed icon with 16dp padding, hides the menu and dim
        // view, and clears every foreground dim.
        bannerShown = false;
        binding.menuButton.setImageResource(R.drawable.ic_menu);
        binding.menuButton.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        binding.menuLayout.setVisibility(View.GONE);
        binding.dimView.setVisibility(View.GONE);
        // 이전 페이지 뷰 덮개
        setForegroundDim(false);
    }

    /**
     * One handler for select all, trash, sort, play and delete, chosen by view id; any other id
     * does nothing.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // This local is the fragment's re-download set, not the grouped adapter's selection.
            HashSet<Integer> selectedIds = OfflineSecondFragment.this.selectedIds;
            int id = v.getId();

            if (id == R.id.select_all_button) { // 전체 선택
                if (groupedAdapter.isAllSelected()) {
                    groupedAdapter.deselectAll();
                } else {
                    groupedAdapter.selectAll();
                }
                updateSelectAllButton();
                return;
            }

            if (id == R.id.trash_button) { // 휴지통
                FragmentActivity activity = OfflineSecondFragment.this.requireActivity();
                // Nothing happens when the grouped adapter does not exist yet.
                if (groupedAdapter != null) {

                    if (loading) {
                        CustomToast.showToastRes(getActivity(), R.string.check_network);
                        return;
                    }
                    boolean isSemiLogin = Common.getLoginState(
                            OfflineSecondFragment.this.requireContext()) != 2;
                    // Login states other than 2 open the trash sheet with every adapter item;
                    // state 2 runs TaskRunnable mode 9 on a new thread with the activity.
                    if (isSemiLogin) {
                        ArrayList<DownloadedItem> downloadedItems =
                                (ArrayList<DownloadedItem>) groupedAdapter.getAllItems();

                        MemberTrashResultListener listener = new MemberTrashResultListener(OfflineSecondFragment.this);
                        TrashBottomSheetDialog dialog = new TrashBottomSheetDialog(downloadedItems, listener);
                        dialog.show(activity.getSupportFragmentManager(), "customSheet");
                    } else { // 로그인 상태일시
                        Context ctx = OfflineSecondFragment.this.requireContext();

                        new Thread(
                                new TaskRunnable(OfflineSecondFragment.this, ctx, activity, 9)
                        ).start();
                    }
                }

            } else if (id == R.id.order_button) { //소팅 함수
                FragmentActivity activity = OfflineSecondFragment.this.requireActivity();
                String current = binding.sortText.getText().toString();
                // The current label picks the sheet's preselected row: date 0, title 1, size 2;
                // any other label, such as the PC or mobile sort, also gives 0.
                int selected = 0;
                if (current.equals(getResources().getString(R.string.sort_by_date))) {
                    selected = 0;
                } else if (current.equals(getResources().getString(R.string.sort_by_title))) {
                    selected = 1;
                } else if (current.equals(getResources().getString(R.string.sort_by_size))) {
                    selected = 2;
                }

                OfflineSecondSortListener listener = new OfflineSecondSortListener(OfflineSecondFragment.this);
                SortBottomSheetDialog dialog = new SortBottomSheetDialog(0);
                dialog.activity = activity;
                dialog.selectedIndex = selected;
                dialog.listener = listener;
                dialog.show(activity.getSupportFragmentManager(), "sortCustomSheet");

            } else if (id == R.id.right_button) {// 재생목록 버튼

                ArrayList<DownloadedItem> rawItems = groupedAdapter.getSelectedItems();
                // With nothing selected, the toast reports running re-downloads when selectedIds
                // is non-empty, and otherwise asks the user to select videos first.
                if (rawItems.isEmpty()) { // 선택된 아이템이 존재 하지 않을때
                    if (!selectedIds.isEmpty()) {
                        CustomToast.showToastRes(
                                OfflineSecondFragment.this.getActivity(),
                                R.string.redownloading_selected
                        );
                        return;
                    }
                    CustomToast.showToast(
                            OfflineSecondFragment.this.getActivity(),
                            getResources().getString(R.string.select_videos_first),
                            false
                    );
                    return;
                }
                // 재다운로드 중인 아이템 제외
                ArrayList<DownloadedItem> filteredItems = new ArrayList<>();
                // Items being re-downloaded are left out of playback.
                for (DownloadedItem item : rawItems) {
                    if (!selectedIds.contains(item.mo_download_id)) {
                        filteredItems.add(item);
                    }
                }
                if (filteredItems.isEmpty()) {

                    CustomToast.showToastRes(
                            OfflineSecondFragment.this.getActivity(),
                            R.string.redownloading_selected
                    );
                    return;
                }

                ArrayList<DownloadedItem> queue = PlayerController.getPlaylist();
                (queue != null ? queue.size() : "null").toString();
                filteredItems.size();
                hashCode();

                // 큐에 아무것도 없거나 비어있을 경우
                if (queue == null || queue.isEmpty()) {
                    ArrayList<DownloadedItem> newPlaylist =
                            new ArrayList<>(filteredItems);

                    OfflineSecondFragment.this.confirmPlayback(newPlaylist);
                    return;
                }

                // playerQueue is set to the list PlayerController returned.
                OfflineSecondFragment.this.playerQueue = queue;

                // 재생 큐와 제목이 겹치는 아이템과 새 아이템 분리
                ArrayList<DownloadedItem> newItems = new ArrayList<>();
                ArrayList<DownloadedItem> duplicateItems = new ArrayList<>();
                filteredItems.size();
                ArrayList<DownloadedItem> currentQueue = OfflineSecondFragment.this.playerQueue;
                if (currentQueue != null) {
                    currentQueue.size();
                }
                if (OfflineSecondFragment.this.playerQueue != null) {
                    for (int i = 0; i < OfflineSecondFragment.this.playerQueue.size(); i++) {
                        String title = OfflineSecondFragment.this.playerQueue.get(i).title;
                    }
                }

                // Duplicates are found by exact title match against the queue, e.g. queue titles
                // {A, B} and a selection of B and C give new [C] and duplicates [B].
                for (DownloadedItem item : filteredItems) {
                    boolean isDuplicate = false;
                    String itemTitle = item.title;
                    for (DownloadedItem queued : OfflineSecondFragment.this.playerQueue) {
                        if (queued.title.equals(item.title)) {
                            isDuplicate = true;
                            break;
                        }
                    }

                    if (isDuplicate) {
                        duplicateItems.add(item);
                        continue;
                    }
                    newItems.add(item);
                }
                duplicateItems.size();
                newItems.size();
                // With no duplicates only the new items go to confirmPlayback; otherwise
                // QueueDuplicatesDialogListener gets both lists and the dialog offers skipping the
                // duplicates or adding all.
                if (duplicateItems.isEmpty()) {
                    ArrayList<DownloadedItem> items = new ArrayList<>();
                    items.addAll(newItems);
                    OfflineSecondFragment.this.confirmPlayback(items);
                    return;
                }
                FragmentActivity activity = OfflineSecondFragment.this.requireActivity();
                CustomDialog dialog = new CustomDialog(activity);
                dialog.show();
                dialog.setTitleText(getResources().getString(R.string.add_duplicates_title));
                dialog.setMessageText(getString(R.string.add_duplicates_message));
                dialog.setLeftButtonText(getString(R.string.add_duplicates_skip));
                dialog.setRightButtonText(getString(R.string.add_duplicates_all));
                dialog.setClickListener(new QueueDuplicatesDialogListener(
                        OfflineSecondFragment.this, newItems, duplicateItems
                ));
                dialog.showDialog();

            } else { // 삭제 버튼
                // Any id other than the delete button is ignored.
                if (id != R.id.left_button) {
                    return;
                }
                if (loading) {
                    CustomToast.showToastRes(getActivity(), R.string.check_network);
                    return;
                }
                ArrayList<DownloadedItem> selectedItems =
                        groupedAdapter.getSelectedItems();
                ArrayList<DownloadedItem> filteredItems = new ArrayList<>();

                // Items being re-downloaded are left out of deletion.
                for (DownloadedItem item : selectedItems) {
                    if (!selectedIds.contains(item.mo_download_id)) {
                        filteredItems.add(item);
                    }
                }
                if (filteredItems.isEmpty()) {
                    CustomToast.showToast(
                            OfflineSecondFragment.this.getActivity(),
                            getResources().getString(R.string.no_videos_to_delete),
                            false
                    );
                    return;
                }

                boolean isSemiLogin = Common.getLoginState(
                        OfflineSecondFragment.this.requireContext()) != 2;
                filteredItems.size();
                if (isSemiLogin) {
                    ArrayList<Integer> fileIds = new ArrayList<>();
                    for (int i = 0; i < filteredItems.size(); i++) {
                        DownloadedItem item = filteredItems.get(i);
                        int fileId = item.mo_download_id;

                        // Only ids of 0 or more are collected; if none remain, the same
                        // nothing-to-delete toast is shown.
                        if (fileId >= 0) {
                            fileIds.add(fileId);
                        }
                    }
                    if (fileIds.size() <= 0) {

                        CustomToast.showToast(
                                OfflineSecondFragment.this.getActivity(),
                                getResources().getString(R.string.no_videos_to_delete),
                                false
                        );

                    } else if (OfflineSecondFragment.this.isAdded()) {
                        // The title counts fileIds, which can be fewer than the selected items
                        // when some ids were negative.
                        String dialogMessage = OfflineSecondFragment.this.requireContext()
                                .getResources()
                                .getString(R.string.delete_videos_title, fileIds.size());

                        FragmentActivity activity = OfflineSecondFragment.this.requireActivity();
                        CustomDialog dialog = new CustomDialog(activity);
                        dialog.show();
                        dialog.setTitleText(dialogMessage);
                        dialog.hideMessage();
                        dialog.setLeftButtonText(getResources().getString(R.string.cancel_label));
                        dialog.setLeftButtonTextColorDefault();
                        dialog.setRightButtonText(getResources().getString(R.string.confirm_ok));
                        dialog.setRightButtonBackground(R.drawable.bg_dialog_button_enabled);
                        dialog.setRightButtonTextColor(R.color.select_text_inactive);
                        dialog.setRightButtonEnabled(true);
                        final ArrayList<Integer> finalFileIds = fileIds;
                        final ArrayList<DownloadedItem> finalFilteredItems = filteredItems;
                        dialog.setClickListener(
                                new MemberTrashConfirmListener(
                                        OfflineSecondFragment.this,
                                        finalFileIds,
                                        finalFilteredItems
                                )
                        );
                        dialog.showDialog();
                    }

                } else if (OfflineSecondFragment.this.isAdded()) {
                    Context ctx = OfflineSecondFragment.this.requireContext();
                    filteredItems.size();
                    Iterator<DownloadedItem> iter = filteredItems.iterator();

                    while (iter.hasNext()) {
                        DownloadedItem next = iter.next();
                        String videoId = next.videoId;
                    }
                    // For login state 2 the title counts every filtered item, and
                    // GuestTrashConfirmListener gets them together with the context.
                    String dialogMessage2 = ctx.getResources().getString(
                            R.string.delete_videos_title, filteredItems.size()
                    );
                    FragmentActivity activity = OfflineSecondFragment.this.requireActivity();
                    CustomDialog dialog = new CustomDialog(activity);
                    dialog.show();
                    dialog.setTitleText(dialogMessage2);
                    dialog.hideMessage();
                    dialog.setLeftButtonText(getResources().getString(R.string.cancel_label));
                    dialog.setLeftButtonTextColorDefault();
                    dialog.setRightButtonText(getResources().getString(R.string.confirm_ok));
                    dialog.setRightButtonBackground(R.drawable.bg_dialog_button_enabled);
                    dialog.setRightButtonTextColor(R.color.select_text_inactive);
                    dialog.setRightButtonEnabled(true);
                    dialog.setClickListener(new GuestTrashConfirmListener(OfflineSecondFragment.this, ctx, filteredItems));
                    dialog.showDialog();
                }
            }

        }
    };

    /**
     * Carries the items confirmPlayback could not find on disk to OfflineMissingFilesListener.
     */
    public static class PlayCheckResult {
        public final ArrayList<DownloadedItem> items;

        public PlayCheckResult(ArrayList<DownloadedItem> items, long totalBytes) {
            this.items = items;
        }
    }

    /**
     * Converts with the current display density and truncates, e.g. 16dp at density 2.75 gives
     * 44px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * No-op when detached or when no sheet is open; dismissAllowingStateLoss does not throw after
     * the state has been saved.
     */
    public final void dismissDownloadingSheet() {
        if (!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag("downloadingActionSheet");
        if (fragment instanceof DownloadingActionBottomSheetDialog) {
            ((DownloadingActionBottomSheetDialog) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Needs the fragment attached, since the download folder comes from requireContext.
     */
    @Nullable
    public final String findLocalFile(@NonNull DownloadFilesResponse.FileItem item) {
        File dir = Common.getDownloadDir(requireContext());
        if (!dir.exists() || !dir.isDirectory()) {
            dir.getAbsolutePath();
            return null;
        }

        // Order: exact "<prefix>.<ext>" for the item's own format, then mp4, mkv, webm, m4a and
        // opus, skipping empty entries; e.g. title "A/B", format mp4 tries "A B [<video_id>].mp4"
        // first.
        String expectedPrefix = sanitizeFileName(item.title) + " [" + item.video_id + "]";
        dir.getAbsolutePath();

        String[] extensionsToTry = {item.video_format, "mp4", "mkv", "webm", "m4a", "opus"};
        for (String ext : extensionsToTry) {
            if (TextUtils.isEmpty(ext)) {
                continue;
            }
            File candidate = new File(dir, expectedPrefix + "." + ext);
            candidate.getName();
            candidate.exists();
            if (candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }

        // Next comes the first file NameFilter mode 1 accepts; listFiles has no defined order, so
        // with several matches any one of them may be returned.
        File[] candidates = dir.listFiles(new NameFilter(expectedPrefix, 1));
        if (candidates != null && candidates.length > 0) {
            candidates[0].getName();
            return candidates[0].getAbsolutePath();
        }

        File[] allFiles = dir.listFiles();
        if (allFiles != null) {
            for (File f : allFiles) {
                if (f.getName().contains(item.video_id)) {
                    f.getName();
                }
            }
        }
        return null;
    }

    /**
     * Same search as findLocalFile, but for a DownloadedItem with NameFilter mode 0 as the
     * fallback; returns null when detached.
     */
    @Nullable
    public final String findExistingFile(@NonNull DownloadedItem item) {
        if (!isAdded()) {
            return null;
        }

        File dir = Common.getDownloadDir(requireContext());
        if (!dir.exists() || !dir.isDirectory()) {
            return null;
        }

        String expectedFileName = sanitizeFileName(item.title) + " [" + item.videoId + "]";

        String[] extensionsToTry = {item.video_format, "mp4", "mkv", "webm", "m4a", "opus"};
        for (String ext : extensionsToTry) {
            if (TextUtils.isEmpty(ext)) continue;

            File candidate = new File(dir, expectedFileName + "." + ext);
            candidate.getName();
            candidate.exists();

            if (candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }

        File[] candidates = dir.listFiles(new NameFilter(expectedFileName, 0));
        if (candidates != null && candidates.length > 0) {
            candidates[0].getName();
            return candidates[0].getAbsolutePath();
        }

        File[] allFiles = dir.listFiles();
        if (allFiles != null) {
            for (File f : allFiles) {
                if (f.getName().contains(item.videoId)) {
                    f.getName();
                }
            }
        }

        return null;
    }

    /**
     * Compares against the localized labels, so the text in sortText must equal one of these
     * resources exactly; any other text, or no context, gives null and fetchRemoteList then does
     * nothing.
     */
    @Nullable
    public final String sortKeyFor(String query) {
        if (TextUtils.isEmpty(query) || getContext() == null) {
            return null;
        }

        if (query.equals(getContext().getResources().getString(R.string.sort_by_date))) {
            return SORT_DATE;
        } else if (query.equals(getContext().getResources().getString(R.string.sort_by_title))) {
            return SORT_TITLE;
        } else if (query.equals(getContext().getResources().getString(R.string.sort_by_pc))) {
            return SORT_PC;
        } else if (query.equals(getContext().getResources().getString(R.string.sort_by_mobile))) {
            return SORT_MO;
        } else if (query.equals(getContext().getResources().getString(R.string.sort_by_size))) {
            return SORT_SIZE;
        } else {
            return null;
        }
    }

    /**
     * Runs FragmentTaskRunnable mode 2 with the query on a new thread; unlike fetchRemoteList it
     * does not check the query first.
     */
    public final void loadSorted(String query) {
        new Thread(new FragmentTaskRunnable(2, this, query)).start();
    }

    public final void fetchRemoteList(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String sort = sortKeyFor(query);
        if (TextUtils.isEmpty(sort)) {
            return;
        }
        // Needs the fragment attached; a new ApiManager is built for each call.
        ApiManager api = new ApiManager(requireContext());

        // Only the sort key goes into the request, while the label itself is handed to
        // MemberDownloadListCallback.
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", sort);

        String url = "https://downloads-backend.example/v2/ezdown/downloads";

        api.sendGet(url, params, new MemberDownloadListCallback(this, query));
    }
}
