/*
 * Hosts a WebView on the mobile YouTube library page and reacts to its navigation. onCreateView
 * inflates the binding, onViewCreated configures and loads the WebView, and the page is reloaded
 * whenever the fragment is shown again. ProfileWebViewClient reads the fragment's binding
 * directly. It injects script assets when a page starts and again after it finishes, and it uses
 * its offline flag to switch between the refresh layout and the pull-to-refresh error layout. It
 * also sends logout and signin URLs to cookie clearing or to a fragment result. The binding exists
 * only between onCreateView and onDestroyView, so the client's callbacks check it for null before
 * touching views.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.EnActivity;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.databinding.FragmentProfileBinding;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.Arrays;
import java.util.List;

public class SubscribeLoginFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the fragment has no
     * view.
     */
    public FragmentProfileBinding binding;
    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container);
        return binding.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before the binding is dropped, because once binding is null
        // this fragment holds no other reference to it.
        binding.webView.destroy();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings are applied before the clients and the interface are attached and before the
        // first loadUrl, so the first load already uses them.
        FnWebView.applySettings(binding.webView);

        Context context = requireContext();

        binding.webView.setWebViewClient(new ProfileWebViewClient(context));
        // Handles requests for a new window: a fresh WebView that shares this chrome client is
        // handed back through the WebViewTransport, and returning true reports that the window was
        // created.
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
                android.webkit.WebView newWebView = new android.webkit.WebView(view.getContext());
                newWebView.setWebChromeClient(this);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // sendToTarget delivers the transport back to the opening WebView; without it the
                // new-window request is never completed.
                resultMsg.sendToTarget();
                return true;
            }
        });
        // Page scripts see this object under the global name EzDown; it is registered before
        // loadUrl, so the first page load already has it.
        binding.webView.addJavascriptInterface(new ProfileJavascriptInterface(context), "EzDown");

        binding.webView.loadUrl("https://m.youtube.com/feed/library");
        binding.headerLayout.setVisibility(View.GONE);

        // Both refresh layouts use the same listener class and are told apart by the second
        // argument: 0 for the main refresh layout, 1 for the pull layout shown when offline.
        binding.refreshLayout.setOnRefreshListener(new SubscribeLoginRefreshListener(this, 0));
        binding.pullRefreshLayout.setOnRefreshListener(new SubscribeLoginRefreshListener(this, 1));

        FnWebView.attachTouchListener(binding.webView, binding.refreshLayout);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible triggers a reload; becoming hidden leaves the current page as
        // it is.
        if(!hidden) {
            binding.webView.loadUrl("https://m.youtube.com/feed/library");
        }
    }

    public final class ProfileJavascriptInterface extends EzDownJavascriptInterface {
        public ProfileJavascriptInterface(Context context) {
            super(context);
        }
    }

    public final class ProfileWebViewClient extends EzDownWebViewClient {
        /**
         * Set true by onReceivedError on a main-frame disconnect and reset at every page start;
         * onPageFinished switches back to the normal layout only while it is false.
         */
        public boolean offline = false;
        public ProfileWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(final WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resetting the flag here lets a successful reload after an offline error restore the
            // normal refresh layout in onPageFinished.
            offline = false;

            // The preference theme is applied only for m.youtube.com URLs; a null URL skips this
            // step.
            if (url != null && url.startsWith("https://m.youtube.com")) {
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }

            if (view != null) {
                // These assets are injected in list order at every page start, including redirects
                // within the same load.
                List<String> scripts = Arrays.asList(
                        "core_init.txt",
                        "ui_controller.txt"
                );
                Common.injectScripts(view, scripts);
            }

            url.startsWith("https://m.youtube.com/?noapp");
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);

            if (view != null) {
                // If onReceivedError flagged this load as offline, the error layout stays visible
                // even though the page finished.
                if (!offline) {
                    if(binding != null) {
                        binding.pullRefreshLayout.setVisibility(View.GONE);
                        binding.refreshLayout.setVisibility(View.VISIBLE);
                    }
                }

                // The click-handler script is injected 500 ms after the page finishes, posted on
                // the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> script = Arrays.asList(
                                "profile_click_handler.txt"
                        );
                        Common.injectScripts(view, script);
                    }
                }, 500);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url1 = request.getUrl().toString();
            String url2 = request.getUrl().toString();

            if (view != null) {
                // Every intercepted URL is first loaded into this same WebView; the method then
                // returns true, so the WebView does not load it a second time.
                String url = request.getUrl().toString();
                view.loadUrl(url);

                // For logout, cookies are cleared only when the host is an EnActivity; one second
                // later, a MainActivity host refreshes its current fragment.
                if(url.contains("https://m.youtube.com/logout")) {
                    Context context = view.getContext();
                    if (context instanceof EnActivity) {
                        ((EnActivity) context).clearYoutubeCookies(view);
                    }
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                Context context = view.getContext();
                                    if (context instanceof MainActivity) {
                                        ((MainActivity) context).refreshCurrentFragment();
                                    }
                                }
                            }, 1000);
                } else if (url.contains("https://m.youtube.com/signin")) {
                    // ✅ 로그인 성공 처리
                    new Handler(Looper.getMainLooper())
                            .postDelayed(() -> {
                                // The delayed result is dropped if the fragment was detached in
                                // the meantime, because getParentFragmentManager throws when the
                                // fragment is not added.
                                if (!isAdded()) return;
                                // Listeners registered for "login_result" on the parent fragment
                                // manager receive login_success set to true.
                                Bundle result = new Bundle();
                                result.putBoolean("login_success", true);
                                getParentFragmentManager()
                                        .setFragmentResult("login_result", result);
                            }, 1000);
                } else {
                    // For all other URLs, the base client's decision is ignored: the URL was
                    // already loaded above, and true is returned either way.
                    super.shouldOverrideUrlLoading(view, request);
                    return true;
                }
                return true;
            }
            // With a null view nothing is loaded, and returning false leaves the navigation to the
            // WebView itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures count, so a failed subresource such as an image never
            // switches layouts; nothing happens once the binding is cleared.
            if (request.isForMainFrame() && binding != null) {
                // A null description becomes an empty string, so the check below simply fails
                // instead of throwing.
                String desc = (error.getDescription() != null) ? error.getDescription().toString() : "";

                // Only the disconnected error switches to the offline layout; any other error
                // leaves the views unchanged.
                if (desc.contains("ERR_INTERNET_DISCONNECTED")) {
                    offline = true;

                    binding.refreshLayout.setVisibility(View.GONE);

                    binding.errorLayout.retryButton.setText(R.string.load_again);
                    binding.errorLayout.messageView.setText(R.string.no_internet);
                    binding.errorLayout.titleView.setVisibility(View.GONE);
                    binding.pullRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
