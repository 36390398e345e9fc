/*
 * Hosts a WebView whose inner client reacts to page events by switching the fragment's two refresh
 * layouts through the shared binding. A load runs onPageStarted, then possibly onReceivedError,
 * then onPageFinished. The client's offline flag carries a disconnect error from the middle step
 * to the last, so the error view stays visible. The binding exists only between onCreateView and
 * onDestroyView, so the client callbacks check it for null before touching views.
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
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.databinding.FragmentProfileBinding;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.Arrays;

/**
 * Tab 4 of MainActivity: the mobile YouTube profile ("You") page in a WebView. refreshLayout holds
 * the page, and pullRefreshLayout with the error view is shown only while the device is offline.
 * Signing out of YouTube on the page sends the user back to the home tab.
 */
public class ProfileFragment extends Fragment {

    /** MainActivity's handler of the profile page's navigation out of the tab. */
    public interface GoHomeListener {
        void close();

        void goHome();
    }

    public FragmentProfileBinding binding;
    /**
     * Null when the framework recreated the fragment through the no-argument constructor, which is
     * why the logout handler checks it.
     */
    public GoHomeListener goHomeListener;

    /** The framework recreates fragments through this constructor, without a listener. */
    public ProfileFragment() {
    }

    public ProfileFragment(GoHomeListener goHomeListener) {
        this.goHomeListener = goHomeListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container);
        return binding.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that WebView client callbacks still arriving after the view is gone skip
        // their view updates.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FnWebView.applySettings(binding.webView);
        Context context = requireContext();
        // The client is an inner class, so it reads this fragment's binding and listener directly.
        binding.webView.setWebViewClient(new ProfileWebViewClient(context));
        binding.webView.setWebChromeClient(new WebChromeClient());
        // Scripts running in the page can call into the app through the global object named
        // EzDown.
        binding.webView.addJavascriptInterface(new EzDownJavascriptInterface(context), "EzDown");
        binding.webView.loadUrl("https://m.youtube.com/feed/library");
        binding.headerLayout.setVisibility(View.GONE);

        // Both layouts get a listener bound to this fragment; the two listeners differ only in the
        // integer argument.
        binding.refreshLayout.setOnRefreshListener(new ProfileRefreshListener(this, 1));
        binding.pullRefreshLayout.setOnRefreshListener(new ProfileRefreshListener(this, 0));
        FnWebView.attachTouchListener(binding.webView, binding.refreshLayout);
    }

    public final class ProfileWebViewClient extends EzDownWebViewClient {
        /** Set by a main-frame disconnect error and cleared at each page start. */
        public boolean offline = false;

        public ProfileWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Reset at every page start so that an earlier offline load does not keep the error
            // view after a successful retry.
            offline = false;
            if (url != null && url.startsWith("https://m.youtube.com")) {
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }
            // Injected again at each page start, because every navigation gives a fresh document.
            Common.injectScripts(view, Arrays.asList("core_init.txt", "ui_controller.txt"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a disconnect error, offline is still true here, so the error view set in
            // onReceivedError is not replaced by the failed page.
            if (!offline && binding != null) {
                binding.pullRefreshLayout.setVisibility(View.GONE);
                binding.refreshLayout.setVisibility(View.VISIBLE);
            }
            // Runs on the main thread 500 ms after the page finishes, and it runs whether or not
            // the load went offline.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> Common.injectScripts(view, Arrays.asList("profile_click_handler.txt")), 500);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // A logout link is never loaded. Cookies are cleared when the host is an EnActivity,
            // the user is sent home, and returning true cancels the navigation.
            if (url.contains("https://m.youtube.com/logout")) {
                if (view.getContext() instanceof EnActivity) {
                    ((EnActivity) view.getContext()).clearYoutubeCookies(view);
                }
                if (goHomeListener != null) {
                    goHomeListener.goHome();
                }
                return true;
            }
            // Every other URL is loaded in this same WebView rather than handed to another app,
            // and returning true tells the WebView that the request was handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-document errors count, so a failing subresource leaves the page shown. A
            // null description becomes an empty string, which never matches the check below.
            if (request.isForMainFrame() && binding != null) {
                String desc = (error.getDescription() != null) ? error.getDescription().toString() : "";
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
