/*
 * Click handler shared by two screens: the package-private constructor serves EzdownFragment's
 * home button with action 3, and the public one serves HomeMainFragment's controls with the action
 * chosen by the caller. Only one of jsInterface and fragment is set, so action 3 works only with
 * the first constructor and every other action needs jsInterface.
 */
package com.dalletia.easydown.fragment;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.view.VoiceDialog;

/**
 * action 0 opens search, 1 starts voice input, 3 (built with an EzdownFragment) marks sub-screen 1
 * on MainActivity, then switches to the download screen, and any other value switches MainActivity
 * to its home tab.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int action;
    public final HomeMainFragment.HomeJavascriptInterface jsInterface;
    private final EzdownFragment fragment;

    /**
     * fragment is set and jsInterface stays null, so this instance can only run case 3.
     */
    HomeClickListener(EzdownFragment fragment) {
        this.action = 3;
        this.jsInterface = null;
        this.fragment = fragment;
    }

    public HomeClickListener(HomeMainFragment.HomeJavascriptInterface homeJavascriptInterface, int action) {
        this.action = action;
        this.jsInterface = homeJavascriptInterface;
        this.fragment = null;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                Navigator.openSearch(jsInterface.homeFragment.getActivity(), null);
                return;
            case 1:
                HomeMainFragment homeMainFragment = jsInterface.homeFragment;
                if (homeMainFragment.getActivity() == null || homeMainFragment.getActivity() == null) {
                    return;
                }
                // Microphone flow: with the permission granted the voice dialog opens at once.
                // Otherwise the system request is launched when a rationale is due or no request
                // has been recorded yet, and KEY_MIC_PERMISSION_REQUESTED marks that a request was
                // made.
                if (ContextCompat.checkSelfPermission(homeMainFragment.getActivity(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    homeMainFragment.showVoiceDialog();
                    return;
                }
                if (homeMainFragment.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO") || !EzDownPreference.getBoolean(homeMainFragment.getActivity(), "KEY_MIC_PERMISSION_REQUESTED")) {
                    EzDownPreference.putBoolean(homeMainFragment.getActivity(), "KEY_MIC_PERMISSION_REQUESTED", true);
                    homeMainFragment.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                    return;
                } else {
                    // Once a request was recorded and no rationale is due, the system prompt is
                    // not launched again; a VoiceDialog with a HomeMainCallbacks is shown instead.
                    VoiceDialog voiceDialog = new VoiceDialog(new HomeMainCallbacks(homeMainFragment, 2),0);
                    voiceDialog.show(homeMainFragment.getActivity().getSupportFragmentManager(), "voiceDialog");
                    return;
                }
            case 3:
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).ezdownSubScreen = 1;
                }
                // showDownloads, unlike showDownloadList, refreshes the current download child
                // when the screen was already loaded.
                fragment.showDownloads();
                return;
            default:
                Fragment fragment = jsInterface.homeFragment;
                // Nothing happens when the host is not MainActivity.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).switchMainTab("home", true);
                    return;
                }
                return;
        }
    }
}
