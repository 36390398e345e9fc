/*
 * Handles three search-screen clicks, chosen by type: 0 hands off to the host activity's search, 1
 * opens search with the typed query, and any other value starts voice input. Voice input shows a
 * VoiceDialog when the microphone permission is granted. Otherwise it either requests the
 * permission or shows a dialog that points to settings, using a stored flag to tell a first
 * request from a permanent denial.
 */
package com.dalletia.easydown.fragment;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.view.VoiceDialog;

public final class SearchClickListener implements View.OnClickListener {

    public final int type;

    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment, int i) {
        this.type = i;
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SearchFragment searchFragment = this.fragment;
                // Only host activities that implement SearchHost react; others ignore the click.
                if (searchFragment.getActivity() instanceof SearchFragment.SearchHost) {
                    ((SearchFragment.SearchHost) searchFragment.getActivity()).openSearch();
                    break;
                }
                break;
            case 1:
                SearchFragment searchFragment2 = this.fragment;
                // The query is read from the search field at click time.
                String string = searchFragment2.binding.idSearch.getText().toString();
                Navigator.openSearch(searchFragment2.requireActivity(), string);
                break;
            default:
                SearchFragment searchFragment3 = this.fragment;
                if (ContextCompat.checkSelfPermission(searchFragment3.requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    TextView textView = searchFragment3.binding.idSearch;
                    HomeRefreshVoiceListener homeRefreshVoiceListener = new HomeRefreshVoiceListener(searchFragment3, textView);
                    VoiceDialog voiceDialog = new VoiceDialog(homeRefreshVoiceListener);
                    // Without an attached activity there is no fragment manager to show the dialog
                    // on, so nothing appears.
                    if (searchFragment3.getActivity() != null) {
                        voiceDialog.show(searchFragment3.getActivity().getSupportFragmentManager(), "voiceDialog");
                    }
                } else {
                    boolean shouldShowRationale = searchFragment3.shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO");
                    // Android reports no rationale both before the first request and after a
                    // permanent denial, so this stored flag tells the two apart.
                    boolean micPermissionRequested = EzDownPreference.getBoolean(searchFragment3.requireContext(), "KEY_MIC_PERMISSION_REQUESTED");
                    // Trace: on the first tap the flag is false, so the permission is requested;
                    // after one denial the rationale is true, so it is requested again; after a
                    // permanent denial the rationale is false and the flag true, so the else
                    // branch runs.
                    if (shouldShowRationale || !micPermissionRequested) {
                        // Set before launching, so the flag is already recorded when the result
                        // returns.
                        EzDownPreference.putBoolean(searchFragment3.requireContext(), "KEY_MIC_PERMISSION_REQUESTED", true);
                        searchFragment3.permissionLauncher.launch("android.permission.RECORD_AUDIO");
                    } else {
                        // Permission permanently denied: show the dialog variant that points to settings.
                        SearchVoiceResultCallback searchVoiceResultCallback = new SearchVoiceResultCallback(searchFragment3);
                        VoiceDialog voiceDialog2 = new VoiceDialog(searchVoiceResultCallback, 0);
                        if (searchFragment3.getActivity() != null) {
                            voiceDialog2.show(searchFragment3.getActivity().getSupportFragmentManager(), "voiceDialog");
                        }
                    }
                }
                break;
        }
    }
}
