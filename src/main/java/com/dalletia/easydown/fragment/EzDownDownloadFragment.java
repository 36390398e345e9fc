/*
 * Hosts three child fragments behind a three-tab bar with a header that can collapse, and relays
 * download broadcasts to the second child. onCreateView records the starting sizes of the header,
 * tab bar and secondary view, creates the children or finds them again by tag, and shows the
 * second child. Tab selection goes through switchFragment, which tracks the visible child in
 * currentFragment. applyCollapseProgress shrinks the header area from the recorded sizes. The
 * receiver is registered in onStart and unregistered in onStop, so broadcasts are handled only
 * while the fragment is started.
 */
package com.dalletia.easydown.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadCompletedGroupedAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;
import com.dalletia.easydown.model.DownloadItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class EzDownDownloadFragment extends Fragment {

    public TabLayout tabLayout;
    public TextView headerText;

    public View  secondaryView, footerView;

    public SharedFragment sharedFragment;
    /**
     * The only child the receiver updates; it stays null until onCreateView runs.
     */
    public OfflineSecondFragment offlineSecondFragment;
    public OfflineThirdFragment offlineThirdFragment;
    /**
     * The child currently shown; switchFragment compares against it so that selecting the same
     * child again runs no transaction.
     */
    public Fragment currentFragment;

    /**
     * Handed to OfflineSecondFragment only when the children are first created, then set to null
     * in onCreateView so a later view recreation does not pass it again.
     */
    public ArrayList items;
    /**
     * Filled from the layout params in onCreateView, so the collapse always scales from the
     * starting sizes and not from sizes it has already shrunk; headerHeight is not assigned in
     * this class.
     */
    public int tabHeight, tabTopMargin, secondaryHeight, headerHeight, headerTopMargin;

    // 뷰 생성 시 처리할 대기 중인 대상 (처리 후 null로 초기화)
    public String pendingTarget = null;

    /**
     * Builds a DownloadItem from the extras and passes it to the second child for every broadcast;
     * completion broadcasts also cancel pending tasks, update or remove the adapter row, refresh
     * the list and clear the selection.
     */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            String vid        = intent.getStringExtra("videoId");
            String title      = intent.getStringExtra("title");
            String thumbnail  = intent.getStringExtra("thumbnail");
            int    progress   = intent.getIntExtra("progress", 0);
            boolean isComplete = intent.getBooleanExtra("isComplete", false);
            String completeMessage = intent.getStringExtra("completeMessage");
            String downloadedPath  = intent.getStringExtra("downloadedPath");
            int    moDownloadId    = intent.getIntExtra("mo_download_id", -1);
            boolean isAudio        = intent.getBooleanExtra("isAudio", false);
            String action          = intent.getAction();

            // A broadcast without a videoId is ignored, so no item, progress update or completion
            // handling happens for it.
            if (vid == null) return;

            DownloadItem item = new DownloadItem(vid, title, thumbnail, completeMessage, isAudio);
            item.progress     = progress;
            item.isComplete   = isComplete;
            item.cookieString = intent.getStringExtra("cookieString");
            item.path         = intent.getStringExtra("path");
            item.video_format = intent.getStringExtra("video_format");
            item.audio_format = intent.getStringExtra("audio_format");
            item.quality      = intent.getStringExtra("quality");
            item.channel      = intent.getStringExtra("channel");
            item.duration     = intent.getIntExtra("duration", 0);
            item.subtitle_lang = intent.getStringExtra("subtitle_lang");
            item.origin_name  = intent.getStringExtra("origin_name");
            item.mo_download_id = moDownloadId;
            item.series_name    = intent.getStringExtra("series_name");
            item.sourceUrl      = intent.getStringExtra("sourceUrl");
            item.fileSize       = intent.getLongExtra("fileSize", 0L);
            // 큐 배지 상태 반영
            if (intent.getBooleanExtra("isQueued", false)) {
                item.downloadState = DownloadItem.DownloadState.QUEUED;
            }
            if (EzDownDownloadFragment.this.offlineSecondFragment != null) EzDownDownloadFragment.this.offlineSecondFragment.isHidden();
            if (EzDownDownloadFragment.this.offlineSecondFragment != null) EzDownDownloadFragment.this.offlineSecondFragment.updateItemProgress(item);
            if (isComplete) {
                // A missing success extra defaults to true, so a completion broadcast without it
                // is treated as a success.
                boolean isSuccess = intent.getBooleanExtra("success", true);
                if (isSuccess) {
                    int downloadIdVal = intent.getIntExtra("mo_download_id", -1);
                    // 성공 시 백그라운드 작업 실행
                    if (EzDownDownloadFragment.this.offlineSecondFragment != null) {
                        OfflineSecondFragment fragment = EzDownDownloadFragment.this.offlineSecondFragment;
                        String vidDownVal = intent.getStringExtra("videoId");
                        // isAdded is checked first because requireContext throws when the fragment
                        // is not attached.
                        if (fragment.isAdded()) {
                            Context fragmentContext = fragment.requireContext();
                            // If this download id is also selected, the success branch further
                            // down starts another FragmentTask with the same id and 3.
                            new Thread(new FragmentTask(fragment, fragmentContext, downloadIdVal, 3)).start();
                        }
                    }
                }
                OfflineSecondFragment fragment = EzDownDownloadFragment.this.offlineSecondFragment;
                if (fragment != null) {
                    boolean isComplete2  = intent.getBooleanExtra("isComplete", false);
                    boolean isSuccess2   = intent.getBooleanExtra("success", true);
                    int     downloadId   = intent.getIntExtra("mo_download_id", -1);
                    String  videoId      = intent.getStringExtra("videoId");
                    String  itemTitle    = intent.getStringExtra("title");
                    String  downloadPath = intent.getStringExtra("downloadedPath");

                    // This is the child's own set, so the removals below change its selection
                    // directly.
                    HashSet<Integer> selected = fragment.selectedIds;
                    Objects.toString(selected);

                    if (isComplete2) {
                        // ① 해당 videoId의 대기 작업 취소 (성공/실패 무관)
                        if (videoId != null) {
                            java.util.List<String> toRemove = new ArrayList<>();
                            for (String key : (Set<String>) fragment.pendingTasks.keySet()) {
                                if (key.startsWith(videoId.concat("|"))) toRemove.add(key);
                            }
                            for (String key : toRemove) fragment.cancelPendingRunnable(key);
                        }

                        // ② 어댑터 아이템 업데이트 (성공: 삭제, 실패: 실패 상태로 전환)
                        if (fragment.adapter != null && videoId != null) {
                            java.util.List<DownloadItem> adapterItems = fragment.adapter.items;
                            adapterItems.size();
                            for (int i = 0; i < adapterItems.size(); i++) {
                                DownloadItem ai = adapterItems.get(i);
                                // A row matches on videoId, and also on title when the broadcast
                                // has one; with a null title the first row with that videoId
                                // matches. The break stops after the first match, so the index
                                // shift caused by removeItem does not affect the loop.
                                if (videoId.equals(ai.videoId) && (itemTitle == null || itemTitle.equals(ai.title))) {
                                    if (isSuccess2) {
                                        fragment.adapter.removeItem(ai);
                                        fragment.updateEmptyState();
                                    } else {
                                        // A failed row stays in the list as stopped and FAILED,
                                        // with progress reset to 0 and the broadcast's
                                        // errorReason; notifyItemChanged(i) redraws only that row.
                                        ai.isStopped   = true;
                                        ai.downloadState = DownloadItem.DownloadState.FAILED;
                                        ai.progress    = 0;
                                        ai.errorReason = intent.getStringExtra("errorReason");
                                        fragment.adapter.notifyItemChanged(i);
                                    }
                                    break;
                                }
                            }
                        }

                        // Any login state other than 2 refreshes from the remote list; state 2
                        // re-sorts the local list instead.
                        boolean isFetchList = Common.getLoginState(fragment.requireContext()) != 2;
                        // ③ 전체 목록 갱신: 성공 시에만 갱신
                        FragmentOfflineSecondBinding bv = fragment.binding;
                        // The list is refreshed only after a success, and only while the child's
                        // binding exists; the current search text is reused so the visible filter
                        // is kept.
                        if (isSuccess2 && bv != null) {
                            String query = bv.searchEdit.getText().toString();
                            if (isFetchList) {
                                fragment.fetchRemoteList(query);
                                // Two seconds after the remote fetch starts, an
                                // OfflineSecondRunnable with 5 is run on the main thread.
                                new Handler(Looper.getMainLooper()).postDelayed(new OfflineSecondRunnable(fragment, 5), 2000L);
                            } else {
                                fragment.loadSorted(query);
                            }
                        }

                        // ④ 선택(selectedIds) 처리
                        Objects.toString(selected);

                        // downloadId falls back to -1 when the extra is missing, and then matches
                        // only if -1 is in the selection.
                        if (selected.contains(downloadId)) {
                            if (!isSuccess2) {
                                // 실패 시: 선택 해제 후 백그라운드 작업 실행
                                selected.remove(downloadId);
                                fragment.syncSelectionToAdapter();

                                Objects.toString(selected);

                                // Once the last selected id is gone, the grouped adapter's
                                // selection is cleared too.
                                if (selected.isEmpty()) {
                                    DownloadCompletedGroupedAdapter groupAdpt = fragment.groupedAdapter;
                                    if (groupAdpt != null) groupAdpt.clearSelection();
                                }
                                if (fragment.isAdded()) {
                                    Context fragmentContext = fragment.requireContext();
                                    // Runs a DispatchRunnable with the id, 3 and the child's
                                    // context on a new thread.
                                    new Thread(new DispatchRunnable(downloadId, 3, fragmentContext)).start();
                                }
                            } else {
                                // 성공 시: 백그라운드 작업 실행 + 선택 해제
                                if (fragment.isAdded()) {
                                    Context fragmentContext = fragment.requireContext();
                                    new Thread(new FragmentTask(fragment, fragmentContext, downloadId, 3)).start();
                                }
                                selected.remove(downloadId);
                                fragment.syncSelectionToAdapter();

                                Objects.toString(selected);

                                // ⑤ 선택이 비면 그룹 어댑터 선택 초기화
                                if (selected.isEmpty()) {
                                    DownloadCompletedGroupedAdapter groupAdpt = fragment.groupedAdapter;
                                    if (groupAdpt != null) groupAdpt.clearSelection();
                                }
                            }
                        } else {
                            Objects.toString(selected);
                        }
                    }
                }
            }
        }
    };
    /**
     * Items passed here reach the second child only on the first creation, because a fragment the
     * framework recreates goes through the no-argument constructor and starts with items null.
     */
    public EzDownDownloadFragment(ArrayList items) {this.items = items;}

    public EzDownDownloadFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // 1) 레이아웃 inflate
        View v = inflater.inflate(R.layout.fragment_ezdown_downlaod, container, false);

        // 2) 뷰 바인딩
        tabLayout = v.findViewById(R.id.tabLayout);
        headerText = v.findViewById(R.id.headerText);
        secondaryView = v.findViewById(R.id.secondary);
        footerView   = v.findViewById(R.id.footerView);

        // Scaling assumes the layout gives fixed pixel sizes; a wrap_content or match_parent
        // height would be a negative constant here.
        tabHeight  = tabLayout.getLayoutParams().height;
        tabTopMargin = ((ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams()).topMargin;

        secondaryHeight = secondaryView.getLayoutParams().height;

        headerTopMargin = ((ViewGroup.MarginLayoutParams) headerText.getLayoutParams()).topMargin;
        // The FragmentActionTask with 9 runs after headerText has been laid out.
        headerText.post(new FragmentActionTask(this, 9));

        // 3) 탭 아이템 추가
        TabLayout.Tab sharedTab = tabLayout.newTab();
        sharedTab.setText(R.string.tab_shared);
        // addTab selects a tab only while the count is 0, so the shared tab starts selected.
        tabLayout.addTab(sharedTab, tabLayout.getTabCount() == 0);
        TabLayout.Tab videosTab = tabLayout.newTab();
        videosTab.setText(R.string.tab_videos);
        tabLayout.addTab(videosTab, tabLayout.getTabCount() == 0);
        TabLayout.Tab audiosTab = tabLayout.newTab();
        audiosTab.setText(R.string.tab_audios);
        tabLayout.addTab(audiosTab, tabLayout.getTabCount() == 0);



        // 4) Fragment 인스턴스 생성 + add (한 트랜잭션에서 add)
        FragmentManager fm = getChildFragmentManager();
        // Children that survive a recreation are found by tag; the "shared" tag decides whether
        // all three are looked up or all three are created new.
        Fragment restoredShared = fm.findFragmentByTag("shared");
        boolean restored = restoredShared != null;
        sharedFragment     = restored ? (SharedFragment) restoredShared : new SharedFragment();
        offlineSecondFragment = restored ? (OfflineSecondFragment) fm.findFragmentByTag("second") : (this.items != null ? new OfflineSecondFragment(this.items) : new OfflineSecondFragment());
        offlineThirdFragment  = restored ? (OfflineThirdFragment) fm.findFragmentByTag("third") : new OfflineThirdFragment();

        // 처음 보여줄 탭(1번)으로 설정
        Fragment initialFragment = offlineSecondFragment;

        // Tab 1 is selected before the listener is added, so this moves only the indicator; the
        // transaction below decides which child is visible.
        tabLayout.getTabAt(1).select();

        FragmentTransaction tx = fm.beginTransaction();
        if (!restored) {
            tx.add(R.id.contentFrame, sharedFragment, "shared");
            tx.add(R.id.contentFrame, offlineSecondFragment, "second");
            tx.add(R.id.contentFrame, offlineThirdFragment, "third");
        }

        // All three are hidden and then the second is shown, so a restored state that showed
        // another child is reset to the second.
        tx.hide(sharedFragment);
        tx.hide(offlineSecondFragment);
        tx.hide(offlineThirdFragment);

        tx.show(initialFragment);
        tx.commit();

        currentFragment = initialFragment;
        items = null;
        // 5) 탭 전환 리스너 등록 (중복 등록 방지)
        DownloadTabSelectedListener tabListener = new DownloadTabSelectedListener(this);
        // A new listener is added for each view created, on that view's own tab bar.
        tabLayout.addOnTabSelectedListener(tabListener);

        // 대기 중인 대상이 있으면 0번 탭을 선택하고 한 프레임 뒤에 처리
        String target = this.pendingTarget;
        // The target is taken once and cleared. Tab 0 is selected after the listener exists, so it
        // switches to the shared child; the FragmentTaskRunnable with 10 runs on a later frame.
        if (target != null) {
            this.pendingTarget = null;
            tabLayout.getTabAt(0).select();
            v.post(new FragmentTaskRunnable(10, this, target));
        }

        return v;
    }
    /**
     * Nothing happens when the child is already shown; otherwise the hide and the show go into one
     * transaction and currentFragment is updated.
     */
    public static void switchFragment(EzDownDownloadFragment fragment, Fragment newFragment) {
        if (newFragment == fragment.currentFragment) return;
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        tx.hide(fragment.currentFragment);
        tx.show(newFragment);
        tx.commit();
        fragment.currentFragment = newFragment;
    }

    // ── 헤더 접기: 진행도(0~1)에 따라 헤더/탭/secondary 축소 ──
    public void applyCollapseProgress(float progress) {
        if (tabLayout == null || secondaryView == null || this.headerText == null) return;
        // Progress is clamped to 0 to 1, so a progress of 1.4 collapses fully and -0.2 leaves
        // everything at full size.
        progress = Math.max(0f, Math.min(1f, progress));

        // headerText 축소: 높이와 topMargin을 함께 줄임
        ViewGroup.MarginLayoutParams hp = (ViewGroup.MarginLayoutParams) this.headerText.getLayoutParams();
        // The int cast truncates: with headerHeight 120 and headerTopMargin 16, a progress of 0.25
        // gives a height of 90 and a margin of 12.
        hp.height    = (int) (headerHeight    * (1f - progress));
        hp.topMargin = (int) (headerTopMargin * (1f - progress));
        this.headerText.setLayoutParams(hp);
        this.headerText.setAlpha(1f - progress);

        // tabLayout: 높이와 topMargin을 함께 축소
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        // With tabHeight 48, a progress of 0.5 gives 24; the alpha fades in step with the height.
        lp.height    = (int) (tabHeight    * (1f - progress));
        lp.topMargin = (int) (tabTopMargin * (1f - progress));
        tabLayout.setLayoutParams(lp);
        tabLayout.setAlpha(1f - progress);

        // secondaryView: 높이 축소
        android.view.ViewGroup.LayoutParams slp = secondaryView.getLayoutParams();
        slp.height = (int) (secondaryHeight * (1f - progress));
        secondaryView.setLayoutParams(slp);
        secondaryView.setAlpha(1f - progress);
    }



    /** 헤더 + TabLayout + secondary 전체 높이 */
    public int totalHeaderHeight() { return headerHeight + headerTopMargin + tabHeight + tabTopMargin + secondaryHeight; }


    // 두 번째 탭 선택
    public void selectSecondTab() {
        // Checks both that the view exists and that there is more than one tab before selecting
        // index 1.
        if (tabLayout != null && tabLayout.getTabCount() > 1) {
            tabLayout.getTabAt(1).select();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter f = new IntentFilter();
        f.addAction("com.dalletia.easydown.intent.DOWNLOAD_PROGRESS");
        f.addAction("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and both the progress
        // and the completion actions go to the same receiver.
        ContextCompat.registerReceiver(requireContext(), downloadReceiver, f, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any IllegalStateException from this call is caught and ignored, so onStop does not throw
        // when the fragment is not attached to an activity.
        try { requireActivity().unregisterReceiver(downloadReceiver); } catch (IllegalStateException ignored) {}
    }
}
