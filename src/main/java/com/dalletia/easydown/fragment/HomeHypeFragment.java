/*
 * Shows the cached popular videos held by the PopularVideoRepository singleton in a vertical list.
 * The list is copied into the adapter when the view is created, on every resume and on every
 * swipe-to-refresh; an empty repository leaves the current rows in place. Tapping a row opens
 * PlayerActivity with that video's watch URL, and the more action starts a download through
 * Common.
 */
package com.dalletia.easydown.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.adapter.VideoListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.databinding.FragmentHomeHypeBinding;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.repository.PopularVideoRepository;

import java.util.ArrayList;

public class HomeHypeFragment extends Fragment {

    /**
     * Declares no methods.
     */
    public interface LoadFinishListener { }

    public FragmentHomeHypeBinding binding;
    /**
     * Created in onCreateView, so refreshVideos does nothing before the view exists.
     */
    public VideoListAdapter adapter;

    /* ---------- ViewBinding ---------- */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_hype, container, false);
        // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException instead of the missing-view exception.
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        // 필수 뷰를 차례로 찾고, 없으면 해당 ID를 담아 예외를 던짐
        int missingId;
        // Each lookup stores its ID before searching, so a break out of this block reports the
        // view that was not found.
        findViews:
        {
            missingId = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, missingId);
            if (refreshLayout == null) break findViews;
            missingId = R.id.header_layout;
            if ((LinearLayout) ViewBindings.findChildViewById(root, missingId) == null) break findViews;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, missingId);
            if (recyclerView == null) break findViews;
            missingId = R.id.home_main_web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(root, missingId);
            if (webView == null) break findViews;
            binding = new FragmentHomeHypeBinding(rootLayout, refreshLayout, recyclerView, webView);

            /* RecyclerView 설정 */
            adapter = new VideoListAdapter(getActivity(), itemClickListener, false);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.recyclerView.setAdapter(adapter);

            /* SwipeRefresh → UI 갱신 */
            binding.refreshLayout.setOnRefreshListener(() -> {
                // refreshVideos only copies the data already held in memory, so the spinner is
                // stopped right after it runs.
                refreshVideos();
                binding.refreshLayout.setRefreshing(false);
            });

            /* WebView는 사용하지 않음 */
            binding.webView.setVisibility(View.GONE);

            return binding.getRoot();
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle s) {
        super.onViewCreated(v, s);
        // Fills the list as soon as the view and the adapter exist.
        refreshVideos();       // 최초 진입 시 바로 표시
    }

    @Override public final void onResume() {
        super.onResume();
        // Repository items may change while the screen is away, so they are copied again on each
        // return.
        refreshVideos();       // 화면 복귀마다 최신 데이터
    }

    /* ---------- 내부 함수 ---------- */
    public final void refreshVideos () {
        // Copies the repository items first, so the adapter never holds the repository's own list.
        PopularVideoRepository repository = PopularVideoRepository.getInstance();
        ArrayList<YoutubeVideoItem> list = new ArrayList<>(repository.items);
        list.size();

        // With an empty copy the adapter is left unchanged, so old rows stay on screen. For
        // example, 0 items keeps the previous list, while 5 items replaces it with those 5.
        if (!list.isEmpty() && adapter != null) {
            adapter.clear();                 // 기존 목록 비우고
            adapter.setItems(new ArrayList<>(list));
        }
    }

    /* ---------- RecyclerView 클릭 ---------- */
    public final VideoListAdapter.OnItemClickListener itemClickListener =
            new VideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(YoutubeVideoItem item) {
                    // Builds a mobile YouTube watch URL from the video ID and passes it to
                    // PlayerActivity.
                    PlayerActivity.launch(
                            getActivity(),
                            "https://m.youtube.com/watch?v=" + item.getVideoId()
                    );
                }

                @Override
                public void onMoreClick(YoutubeVideoItem item) {
                    // Returns early when the fragment is not attached to an activity, since the
                    // download needs one.
                    if (getActivity() == null) return;
                    Common.startDownload(getActivity(), item);
                }
            };
}
