/*
 * Shows a web page in a plain dialog with a close button. buildDialog must run before showSafely,
 * because it creates the Dialog, binds its views by hand, sizes the window and starts loading url.
 * showSafely then shows that dialog unless the owning activity is finishing or destroyed.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogTermsWebviewBinding;

public class TermsWebViewDialog {
    public final Context context;

    public final String url;
    public Dialog dialog;
    public DialogTermsWebviewBinding binding;

    public TermsWebViewDialog(@NonNull Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public final void buildDialog() {
        Context context = this.context;
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Binding
        View view = this.dialog.getLayoutInflater().inflate(R.layout.dialog_terms_webview, null, false);
        // missingId follows the view being looked up, so when a view is absent the exception names
        // the first one not found, close_button before terms_web_view.
        int missingId = R.id.close_button;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.close_button);
        if (imageView != null) {
            missingId = R.id.terms_web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.terms_web_view);
            if (webView != null) {
                LinearLayout rootLayout = (LinearLayout) view;
                this.binding = new DialogTermsWebviewBinding(rootLayout, imageView, webView);
                this.dialog.setContentView(rootLayout);
                this.dialog.setCancelable(true);
                this.dialog.setCanceledOnTouchOutside(true);

                // Прозрачный фон и размеры окна
                if (this.dialog.getWindow() != null) {
                    this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // The window is the screen size less 20 dp across and 120 dp down. If dpToPx
                    // gives 60 and 360 px on a 1080×2400 screen, the window is 1020×2040.
                    int width = dm.widthPixels - (int) Common.dpToPx(context, 20);
                    int height = dm.heightPixels - (int) Common.dpToPx(context, 120);
                    this.dialog.getWindow().setLayout(width, height);
                }

                // Настройка WebView
                final WebSettings webSettings = this.binding.webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                // Setting a plain WebViewClient keeps link navigation inside this WebView instead
                // of handing it to another app.
                this.binding.webView.setWebViewClient(new WebViewClient());

                // Ссылки
                this.binding.webView.loadUrl(this.url);

                this.binding.imageView.setOnClickListener(new DialogDismissClickListener(this, 4));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only when a required view is absent; the message carries the resource name of
        // missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void showSafely() {
        // Showing a dialog for an activity that is finishing or destroyed fails, so that case
        // returns quietly; any other failure from show is caught and printed.
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        try {
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
