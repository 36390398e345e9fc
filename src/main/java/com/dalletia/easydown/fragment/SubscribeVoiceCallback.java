package com.dalletia.easydown.fragment;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.view.VoiceDialog;

/**
 * Receives a Boolean from the launcher and the recognised text from the voice dialog.
 */
public final class SubscribeVoiceCallback implements ActivityResultCallback, VoiceDialog.OnVoiceResultListener {
    public final int mode;
    public final SubscribeEmptyFragment owner;

    public SubscribeVoiceCallback(SubscribeEmptyFragment subscribeEmptyFragment, int mode) {
        this.mode = mode;
        this.owner = subscribeEmptyFragment;
    }

    public void onActivityResult(Object o) {
        SubscribeEmptyFragment owner1 = this.owner;
        // The voice dialog opens only when the result is true.
        if (((Boolean) o).booleanValue()) {
            owner1.showVoiceDialog();
        }
    }

    public void onResult(String text) {
        switch (this.mode) {
            case 1:
                SubscribeEmptyFragment owner2 = this.owner;
                Fragment parent2 = owner2.getParentFragment();
                // The flag is set only when the parent is a SubscribeFragment. With any other
                // parent, search still opens.
                if (parent2 instanceof SubscribeFragment) {
                    ((SubscribeFragment) parent2).awaitingLoginReturn = true;
                }
                Navigator.openSearch(owner2.getActivity(), text);
                return;
            default:
                SubscribeEmptyFragment owner3 = this.owner;
                Fragment parent3 = owner3.getParentFragment();
                if (parent3 instanceof SubscribeFragment) {
                    ((SubscribeFragment) parent3).awaitingLoginReturn = true;
                }
                Navigator.openSearch(owner3.getActivity(), text);
                return;
        }
    }
}
