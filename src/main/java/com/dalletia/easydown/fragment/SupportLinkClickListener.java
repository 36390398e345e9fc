/*
 * Opens one of three support pages in the given EzdownFragment. Each URL is a fixed base address
 * followed by a string resource that the action selects. When the target fragment is null, a click
 * does nothing. Any unknown action opens the same page as ACTION_ACK_DIALOG.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

/**
 * Click listener of SupportMainFragment that opens a support page in the given EzdownFragment;
 * the page path comes from a string resource chosen by {@code action}.
 */
public final class SupportLinkClickListener implements View.OnClickListener {

    public static final int ACTION_TOS        = 0;
    public static final int ACTION_DISCLAIMER = 1;
    public static final int ACTION_ACK_DIALOG = 2;

    public final int action;
    public final SupportMainFragment fragment;
    public final EzdownFragment ezdownFragment;

    public SupportLinkClickListener(SupportMainFragment fragment,
                                   EzdownFragment ezdownFragment, int action) {
        this.action = action;
        this.fragment = fragment;
        this.ezdownFragment = ezdownFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case ACTION_TOS:
                // The path is read from the SupportMainFragment's resources, and the page loads in
                // ezdownFragment.
                if (ezdownFragment != null)
                    ezdownFragment.loadUrlInBackground("https://app-site.example" + fragment.getString(2131886357));
                break;
            case ACTION_DISCLAIMER:
                if (ezdownFragment != null)
                    ezdownFragment.loadUrlInBackground("https://app-site.example" + fragment.getString(2131886355));
                break;
            case ACTION_ACK_DIALOG:
            // Default shares this branch, so an unknown action loads this page.
            default:
                if (ezdownFragment != null)
                    ezdownFragment.loadUrlInBackground("https://app-site.example" + fragment.getString(2131886354));
                break;
        }
    }
}
