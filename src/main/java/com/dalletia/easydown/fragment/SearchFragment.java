/*
 * Shows search results by loading the results page into a hidden WebView and listing what its
 * injected scripts report. onViewCreated wires the WebView clients, the adapter and the scroll
 * listener, and an optional keyword argument starts performSearch right away. The page scripts
 * call SearchJavascriptInterface on the WebView's bridge thread; it parses the JSON there and
 * moves to the UI thread, where SearchJsInterfaceRunnable applies the batch. loadingMore links the
 * scroll listener to those callbacks: scrolling sets it, and each delivered batch clears it.
 * binding is null between onDestroyView and the next onCreateView, and the late callbacks check
 * for that.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.adapter.VideoListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.ActivitySearchBinding;
import com.dalletia.easydown.model.YoutubeVideoData;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.SearchRequest;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.searchHistory.SearchHistory;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import org.json.JSONObject;

import java.util.Arrays;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search results inside MainActivity (shown by showSearchFragment with the "keyword" argument).
 * The YouTube results page is loaded in a hidden WebView whose parser script hands the videos to
 * SearchJavascriptInterface; they are listed in the RecyclerView, and scrolling near the end asks
 * the page for more. Same screen as SearchActivity, on the same layout.
 */
public class SearchFragment extends Fragment {

    /** The host that opens the search input screen. */
    public interface SearchHost {
        void openSearch();
    }

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public ActivitySearchBinding binding;
    public VideoListAdapter adapter;
    /** True from a new search until its first result list arrives. */
    public boolean isSearching = false;
    /**
     * Set when scrolling asks for more results and cleared when a batch arrives or a new search
     * starts. While it is set, the scroll listener asks for nothing more.
     */
    public boolean loadingMore = false;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new SearchVoiceResultCallback(this));

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActivitySearchBinding.inflate(inflater, container, false);
        return binding.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here and the callbacks test
        // it for null.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context appContext = requireContext().getApplicationContext();

        // The integer picks the action inside SearchClickListener; the same class with code 1
        // serves the retry button below.
        binding.idSearch.setOnClickListener(new SearchClickListener(this, 0));
        binding.idMic.setOnClickListener(new SearchClickListener(this, 2));
        // Back closes the search screen the same way the system back does.
        binding.idBack.setOnClickListener(v -> requireActivity().getOnBackPressedDispatcher().onBackPressed());

        FnWebView.applySettings(binding.idWebview);
        // Media on the hidden results page does not start playing without a user gesture.
        binding.idWebview.getSettings().setMediaPlaybackRequiresUserGesture(true);
        binding.idWebview.setWebViewClient(new SearchWebViewClient(appContext));
        binding.idWebview.setWebChromeClient(new WebChromeClient());
        // The injected scripts reach this object through the JavaScript global named EzDown.
        binding.idWebview.addJavascriptInterface(new SearchJavascriptInterface(appContext), "EzDown");

        adapter = new VideoListAdapter(appContext, itemClickListener, false);
        binding.idList.setLayoutManager(new LinearLayoutManager(appContext));
        binding.idList.setAdapter(adapter);
        binding.idList.addOnScrollListener(scrollListener);

        // Being offline does not return early: a keyword argument still reaches performSearch
        // below.
        if (!Common.isOnline(requireContext())) {
            binding.idList.setVisibility(View.GONE);
            binding.idError.titleView.setText(R.string.error_net_title);
            binding.idError.messageView.setText(R.string.error_net_content);
            binding.idError.rootView.setVisibility(View.VISIBLE);
            binding.idError.retryButton.setVisibility(View.VISIBLE);
            binding.idError.retryButton.setOnClickListener(new SearchClickListener(this, 1));
        }

        // Missing arguments, a null keyword or an empty keyword leave the field empty, and nothing
        // loads.
        String keyword = getArguments() != null ? getArguments().getString("keyword") : null;
        if (!TextUtils.isEmpty(keyword)) {
            binding.idSearch.setText(keyword);
            performSearch();
        }
    }

    /**
     * Loads the results page for the text in the search field. With search history on, the
     * keyword is sent to the server for members and stored locally for guests (login state 2).
     */
    public final void performSearch() {
        String keyword = binding.idSearch.getText().toString();
        // An empty field leaves the page and both flags unchanged.
        if (keyword.isEmpty()) return;
        isSearching = true;
        loadingMore = false;
        // Uri.encode percent-encodes the keyword, so "cat videos" is sent as "cat%20videos".
        binding.idWebview.loadUrl("https://m.youtube.com/results?search_query=" + Uri.encode(keyword));

        Context context = requireContext();
        // With history off, the page still loads but nothing is recorded.
        if (!EzDownPreference.getSaveSearchHistory(context)) return;
        if (Common.getLoginState(context) != 2) {
            SearchRequest body = new SearchRequest();
            body.keyword = keyword;
            // The result is ignored either way, so a failed request only loses the history entry.
            new ApiManager(context).sendPost("https://api.backend.example/v2/app/searches", body, new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                }
            });
        } else {
            Context appContext = context.getApplicationContext();
            // The database write runs on its own thread, off the main thread.
            new Thread(() -> AppDatabase.getInstance(appContext).searchHistoryDao()
                    .insertOrUpdateSearchHistory(new SearchHistory(keyword, System.currentTimeMillis()))).start();
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Upward scrolls and purely horizontal scrolls never ask for more results.
            if (dy <= 0) return;
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) return;
            // Three rows before the end, the page is asked once for the next results.
            if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 3 && !loadingMore) {
                // Set before posting, so the scroll events that follow do not queue a second
                // request. With 20 rows, the request fires once the last visible position reaches
                // 17.
                loadingMore = true;
                // The request is posted to the WebView's message queue and runs on the UI thread.
                binding.idWebview.post(new FragmentActionTask(SearchFragment.this, 6));
            }
        }
    };

    public final VideoListAdapter.OnItemClickListener itemClickListener = new VideoListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(YoutubeVideoItem item) {
            // Shorts and regular videos open under different page paths, chosen by isShorts.
            if (item.isShorts()) {
                PlayerActivity.launch(requireActivity(), "https://m.youtube.com/shorts/" + item.getVideoId());
            } else {
                PlayerActivity.launch(requireActivity(), "https://m.youtube.com/watch?v=" + item.getVideoId());
            }
        }

        @Override
        public void onMoreClick(YoutubeVideoItem item) {
            Common.startDownload(requireActivity(), item);
        }
    };

    /**
     * Static, so the client holds no reference to the fragment.
     */
    public static class SearchWebViewClient extends EzDownWebViewClient {
        public SearchWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The theme is applied only for pages on that host; a null url skips it.
            if (url != null && url.startsWith("https://m.youtube.com")) {
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }
            // Runs on every page start, including redirects, so each loaded page gets the parser
            // scripts again.
            Common.injectScripts(view, Arrays.asList("core_init.txt", "ui_controller.txt", "video_list_parser.txt", "subscription_extractor.txt"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The login check is injected 500 ms after the page finishes, on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> Common.injectScripts(view, Arrays.asList("login_checker.txt")), 500);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Loading the URL here and returning true keeps every navigation inside this WebView;
            // a null view or request just cancels the navigation.
            if (view != null && request != null) {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
    }

    /**
     * An inner class, so it can reach binding and loadingMore of the fragment that created it.
     */
    public class SearchJavascriptInterface extends EzDownJavascriptInterface {
        /**
         * Lets SearchJsInterfaceRunnable reach the outer fragment.
         */
        public final SearchFragment fragment = SearchFragment.this;

        public SearchJavascriptInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void initVideoListHome(String jsonData) {
            // Kind 0: the results of a new page replace the list.
            post(jsonData, 0);
        }

        @JavascriptInterface
        public void addVideoList(String jsonData) {
            // Kind 1: a later batch is added to the end of the list.
            post(jsonData, 1);
        }

        @JavascriptInterface
        public void callbackYoutubeLogin(String jsonData) {
            try {
                // A missing or non-boolean isLogin counts as logged out; malformed JSON is caught
                // and only logged.
                YoutubeLoginStatusManager.getInstance().setLoggedIn(new JSONObject(jsonData).optBoolean("isLogin", false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** kind 0 replaces the list, 1 appends; results after the view is gone are dropped. */
        private void post(String jsonData, int kind) {
            // getActivity is null once the fragment is detached, and the batch is then dropped.
            if (jsonData == null || getActivity() == null) return;
            // Parsing happens on the bridge thread, before moving to the UI thread.
            YoutubeVideoData videoList = new Gson().fromJson(jsonData, YoutubeVideoData.class);
            Common.appendSeriesToItems(videoList);
            if (videoList == null || videoList.getVideoList() == null) return;
            getActivity().runOnUiThread(() -> {
                // The view may be destroyed between the post and the run.
                if (binding == null) return;
                new SearchJsInterfaceRunnable(this, videoList, kind).run();
                // Cleared after each applied batch, including a replaced list, so the next scroll
                // near the end can ask again.
                loadingMore = false;
            });
        }
    }
}
