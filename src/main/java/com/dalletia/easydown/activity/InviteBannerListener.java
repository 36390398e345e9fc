/*
 * Keeps MainActivity's invite banner in step with banner events. The banner is hidden when it is
 * clicked or reports that it was shown, and made visible again when it reports a show change.
 * Closing it closes the drawer first and then opens the app invite.
 */
package com.dalletia.easydown.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dalletia.easydown.common.InviteBannerWebView;

class InviteBannerListener implements InviteBannerWebView.OnBannerActionListener {
    public final MainActivity activity;

    public InviteBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBannerClicked() {
        this.activity.binding.inviteBanner.setVisibility(View.GONE);
    }

    @Override
    public final void onBannerShown() {
        this.activity.binding.inviteBanner.setVisibility(View.GONE);
    }

    @Override
    public final void onClose() {
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        MainActivity activity2 = this.activity;
        activity2.closeDrawer();
        activity2.openAppInvite();
    }

    @Override
    public final void onShowChanged() {
        this.activity.binding.inviteBanner.setVisibility(View.VISIBLE);
    }
}
