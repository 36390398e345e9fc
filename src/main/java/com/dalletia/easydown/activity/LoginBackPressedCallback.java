/*
 * Back steps through the login page history and, once nothing is left, finishes LoginActivity with
 * RESULT_NONE.
 */
package com.dalletia.easydown.activity;

import androidx.activity.OnBackPressedCallback;

class LoginBackPressedCallback extends OnBackPressedCallback {

    private final LoginActivity activity;

    public LoginBackPressedCallback(LoginActivity activity) {
        // Enabled from construction, so it takes every back press while registered.
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.binding.webView.canGoBack()) {
            activity.binding.webView.goBack();
        } else {
            activity.setResult(LoginActivity.RESULT_NONE);
            activity.finish();
        }
    }
}
