/*
 * Serves the search fragment as both a permission-result callback and a voice-result listener. A
 * granted microphone permission opens the voice dialog, and a denial shows a toast if the fragment
 * is still attached. Recognized text is written into the search field and searched at once.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.view.VoiceDialog;

public final class SearchVoiceResultCallback implements ActivityResultCallback, VoiceDialog.OnVoiceResultListener {

    public final SearchFragment fragment;

    public SearchVoiceResultCallback(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The result must be a Boolean; any other object makes this cast throw.
        boolean granted = ((Boolean) obj).booleanValue();
        SearchFragment searchFragment = this.fragment;
        if (granted) {
            TextView textView = searchFragment.binding.idSearch;
            HomeRefreshVoiceListener homeRefreshVoiceListener = new HomeRefreshVoiceListener(searchFragment, textView);
            VoiceDialog voiceDialog = new VoiceDialog(homeRefreshVoiceListener);
            if (searchFragment.getActivity() != null) {
                voiceDialog.show(searchFragment.getActivity().getSupportFragmentManager(), "voiceDialog");
            }
        } else if (searchFragment.isAdded()) {
            Context context = searchFragment.getContext();
            if (context != null) {
                CustomToast.showToast(searchFragment.getActivity(), context.getResources().getString(R.string.mic_permission_needed), false);
            }
        }
    }

    @Override // com.dalletia.easydown.view.VoiceDialog.OnVoiceResultListener
    public void onResult(String str) {
        SearchFragment searchFragment = this.fragment;
        searchFragment.binding.idSearch.setText(str);
        // Runs after setText, so the field already shows the spoken text when the search starts.
        searchFragment.performSearch();
    }
}
