/*
 * Runs a search screen that loads mobile YouTube result pages in a WebView, gets video lists back
 * from page scripts through a JavaScript bridge named "EzDown", and shows them in a RecyclerView.
 * A search starts from the "keyword" extra of the launching or a new intent, or from the search
 * field's own click listener. performSearch loads the results URL and, when history saving is on,
 * records the keyword with a backend POST or a background task, depending on login state.
 * Scrolling near the end of the list sets loadingMore and posts a task to the WebView. Bridge
 * methods parse the JSON they receive and hand it to the UI thread. Tapping an item opens the
 * player or starts a download, and the mic button asks for RECORD_AUDIO before voice input.
 */
package com.dalletia.easydown.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.VideoListAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.ActivitySearchBinding;
import com.dalletia.easydown.databinding.ViewErrorLayoutBinding;
import com.dalletia.easydown.model.YoutubeVideoData;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.SearchRequest;
import com.dalletia.easydown.view.VoiceDialog;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.Arrays;

import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends EnActivity {

    /**
     * Null until onCreate has built it, which is why onResume returns early while it is null.
     */
    public ActivitySearchBinding binding;
    public VideoListAdapter videoAdapter;
    /**
     * Set true by the scroll listener just before it posts a load-more task; while it stays true,
     * further scrolls post nothing.
     */
    public boolean loadingMore = false;

    public ActivityResultLauncher<Intent> startActivityLauncher;
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_search, null, false);

        // Bind every required view; the first missing one is reported by its resource name
        ActivitySearchBinding searchBinding = null;
        // Before each lookup, missingId is moved to the ID being checked, so the exception names
        // the first view not found. For example, if the back button and divider are found but
        // id_error is not, missingId is still R.id.id_error when the chain stops.
        int missingId = R.id.id_back;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, R.id.id_back);
        if (backButton != null) {
            missingId = R.id.id_divider;
            View divider = ViewBindings.findChildViewById(view, R.id.id_divider);
            if (divider != null) {
                missingId = R.id.id_error;
                View errorView = ViewBindings.findChildViewById(view, R.id.id_error);
                if (errorView != null) {
                    ViewErrorLayoutBinding errorBinding = ViewErrorLayoutBinding.bind(errorView);
                    // The inflated root is cast directly, so a layout whose root is not a
                    // ConstraintLayout fails here with ClassCastException.
                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                    missingId = R.id.id_list;
                    RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.id_list);
                    if (listView != null) {
                        missingId = R.id.id_top_bar;
                        // The top bar must exist, but it is not passed into the binding.
                        if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.id_top_bar) != null) {
                            missingId = R.id.id_webview;
                            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.id_webview);
                            if (webView != null) {
                                missingId = R.id.id_search;
                                TextView searchText = (TextView) ViewBindings.findChildViewById(view, R.id.id_search);
                                if (searchText != null) {
                                    missingId = R.id.id_mic;
                                    ImageView micButton = (ImageView) ViewBindings.findChildViewById(view, R.id.id_mic);
                                    if (micButton != null) {
                                        searchBinding = new ActivitySearchBinding(rootLayout, backButton, divider,
                                                errorBinding, listView, webView, searchText, micButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (searchBinding == null) {
            // Stops creation with the resource name of the missing view, not the bare integer ID.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        binding = searchBinding;
        setContentView(binding.rootView);

        Common.setViewFocusable(binding.rootView, true);

        // Both launchers are registered inside onCreate because the activity result API requires
        // registration before the activity reaches the STARTED state. The callback is told apart
        // by mode 0 here and mode 1 for the permission request.
        startActivityLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new SearchResultCallback(this, 0));

        permissionLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.RequestPermission(),
                        new SearchResultCallback(this, 1));

        binding.idMic.setOnClickListener(clickListener);
        binding.idBack.setOnClickListener(clickListener);
        // The search field has its own SearchClickListener instead of the shared clickListener,
        // which only handles the mic and back IDs.
        binding.idSearch.setOnClickListener(new SearchClickListener(this, 0));

        FnWebView.applySettings(binding.idWebview);
        // Requiring a user gesture stops media on the loaded pages from playing by itself.
        binding.idWebview.getSettings().setMediaPlaybackRequiresUserGesture(true);

        binding.idWebview.setWebViewClient(new SearchWebViewClient(getApplicationContext()));
        binding.idWebview.setWebChromeClient(new WebChromeClient());
        // Page scripts reach the bridge methods under the name "EzDown". The bridge gets the
        // application context, while its inner-class link to this activity gives it access to the
        // UI thread.
        binding.idWebview.addJavascriptInterface(new SearchJavascriptInterface(getApplicationContext()), "EzDown");

        videoAdapter = new VideoListAdapter(getApplicationContext(), itemClickListener, false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        binding.idList.setLayoutManager(layoutManager);
        binding.idList.setAdapter(videoAdapter);
        binding.idList.addOnScrollListener(scrollListener);

        // The retry button is wired only here. onResume later toggles the same error view but
        // never sets up the retry button.
        if(!Common.isOnline(this)){
            binding.idList.setVisibility(View.GONE);
            binding.idError.titleView.setText(R.string.error_net_title);
            binding.idError.messageView.setText(R.string.error_net_content);
            binding.idError.rootView.setVisibility(View.VISIBLE);
            binding.idError.retryButton.setVisibility(View.VISIBLE);

            binding.idError.retryButton.setOnClickListener(new SearchClickListener(this, 1));
        }

        Intent intent = getIntent();

        if(intent != null) {
            String keyword = intent.getStringExtra("keyword");

            // An empty or missing keyword leaves the screen idle until the user searches.
            if (!TextUtils.isEmpty(keyword)) {
                binding.idSearch.setText(keyword);
                performSearch();
            }
        }
    }

    @Override
    public final void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent makes later getIntent calls return this newest one instead
        // of the intent that created the activity.
        setIntent(intent);

        String keyword = intent.getStringExtra("keyword");

        if (!TextUtils.isEmpty(keyword)) {
            // The existing binding is reused: the field text is overwritten and a fresh search is
            // loaded into the same WebView.
            binding.idSearch.setText(keyword);
            performSearch();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(binding == null) return;

        // Connectivity is checked again on every resume. If the device is back online, the list is
        // shown again and the error view hidden, so leaving and returning recovers from an offline
        // start.
        if(!Common.isOnline(this)){
            binding.idList.setVisibility(View.GONE);
            binding.idError.titleView.setText(R.string.error_net_title);
            binding.idError.messageView.setText(R.string.error_net_content);
            binding.idError.rootView.setVisibility(View.VISIBLE);
        } else {
            binding.idList.setVisibility(View.VISIBLE);
            binding.idError.rootView.setVisibility(View.GONE);
        }
    }


    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if(id == R.id.id_mic){
                // With the permission granted, the voice dialog gets a VoiceResultListener tied to
                // the search field.
                int micPermission = ContextCompat.checkSelfPermission(SearchActivity.this, Manifest.permission.RECORD_AUDIO);
                if (micPermission == PackageManager.PERMISSION_GRANTED) {
                    VoiceDialog dialog = new VoiceDialog(new VoiceResultListener(SearchActivity.this, binding.idSearch, 0));
                    dialog.show(getSupportFragmentManager(), "voiceDialog");
                } else {
                    // Asked before and the system prompt will not be shown again
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SearchActivity.this, Manifest.permission.RECORD_AUDIO) && EzDownPreference.getBoolean(SearchActivity.this, "KEY_MIC_PERMISSION_REQUESTED")) {
                        // The dialog here is built with a SearchResultCallback in mode 2 and an
                        // extra 0 argument, not with the voice listener used when permission is
                        // granted.
                        VoiceDialog dialog = new VoiceDialog(new SearchResultCallback(SearchActivity.this, 2), 0);
                        dialog.show(getSupportFragmentManager(), "voiceDialog");
                    } else {
                        // shouldShowRequestPermissionRationale returns false both before the first
                        // request and after a permanent denial. Storing this flag before launching
                        // is what lets the branch above tell those two cases apart on a later tap.
                        EzDownPreference.putBoolean(SearchActivity.this, "KEY_MIC_PERMISSION_REQUESTED", true);
                        permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                    }
                }
            } else if(id == R.id.id_back){
                finish();
            }
        }
    };

    public final void performSearch() {
        String keyword = binding.idSearch.getText().toString();

        // A blank field does nothing: no page load and no history record.
        if (!keyword.isEmpty()) {
            // Uri.encode percent-escapes the keyword, so "cat videos" becomes "cat%20videos" in
            // the query.
            String url = "https://m.youtube.com/results?search_query=" + Uri.encode(keyword);

            binding.idWebview.loadUrl(url);

            if (EzDownPreference.getSaveSearchHistory(this)) {
                // Login state 2 sends the keyword to a background TaskRunnable in mode 5; any
                // other state posts it to the backend with a SearchRequest body.
                if(Common.getLoginState(this) != 2){
                    SearchRequest body = new SearchRequest();
                    body.keyword = keyword;

                    new ApiManager(this).sendPost("https://api.backend.example/v2/app/searches", body, new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                            // Whatever the backend answers, the screen is unaffected: a success
                            // only reads the body, an error only reads the code, and exceptions
                            // stay inside this callback.
                            try {
                                if(response.isSuccessful()){
                                    ResponseBody rawResponse = response.body();

                                    if(rawResponse == null) return;

                                    String responseBody = rawResponse.string();
                                } else {
                                    int code = response.code();
                                }
                            } catch (Exception e){
                                String error = e.toString();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                            //Nothings
                        }
                    });

                } else {
                    // Runs on a new thread so the record does not block the UI thread that called
                    // performSearch.
                    Thread thread = new Thread(new TaskRunnable(5, this, keyword));
                    thread.start();
                }
            }
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Upward or purely horizontal scrolls never trigger loading more.
            if (dy > 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                // Loading starts within three items of the end. For example, with 20 items, last
                // visible position 17 gives 17 >= 17 and triggers a load, while position 16 does
                // not.
                if (lastVisibleItem >= totalItemCount - 3 && !loadingMore) {
                    loadingMore = true;
                    // Posting to the WebView queues the task on that view's message queue instead
                    // of running it inside the scroll callback.
                    binding.idWebview.post(new ActivityTaskRunnable2(SearchActivity.this, 7));
                }
            }
        }

        @Override
        public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Nothings
        }
    };


    public final VideoListAdapter.OnItemClickListener itemClickListener = new VideoListAdapter.OnItemClickListener() {
        @Override
        public final void onItemClick(YoutubeVideoItem item) {
            // Shorts open at the /shorts/ path and other videos at /watch?v=, both built from the
            // same video ID.
            if (item.isShorts()) {
                PlayerActivity.launch(SearchActivity.this, "https://m.youtube.com/shorts/" + item.getVideoId());
            } else {
                PlayerActivity.launch(SearchActivity.this, "https://m.youtube.com/watch?v=" + item.getVideoId());
            }
        }

        @Override
        public final void onMoreClick(YoutubeVideoItem item) {
            // The item's secondary action starts a download of that item, not playback.
            Common.startDownload(SearchActivity.this, item);
        }
    };


    ///////////////////////
    // Web Client
    ///////////////////////
    public static class SearchWebViewClient extends EzDownWebViewClient {

        /**
         * Static, so it holds no reference to the activity; all it has is the context passed in.
         */
        public SearchWebViewClient(Context context) {
            super(context);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The theme preference is applied only for pages on the mobile YouTube host. The
            // script injection below runs for any page.
            if(url != null && url.startsWith("https://m.youtube.com")){
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }

            if(view != null){
                // Scripts are injected again at every page start, because each navigation gets a
                // fresh document without the previous scripts.
                Common.injectScripts(view, Arrays.asList("core_init.txt", "ui_controller.txt", "video_list_parser.txt", "subscription_extractor.txt"));
            }
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if(view != null){
                final Handler handler = new Handler(Looper.getMainLooper());
                // The 500 ms delay on the main looper gives the page time after it finishes before
                // WebViewLoadRunnable runs in mode 1 on the view.
                handler.postDelayed(new WebViewLoadRunnable(view, 1), 500);
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if(view != null && request != null){
                // Every navigation is loaded again in this same WebView, and returning true tells
                // the WebView not to handle the original request itself, so links never leave the
                // screen.
                view.loadUrl(request.getUrl().toString());
            }

            return true;
        }
    }

    ////////////////////
    // Web Callback
    ////////////////////
    public class SearchJavascriptInterface extends EzDownJavascriptInterface {
        /**
         * Captures the enclosing activity so the bridge methods can reach it from JavaScript
         * calls.
         */
        public final SearchActivity activity = SearchActivity.this;

        public SearchJavascriptInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void initVideoListHome(String jsonData) {
            if(jsonData == null) return;

            YoutubeVideoData videoList = new Gson().fromJson(jsonData, YoutubeVideoData.class);
            Common.appendSeriesToItems(videoList);

            // JSON with no video list is dropped without touching the adapter.
            if(videoList == null || videoList.getVideoList() == null) return;

            int videoListSize = videoList.getVideoList().size();

            for(int i=0; i<videoListSize; i++){
                YoutubeVideoItem item = (YoutubeVideoItem) videoList.getVideoList().get(i);
            }

            SearchResultsRunnable runnable = new SearchResultsRunnable(this, videoList, 0);
            // JavascriptInterface methods are called on a WebView background thread, so the
            // runnable that touches the list must be moved to the UI thread. Mode 0 marks the
            // first page of results.
            runOnUiThread(runnable);

        }

        @JavascriptInterface
        public void addVideoList(String jsonData) {
            // Same parsing as initVideoListHome; only the runnable mode differs, and mode 1 marks
            // items loaded by scrolling.
            if(jsonData == null) return;

            YoutubeVideoData videoList = new Gson().fromJson(jsonData, YoutubeVideoData.class);
            Common.appendSeriesToItems(videoList);

            if(videoList == null || videoList.getVideoList() == null) return;

            int videoListSize = videoList.getVideoList().size();

            for(int i=0; i<videoListSize; i++){
                YoutubeVideoItem item = (YoutubeVideoItem) videoList.getVideoList().get(i);
            }

            SearchResultsRunnable runnable = new SearchResultsRunnable(this, videoList, 1);
            // Moved to the UI thread for the same reason as initVideoListHome.
            runOnUiThread(runnable);
        }

        @JavascriptInterface
        public void callbackYoutubeLogin(String jsonData) {
            try {
                // A missing isLogin field counts as logged out. Null or malformed JSON is caught
                // and printed, and the login status stays as it was.
                JSONObject obj = new JSONObject(jsonData);
                boolean isLogin = obj.optBoolean("isLogin", false);

                YoutubeLoginStatusManager.getInstance().setLoggedIn(isLogin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
