/*
 * Shows a web page in a Material bottom sheet that slides up from the bottom of the screen.
 * onCreateView builds the binding by hand, sets up the WebView and registers the ezlab bridge
 * before loading the page. The page's close and download calls come back through that bridge and
 * are moved to the UI thread. The sheet cannot be dragged, and neither Back nor an outside touch
 * cancels it; onDestroyView destroys the WebView and drops the binding.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.DialogPromoBottomSheetBinding;

public class PromoBottomSheetDialog extends BottomSheetDialogFragment {

    public DialogPromoBottomSheetBinding binding;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        behavior.setDraggable(false);
        behavior.setHideable(true);

        return dialog;
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_promo_bottom_sheet, container, false);
        WebView webView = (WebView) ViewBindings.findChildViewById(root, R.id.promo_web_view);
        // Mirrors generated view binding: a missing web view fails at once with its resource name,
        // not later with a bare null.
        if (webView == null) {
            String resourceName = root.getResources().getResourceName(R.id.promo_web_view);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new DialogPromoBottomSheetBinding((FrameLayout) root, webView);

        FnWebView.applySettings(webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        // Registered before loadUrl so the page's scripts find the ezlab object when they run.
        webView.addJavascriptInterface(new StoreOpenCallback(), "ezlab");

        webView.loadUrl("https://promo.example/ko/overlay/bottom-sheet?client_type=mo");

        return binding.frameLayout;
    }

    @Override
    public final void onDestroyView() {
        DialogPromoBottomSheetBinding binding = this.binding;
        if (binding != null) {
            // The WebView is destroyed before super while the view still exists. The binding is
            // cleared afterwards so it does not hold views past onDestroyView.
            if (binding.webView != null)
                binding.webView.destroy();
        }
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().findViewById(R.id.container).setBackgroundColor(Color.TRANSPARENT);

            View coordinator = dialog.getWindow().findViewById(R.id.coordinator);
            if (coordinator != null) {
                coordinator.setBackgroundColor(Color.TRANSPARENT);

                // Starts the sheet one full screen height below its place and animates it to 0
                // over 500 ms, slowing as it arrives (factor 1.5). On a 2400-px-tall display it
                // starts 2400 px down.
                int screenHeight = coordinator.getResources().getDisplayMetrics().heightPixels;
                coordinator.setTranslationY(screenHeight);
                coordinator.animate()
                        .translationY(0)
                        .setDuration(500)
                        .setInterpolator(new DecelerateInterpolator(1.5f))
                        .start();
            }
            Common.expandBottomSheet(dialog);
        }
    }

    /**
     * The page's "ezlab" bridge. Only its @JavascriptInterface methods are callable.
     */
    public final class StoreOpenCallback {
        /**
         * Holds the outer dialog so bridge calls can reach its activity.
         */
        public final PromoBottomSheetDialog fragment = PromoBottomSheetDialog.this;

        /**
         * Bridge methods run on a WebView background thread, so the work is posted to the UI
         * thread; nothing happens once the fragment has no activity. The page's flag is passed on
         * to the runnable.
         */
        @JavascriptInterface
        public void onCloseClick(boolean neverShowAgain) {
            Fragment fragment = this.fragment;
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new ActionRunnable(1, this, neverShowAgain));
        }

        /**
         * Same thread hop as onCloseClick, with no argument from the page.
         */
        @JavascriptInterface
        public void onDownloadClick() {
            Fragment fragment = this.fragment;
            if (fragment.getActivity() != null)
                fragment.getActivity().runOnUiThread(new DialogTaskRunnable(this, 0));
        }
    }
}
