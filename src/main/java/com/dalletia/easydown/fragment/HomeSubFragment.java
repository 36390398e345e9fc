/*
 * Hosts a WebView that loads the page in url inside a pull-to-refresh layout, and injects bundled
 * script files into it when a page starts and again shortly after it finishes. Page scripts call
 * back through a bridge named EzDown, which updates the shared YouTube login status and, while a
 * player activity is in picture-in-picture, sends play requests through PlayerController. The
 * loadFailed flag links the two inner classes: a main-frame error sets it, a new page start clears
 * it, and the login callback reads it. url must be set before the view is created; otherwise a
 * blank view is returned, binding stays null and onViewCreated sets nothing up.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.databinding.FragmentHomeSubBinding;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class HomeSubFragment extends Fragment {
    /**
     * Null until onCreateView finds both required child views, which happens only when url is
     * non-null.
     */
    public FragmentHomeSubBinding binding;
    /**
     * Read in onCreateView and passed to loadUrl in onViewCreated, so it must be assigned before
     * the fragment's view is created.
     */
    public String url;
    /**
     * Volatile because WebView client callbacks write it while the JavaScript bridge, which
     * WebView calls off the UI thread, reads it.
     */
    public volatile boolean loadFailed = false;

    public HomeSubFragment() {
    }

    /**
     * The argument is not used, so this builds the same state as the no-argument constructor.
     */
    public HomeSubFragment(int ignored) {
    }

    /**
     * Registered on the WebView under the name EzDown, so its annotated methods are reachable from
     * page scripts as window.EzDown.
     */
    public final class HomeSubJavascriptInterface extends EzDownJavascriptInterface {
        public final HomeSubFragment fragment = HomeSubFragment.this;

        public HomeSubJavascriptInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void callbackYoutubeLogin(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                boolean isLoggedIn = jsonObject.optBoolean("isLogin", false);

                if (!isLoggedIn && loadFailed) {
                    return;
                }

                YoutubeLoginStatusManager.getInstance().setLoggedIn(isLoggedIn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void isPodcastPlay(boolean isPlaying) {
            boolean isForeground = PlayerActivity.isResumed;
            boolean downloadedInPip = DownloadedVideoPlayerActivity.inPictureInPicture;

            if (!isPlaying || !(PlayerActivity.inPipMode || DownloadedVideoPlayerActivity.inPictureInPicture)) {
                return;
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isAdded())
                    return;
                Context context = requireContext();
                // Each play request gets a fresh UUID and is tagged with this fragment's simple
                // class name.
                String requestIdPodcastPlay = PlayerController.generateUuid();
                PlayerController.sendPlayRequest(context, requestIdPodcastPlay, HomeSubFragment.class.getSimpleName());
            });
        }
    }

    public final class HomeSubWebViewClient extends EzDownWebViewClient {
        public final HomeSubFragment fragment = HomeSubFragment.this;

        public HomeSubWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null && request.getUrl() != null) {
                String url = request.getUrl().toString();
            }

            boolean isForeground = PlayerActivity.isResumed;
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadFailed = false;

            if (view == null) {
                return;
            }

            Common.injectScripts(
                    view,
                    Arrays.asList(
                            "core_init.txt",
                            "ui_controller.txt"
                    )
            );
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (view == null || !isAdded()) {
                return;
            }

            boolean isInPip = PlayerActivity.inPipMode || DownloadedVideoPlayerActivity.inPictureInPicture;
            Context context = requireContext();

            // A podcast page that finishes loading while a player is in picture-in-picture
            // triggers a play request right away, without waiting for a media event.
            if (url != null && (url.contains("/podcasts") || url.contains("/podcast")) && isInPip) {
                String requestId = PlayerController.generateUuid();
                PlayerController.sendPlayRequest(context, requestId, "HomeSubFragment");
            }

            // The window flag stops repeated page-finished callbacks on the same document from
            // adding duplicate listeners. The listeners use the capture phase because media play
            // and pause events do not bubble up to document.
            if (url != null && (url.contains("/podcasts") || url.contains("/podcast"))) {
                // Reports media play/pause events on podcast pages back to the EzDown interface
                String js = "(function() { "
                        + " if (window._podcastPlayDetectorInjected) return; "
                        + " window._podcastPlayDetectorInjected = true; "
                        + " document.addEventListener('play', function(e) { "
                        + "   if (e.target.tagName === 'VIDEO' || e.target.tagName === 'AUDIO') { "
                        + "     console.log('[PODCAST_DBG] media play detected'); "
                        + "     if (window.EzDown && window.EzDown.isPodcastPlay) { "
                        + "       window.EzDown.isPodcastPlay(true); "
                        + "     } "
                        + "   } "
                        + " }, true); "
                        + " document.addEventListener('pause', function(e) { "
                        + "   if (e.target.tagName === 'VIDEO' || e.target.tagName === 'AUDIO') { "
                        + "     console.log('[PODCAST_DBG] media pause detected'); "
                        + "     if (window.EzDown && window.EzDown.isPodcastPlay) { "
                        + "       window.EzDown.isPodcastPlay(false); "
                        + "     } "
                        + "   } "
                        + " }, true);"
                        + "})();";
                view.evaluateJavascript(js, null);
            }

            int bgColor = ContextCompat.getColor(context, R.color.ez_background_grey_200);
            // The mask drops the alpha byte and the format pads to six hex digits, so a color of
            // 0xFFEEEEEE becomes #EEEEEE.
            String bgColorHex = String.format("#%06X", (0xFFFFFF & bgColor));
            view.evaluateJavascript(
                    "document.body.style.backgroundColor = '" + bgColorHex + "';",
                    null
            );

            // Runs on the view's queue. It reveals the WebView that onViewCreated hid, stops the
            // refresh spinner started by a pull, and attaches the touch listener again.
            view.post(() -> {
                if (!isAdded()) {
                    return;
                }

                view.setVisibility(View.VISIBLE);
                binding.refreshLayout.setRefreshing(false);
                FnWebView.attachTouchListener(view, binding.refreshLayout);
            });

            // The second pair of scripts is injected 500 ms after the page finishes, and only if
            // the fragment is still added by then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!isAdded()) {
                    return;
                }

                List<String> scriptFiles = Arrays.asList(
                        "profile_click_handler.txt",
                        "login_checker.txt"
                );
                Common.injectScripts(view, scriptFiles);
            }, 500);
        }

        @Override
        public void onReceivedError(
                WebView view,
                WebResourceRequest request,
                WebResourceError error
        ) {
            super.onReceivedError(view, request, error);

            // Only a main-frame error marks the load as failed; errors for images, scripts and
            // other subresources leave the flag unchanged.
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Without a url no layout is inflated and binding stays null.
        if (url == null) {
            return new View(requireContext());
        }

        View view = inflater.inflate(R.layout.fragment_home_sub, container, false);
        // Tracks the first required ID not yet found, so the exception names refresh_layout if
        // that is missing, otherwise web_view. The root cast requires the layout's root to be a
        // ConstraintLayout.
        int missingId = R.id.refresh_layout;
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh_layout);
        if (refreshLayout != null) {
            missingId = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
            if (webView != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                binding = new FragmentHomeSubBinding(root, refreshLayout, webView);
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (binding == null) {
            return;
        }

        // Kept invisible until the first page finishes, with a background color that matches the
        // one injected into the page.
        binding.webView.setVisibility(View.INVISIBLE);
        binding.webView.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.ez_background_grey_200)
        );
        FnWebView.applySettings(binding.webView);
        // Set after applySettings, so this value is the one in effect for media playback.
        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);

        Context context = requireContext();
        binding.webView.setWebViewClient(new HomeSubWebViewClient(context));
        binding.webView.setWebChromeClient(new WebChromeClient() {
            // Each popup gets a new WebView that shares this chrome client but is never added to
            // the layout. It is handed back through the transport, and returning true tells
            // WebView that the window was created.
            @Override
            public boolean onCreateWindow(
                    WebView view,
                    boolean isDialog,
                    boolean isUserGesture,
                    Message resultMsg
            ) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebChromeClient(this);

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                if (binding == null || window != binding.webView) {
                    window.destroy();
                }
            }
        });
        // Registered before loadUrl so that the first page already sees window.EzDown, which the
        // podcast detector script calls.
        binding.webView.addJavascriptInterface(
                new HomeSubJavascriptInterface(context),
                "EzDown"
        );
        binding.webView.loadUrl(url);

        FnWebView.attachTouchListener(binding.webView, binding.refreshLayout);
        // A pull reloads the current page, and onPageFinished later stops the spinner.
        binding.refreshLayout.setOnRefreshListener(
                () -> binding.webView.reload()
        );
    }
}
