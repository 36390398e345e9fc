/*
 * Runs one deferred action on the download fragment, picked by type: 0 and 1 log out, 2 hides the
 * overlay, 3 shows the download settings screen in a child container, and any other value checks
 * for playlist conflicts.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;

import androidx.fragment.app.FragmentTransaction;

public final class EzdownRunnable implements Runnable {

    public final int type;

    public final EzdownFragment fragment;

    public EzdownRunnable(EzdownFragment ezdownFragment, int i) {
        this.type = i;
        this.fragment = ezdownFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.logout();
                break;
            case 1:
                this.fragment.logout();
                break;
            case 2:
                this.fragment.hideOverlay();
                break;
            case 3:
                EzdownFragment ezdownFragment = this.fragment;
                // The child fragment manager throws once the fragment is detached, so the settings
                // screen is only shown while the fragment is attached and has a live binding.
                if (ezdownFragment.isAdded() && ezdownFragment.binding != null) {
                    FragmentTransaction transaction = ezdownFragment.getChildFragmentManager().beginTransaction();
                    DownloadSettingsFragment downloadSettingsFragment = new DownloadSettingsFragment();
                    transaction.replace(R.id.settingsContainer, downloadSettingsFragment);
                    // Added to the back stack, so Back removes the settings screen.
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            default:
                this.fragment.checkPlaylistConflicts();
                break;
        }
    }
}
