/*
 * Serves a SubscribeEmptyFragment in two ways. A true boolean activity result opens its voice
 * dialog, and the recognized text then opens search after the parent SubscribeFragment has been
 * flagged.
 */
package com.dalletia.easydown.fragment;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.view.VoiceDialog;

public final class SubscribeVoiceCallback implements ActivityResultCallback, VoiceDialog.OnVoiceResultListener {
    public final int mode;
    public final SubscribeEmptyFragment owner;

    public SubscribeVoiceCallback(SubscribeEmptyFragment subscribeEmptyFragment, int mode) {
        this.mode = mode;
        this.owner = subscribeEmptyFragment;
    }

    public void onActivityResult(Object o) {
        // The result must be a Boolean; false does nothing.
        if (((Boolean) o).booleanValue()) {
            owner.showVoiceDialog();
        }
    }

    public void onResult(String text) {
        switch (this.mode) {
            case 1:
                // The flag is set only if the parent is a SubscribeFragment; search opens with the
                // spoken text either way, even if the activity is null.
                Fragment parent = owner.getParentFragment();
                if (parent instanceof SubscribeFragment) {
                    ((SubscribeFragment) parent).awaitingLoginReturn = true;
                }
                Navigator.openSearch(owner.getActivity(), text);
                return;
            default:
                Fragment parentFragment = owner.getParentFragment();
                if (parentFragment instanceof SubscribeFragment) {
                    ((SubscribeFragment) parentFragment).awaitingLoginReturn = true;
                }
                Navigator.openSearch(owner.getActivity(), text);
                return;
        }
    }
}
