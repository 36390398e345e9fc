package com.dalletia.easydown.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps the image and the web view. The rootView argument is not stored.
 */
public final class DialogTermsWebviewBinding implements ViewBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final WebView webView;


    /**
     * Arguments after rootView are stored in field order.
     */
    public DialogTermsWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
                                      @NonNull WebView webView) {
        this.imageView = imageView;
        this.webView = webView;
    }

}
