/*
 * Hosts the sign-in page in a WebView whose user agent is adjusted after the shared settings are
 * applied. LoginWebViewClient watches for the auth callback page and posts its code to the
 * backend. LoginBackPressedCallback walks back through the page history before closing with
 * RESULT_NONE.
 */
package com.dalletia.easydown.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.FnWebView;
import com.dalletia.easydown.databinding.ActivityLoginBinding;

public class LoginActivity extends EnActivity {

    /**
     * Result for leaving without finishing login; 0 equals Activity.RESULT_CANCELED.
     */
    public static final int RESULT_NONE = 0;

    /**
     * Public so the helper classes in this package can reach the WebView.
     */
    public ActivityLoginBinding binding;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Common.setViewFocusable(binding.getRoot(), true);

        FnWebView.applySettings(binding.webView);
        String userAgent = binding.webView.getSettings().getUserAgentString();
        // An empty string replaces null so the replace call below cannot throw.
        if (userAgent == null) {
            userAgent = "";
        }
        // Drop the WebView marker so the login page treats this as a regular browser
        userAgent = userAgent.replace("; wv", "");
        binding.webView.getSettings().setUserAgentString(userAgent);
        binding.webView.setWebViewClient(new LoginWebViewClient(this));
        binding.webView.setWebChromeClient(new WebChromeClient());
        // The resource path is appended straight after the host, so it needs a leading '/'.
        String uri = "https://portal.example" + getResources().getString(R.string.login_url);
        binding.webView.loadUrl(uri);

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new LoginBackPressedCallback(LoginActivity.this));

    }
}
