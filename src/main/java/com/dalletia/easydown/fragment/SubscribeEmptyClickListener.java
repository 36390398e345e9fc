/*
 * Handles three clicks on the empty subscribe screen, chosen by flag. Flag 0 marks a
 * SubscribeFragment parent as awaiting login return and opens search. Flag 1 starts voice input
 * through the microphone permission flow. Any other value switches a MainActivity host to its home
 * tab. Each case reads the fragment's parent or activity at click time and skips its step when
 * that is missing or not of the expected type.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.Navigator;
import com.dalletia.easydown.view.VoiceDialog;

/**
 * Click handlers of the empty subscribe screen; the flag picks the handler.
 */
public final class SubscribeEmptyClickListener implements View.OnClickListener {
    public final int flag;
    public final SubscribeEmptyFragment fragment;

    public SubscribeEmptyClickListener(final SubscribeEmptyFragment fragment, final int flag) {
        this.flag = flag;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (flag) {
            case 0: {
            final SubscribeEmptyFragment this_f = this.fragment;

                Fragment parent = this_f.getParentFragment();
                // The flag is set only on a SubscribeFragment parent, but search opens either way.
                if (parent instanceof SubscribeFragment) {
                    ((SubscribeFragment) parent).awaitingLoginReturn = true;
                }
                // Open the search page
                Navigator.openSearch(this_f.getActivity(), null);
            }
            break;
            case 1: {
            final SubscribeEmptyFragment this_f = this.fragment;

                if (this_f.getActivity() == null) return;
                if (this_f.getActivity() == null) return;

                // When the permission is already granted, the voice dialog opens at once.
                if (ContextCompat.checkSelfPermission(this_f.getActivity(),
                        android.Manifest.permission.RECORD_AUDIO)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    this_f.showVoiceDialog();
                } else {
                    boolean shouldShow = this_f.shouldShowRequestPermissionRationale(
                            android.Manifest.permission.RECORD_AUDIO);
                    boolean hasRequestedBefore = EzDownPreference.getBoolean(this_f.getActivity(),
                            "KEY_MIC_PERMISSION_REQUESTED");

                    // Permanent denial: shouldShow==false after permission was previously requested
                    if (!shouldShow && hasRequestedBefore) {
                        // VoiceDialog mode 0 with SubscribeVoiceCallback mode 2 is shown instead,
                        // because the system prompt is not shown again after a permanent denial.
                        VoiceDialog voiceDialog = new VoiceDialog(new SubscribeVoiceCallback(this_f, 2), 0);
                        voiceDialog.show(this_f.getActivity().getSupportFragmentManager(), "voiceDialog");
                    } else {
                        // First time or temporary denial — mark as requested and show OS dialog
                        EzDownPreference.putBoolean(this_f.getActivity(), "KEY_MIC_PERMISSION_REQUESTED", true);
                        // The preference is saved before launching, so a later denial without
                        // rationale is read as permanent on the next click.
                        this_f.permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO);
                    }
                }
            }
            break;
            default: {
            final SubscribeEmptyFragment this_f = this.fragment;

                // Only a MainActivity host can switch tabs. In any other host the click does
                // nothing.
                if (this_f.getActivity() instanceof MainActivity) {
                    ((MainActivity) this_f.getActivity()).switchMainTab("home", true);
                }
            }
            break;
        }
    }
}
