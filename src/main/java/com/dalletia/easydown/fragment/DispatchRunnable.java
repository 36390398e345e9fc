/*
 * Runs one small action picked by the mode given at construction, casting target to the type that
 * mode expects and passing value as its argument. Mode 0 clears stored invite data and shows an
 * error dialog keyed by a numeric code. Mode 1 reveals the home ranking overlay and wires its
 * click handlers. Mode 2 and the default branch show a string-resource toast, mode 3 deletes a
 * pending-play row, and mode 4 forwards value to onLoadFailed. A target whose type does not match
 * the mode fails with a ClassCastException when run.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.room.AppDatabase;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run, and each mode casts target to a different type, so mode and
     * target must be chosen together.
     */
    public final int mode;
    public final Object target;
    /**
     * Its meaning depends on mode: an error code, a request generation, a string resource id, a
     * pending-play id, or the argument passed to onLoadFailed.
     */
    public final int value;

    public DispatchRunnable(int value, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    public final void run() {
        int i;
        switch (this.mode) {
            case 0:
                EzdownFragment.EzlabJavascriptInterface ezlabJavascriptInterface = (EzdownFragment.EzlabJavascriptInterface) this.target;
                i = this.value;
                FragmentActivity activity = ezlabJavascriptInterface.fragment.getActivity();
                // With no activity attached, nothing is cleared and no dialog is shown.
                if (activity != null) {
                    // Drop the stored invite before showing the dialog that matches the error code
                    activity.getSharedPreferences("ezdown_pref", 0).edit()
                            .remove("invite_code")
                            .remove("invite_expired_date")
                            .remove("invite_shown_this_session")
                            .apply();
                    // Action 2 on the interface is the callback passed to whichever dialog is
                    // shown below.
                    EzdownActionRunnable runnable = new EzdownActionRunnable(ezlabJavascriptInterface, 2);
                    // Codes 3502 and 3506 share one dialog, and any other unlisted code still
                    // clears the invite above but shows nothing.
                    if (i == 3500) {
                        Common.showErrorDialog(activity, "EXPIRED_OR_INVALID", runnable);
                        return;
                    } else if (i == 3502 || i == 3506) {
                        Common.showErrorDialog(activity, "HISTORY_EXIST", runnable);
                        return;
                    } else if (i == 3504) {
                        Common.showErrorDialog(activity, "ABUSE", runnable);
                        return;
                    } else if (i == 3505) {
                        Common.showErrorDialog(activity, "FINISHED_EVENT", runnable);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                HomeMainFragment.HomeJavascriptInterface homeJavascriptInterface = (HomeMainFragment.HomeJavascriptInterface) this.target;
                i = this.value;
                // Only show the overlay for the most recent request
                if (HomeMainFragment.isReady(homeJavascriptInterface.homeFragment) && i == homeJavascriptInterface.homeFragment.requestGeneration) {
                    HomeMainFragment homeMainFragment = homeJavascriptInterface.homeFragment;
                    // The overlay and close icon are cached on the fragment. HomeClickListener
                    // modes 0, 1 and 2 go to the overlay, the close icon and the extend icon in
                    // that order.
                    View overlay = homeMainFragment.binding.rootView.findViewById(R.id.rankingOverlay);
                    homeMainFragment.overlayView = overlay;
                    overlay.setVisibility(View.VISIBLE);
                    HomeFragment homeFragment = homeJavascriptInterface.homeFragment.parentFragment;
                    // With no parent fragment the overlay still shows, and only hiding the
                    // progress indicator is skipped.
                    if (homeFragment != null) {
                        homeFragment.setProgressVisible(false);
                    }
                    homeJavascriptInterface.homeFragment.overlayView.setOnClickListener(new HomeClickListener(homeJavascriptInterface, 0));
                    homeMainFragment = homeJavascriptInterface.homeFragment;
                    ImageView closeView = (ImageView) homeMainFragment.overlayView.findViewById(R.id.ivOverlayClose);
                    homeMainFragment.imageView = closeView;
                    closeView.setOnClickListener(new HomeClickListener(homeJavascriptInterface, 1));
                    homeJavascriptInterface.homeFragment.overlayView.findViewById(R.id.ivOverLayExtend).setOnClickListener(new HomeClickListener(homeJavascriptInterface, 2));
                }
                return;
            case 2:
                EzdownFragment fragment = (EzdownFragment) this.target;
                CustomToast.showToastRes(fragment.getActivity(), this.value);
                return;
            case 3:
                // Here target must be a Context, and value is the id of the pending-play row to
                // remove.
                AppDatabase.getInstance((Context) this.target).downloadDao().deletePendingPlay(this.value);
                return;
            case 4:
                ((OfflineSecondFragment) this.target).onLoadFailed(this.value);
                return;
            default:
                CustomToast.showToastRes(((SharedFragment) this.target).getActivity(), this.value);
                return;
        }
    }
}
