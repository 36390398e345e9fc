package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.activity.MainActivity;

/**
 * Marks sub-screen 1 on MainActivity, then switches to the download screen.
 */
class HomeClickListener implements View.OnClickListener {

    private final EzdownFragment fragment;

    HomeClickListener(EzdownFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).ezdownSubScreen = 1;
        }
        fragment.showDownloads();
    }
}
