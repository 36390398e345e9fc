/*
 * Loads the desktop YouTube channels feed in a WebView and injects parser scripts at each page
 * start. Page JavaScript sends subscription data back through the EzDown interface. That JSON is
 * parsed with Gson on the bridge thread and then passed to FragmentTaskRunnable on the UI thread.
 * SubscribeSpinnerListener reads pageLoaded and sortLocked to decide whether a sort request may go
 * to the page. pageLoaded is set when the first page finishes and reset on detach. The binding
 * exists only between onCreateView and onDestroyView, and the adapter is attached to the
 * RecyclerView in onViewCreated.
 */
package com.dalletia.easydown.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.FullProfileChannelAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.databinding.FragmentSubscribeSecondBinding;
import com.dalletia.easydown.databinding.ViewErrorLayoutBinding;
import com.dalletia.easydown.model.SubscribeChannelData;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;
import com.dalletia.easydown.webview.EzDownWebViewClient;

import java.util.Arrays;
import java.util.List;

public class SubscribeSecondFragment extends Fragment {
    /**
     * Null whenever the fragment has no view; the error handler and the retry click check it
     * before use.
     */
    public FragmentSubscribeSecondBinding binding;
    public Spinner spinner;
    /**
     * Becomes true when the first page finishes and stays true until onDetach;
     * SubscribeSpinnerListener ignores spinner selections while it is false.
     */
    public boolean pageLoaded = false;

    public interface OnPageFinishListener {
        void onPageFinished();
    }

    public boolean initialized = false;
    /**
     * While true, SubscribeSpinnerListener drops spinner selections instead of sending a sort
     * request to the page.
     */
    public boolean sortLocked = false;
    /**
     * Captured in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    public Context context;

    public final SubscribeSecondListener channelListener = new SubscribeSecondListener(this);

    public FullProfileChannelAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe_second, container, false);
        // Bind the required child views; report the first one that is missing
        int missingId = R.id.subscribe_second_recycler_view;
        // missingId is moved to the next required view before each lookup, so the exception names
        // the first absent view. For example, if the recycler view is found but error_layout is
        // not, missingId is R.id.error_layout when the throw runs.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.subscribe_second_recycler_view);
        if (recyclerView != null) {
            missingId = R.id.error_layout;
            View errorView = ViewBindings.findChildViewById(view, R.id.error_layout);
            if (errorView != null) {
                ViewErrorLayoutBinding errorLayout = ViewErrorLayoutBinding.bind(errorView);
                WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
                if (webView != null) {
                    // The inflated root must be a ConstraintLayout; otherwise this cast throws
                    // ClassCastException.
                    ConstraintLayout root = (ConstraintLayout) view;
                    binding = new FragmentSubscribeSecondBinding(root, recyclerView, errorLayout, webView);
                    return root;
                }
                missingId = R.id.web_view;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // A missing required view is a layout error and is reported as a NullPointerException
        // carrying the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed before the binding reference is dropped, because nothing else
        // here keeps a reference to it.
        binding.webView.destroy();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        // Resetting pageLoaded means a reattached fragment ignores spinner sorting until its new
        // page has finished loading.
        pageLoaded = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FnWebView.applySettings(binding.webView);
        // Set after applySettings, so on this page media plays only after a user gesture, whatever
        // the shared settings chose.
        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        Context context = requireContext();
        // The listener changes pageLoaded only once; later page finishes leave it true.
        binding.webView.setWebViewClient(new SubscribeWebViewClient(context, new OnPageFinishListener() {
            @Override
            public void onPageFinished() {
                if(!pageLoaded) {
                    pageLoaded = true;
                }
            }
        }));

        binding.webView.setWebChromeClient(new WebChromeClient());
        // Registered before loadUrl, so the first page's scripts can already call
        // setSubscriptionList.
        binding.webView.addJavascriptInterface(new SubscribeJavascriptInterface(requireContext()), "EzDown");

        binding.webView.loadUrl("https://www.youtube.com/feed/channels?app=desktop");

        requireContext();
        // The adapter reports through channelListener, and its header binder gets a separate
        // SubscribeSecondListener instance tied to the same fragment.
        adapter = new FullProfileChannelAdapter(channelListener);
        adapter.headerBinder = new SubscribeSecondListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    public class SubscribeJavascriptInterface extends EzDownJavascriptInterface {
        public final SubscribeSecondFragment fragment = SubscribeSecondFragment.this;

        public SubscribeJavascriptInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void setSubscriptionList(String jsonData) {
            // A null string, or JSON that Gson maps to null such as the literal null, is ignored;
            // malformed JSON makes fromJson throw.
            if (jsonData == null) return;
            SubscribeChannelData info = new Gson().fromJson(jsonData, SubscribeChannelData.class);
            if (info == null) return;
            // When the fragment is no longer attached, getActivity returns null and the parsed
            // data is dropped.
            Activity activity = SubscribeSecondFragment.this.getActivity();
            if(activity != null) {
                activity.runOnUiThread(new FragmentTaskRunnable(8, this, info));
            }
        }
    }

    public class SubscribeWebViewClient extends EzDownWebViewClient {
        public final OnPageFinishListener pageFinishListener;
        public SubscribeWebViewClient(Context context, OnPageFinishListener pageFinishListener) {
            super(context);
            this.pageFinishListener = pageFinishListener;
        }

        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url != null && url.startsWith("https://m.youtube.com")) {
                YoutubeCookieHelper.applyThemeFromPreference(view.getContext());
            }

            if (view != null) {
                // All four assets are injected in list order at every page start, so each reload
                // or in-page navigation gets the scripts again.
                List<String> scripts = Arrays.asList(
                        "core_init.txt",
                        "ui_controller.txt",
                        "video_list_parser.txt",
                        "subscription_extractor.txt"
                );
                Common.injectScripts(view, scripts);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view != null) {
                // Every finished page is forwarded; the listener itself decides that only the
                // first one changes pageLoaded.
                if (pageFinishListener != null) {
                    pageFinishListener.onPageFinished();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // When the base client does not handle the request, it is loaded into this WebView;
            // true is returned in every case, so the WebView never performs the navigation itself.
            if (!super.shouldOverrideUrlLoading(view, request)) {
                if (view != null && request != null) {
                    view.loadUrl(request.getUrl().toString());
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures while the view exists are handled, and only the
            // disconnected error swaps the list for the error layout.
            if (request.isForMainFrame() && binding != null) {
                String desc = (error.getDescription() != null) ? error.getDescription().toString() : "";
                if (desc.contains("ERR_INTERNET_DISCONNECTED")) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.errorLayout.retryButton.setText(R.string.load_again);
                    binding.errorLayout.messageView.setText(R.string.no_internet);
                    binding.errorLayout.rootView.setVisibility(View.VISIBLE);
                    binding.errorLayout.titleView.setVisibility(View.GONE);
                    // The retry click hides the error layout and reloads the channels feed; it
                    // checks binding again because the click can arrive after the view is
                    // destroyed.
                    binding.errorLayout.retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (binding == null) return;
                            binding.errorLayout.rootView.setVisibility(View.GONE);
                            binding.recyclerView.setVisibility(View.VISIBLE);
                            binding.webView.loadUrl("https://www.youtube.com/feed/channels?app=desktop");
                        }
                    });
                }
            }
        }
    }
}
