package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.InviteBottomSheetDialog;

class InviteSheetListener implements InviteBottomSheetDialog.OnInviteActionListener {
    public final MainActivity activity;

    public InviteSheetListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming marks the invite as shown for this session, exactly as dismissing does.
     */
    @Override
    public final void onConfirm() {
        MainActivity activity2 = this.activity;
        EzDownPreference.putBoolean(activity2, "invite_shown_this_session", true);
        activity2.ezdownSubScreen = 6;
        activity2.showTab(2, (String) null);
        // Posted to the root view so the task runs on a later main-thread pass, after showTab
        // has returned.
        activity2.binding.rootView.post(new ActivityTaskRunnable2(this, 3));
    }

    @Override
    public final void onDismissed() {
        EzDownPreference.putBoolean(this.activity, "invite_shown_this_session", true);
    }
}
