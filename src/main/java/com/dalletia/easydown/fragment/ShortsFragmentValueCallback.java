/*
 * Receives a string through WebView's ValueCallback and stores in the fragment whether playback
 * should resume.
 */
package com.dalletia.easydown.fragment;

import android.webkit.ValueCallback;

public final class ShortsFragmentValueCallback implements ValueCallback<String> {
    public final ShortsFragment fragment;

    public ShortsFragmentValueCallback(ShortsFragment shortsFragment) {
        this.fragment = shortsFragment;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String isPlaying) {
        ShortsFragment shortsFragment = this.fragment;
        // Only the exact text true sets the flag, and null, false or any other value clears it.
        shortsFragment.shouldResumePlayback = "true".equals(isPlaying);
    }
}
