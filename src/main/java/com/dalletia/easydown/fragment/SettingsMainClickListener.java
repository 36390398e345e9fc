/*
 * One listener class serves several buttons of SettingsMainFragment, and the type given to the
 * constructor picks the branch. Code 1 and the default each replace the content of
 * settingsContainer through the parent fragment manager and add the transaction to the back stack,
 * so back returns to the main settings screen. Code 0 instead asks the parent EzdownFragment to
 * show its web view.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

/**
 * Code 0 goes back to the web view, 1 opens general settings, and any other code opens download
 * settings.
 */
public final class SettingsMainClickListener implements View.OnClickListener {

    /**
     * Only 0 and 1 are tested, so 2 and -1 both open download settings.
     */
    public final int type;

    public final SettingsMainFragment fragment;

    public SettingsMainClickListener(SettingsMainFragment settingsMainFragment, int i) {
        this.type = i;
        this.fragment = settingsMainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SettingsMainFragment settingsMainFragment = this.fragment;
                // Nothing happens unless the parent fragment is an EzdownFragment.
                if (settingsMainFragment.getParentFragment() instanceof EzdownFragment) {
                    ((EzdownFragment) settingsMainFragment.getParentFragment()).showWebView();
                    break;
                } else {
                    break;
                }
            case 1:
                SettingsMainFragment settingsMainFragment2 = this.fragment;
                // Uses the parent's fragment manager and the same container id as the other
                // settings screens.
                FragmentTransaction transaction = settingsMainFragment2.getParentFragmentManager().beginTransaction();
                GeneralSettingsFragment generalSettingsFragment = new GeneralSettingsFragment();
                transaction.replace(R.id.settingsContainer, generalSettingsFragment);
                // With the transaction on the back stack, system back restores the main settings
                // screen.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            default:
                SettingsMainFragment settingsMainFragment3 = this.fragment;
                FragmentTransaction transaction2 = settingsMainFragment3.getParentFragmentManager().beginTransaction();
                DownloadSettingsFragment downloadSettingsFragment = new DownloadSettingsFragment();
                // Mirrors the general settings branch: same container and same back-stack
                // behaviour.
                transaction2.replace(R.id.settingsContainer, downloadSettingsFragment);
                transaction2.addToBackStack(null);
                transaction2.commit();
                break;
        }
    }
}
