/*
 * Callbacks for the home screen's voice search: a true result from the activity launcher opens the
 * voice dialog, and recognized text opens the search screen with that text.
 */
package com.dalletia.easydown.fragment;

public final class HomeMainCallbacks implements androidx.activity.result.ActivityResultCallback, com.dalletia.easydown.view.VoiceDialog.OnVoiceResultListener {
    public final int kind;
    public final HomeMainFragment fragment;

    public HomeMainCallbacks(HomeMainFragment homeMainFragment, int i) {
        this.kind = i;
        this.fragment = homeMainFragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result is a Boolean; false leaves the screen as it is and shows no dialog.
        Boolean bool = (Boolean) obj;
        HomeMainFragment homeMainFragment = this.fragment;
        homeMainFragment.getClass();
        if (bool.booleanValue()) {
            homeMainFragment.showVoiceDialog();
        }
    }

    @Override
    public void onResult(String str) {
        // Both kinds open search with the same recognized text.
        switch (this.kind) {
            case 1:
                com.dalletia.easydown.common.Navigator.openSearch(this.fragment.getActivity(), str);
                return;
            default:
                com.dalletia.easydown.common.Navigator.openSearch(this.fragment.getActivity(), str);
                return;
        }
    }
}
