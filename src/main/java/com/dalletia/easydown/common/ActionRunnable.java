/*
 * Runs one of two deferred UI actions chosen by kind: 0 passes a banner event to the listener of
 * the bridge's web view, and any other value closes the promo fragment, first saving a snooze
 * deadline when flag is true. owner must match the kind, or the cast throws ClassCastException.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    /**
     * For kind 0, true reports a show change and false a click; for other kinds, true also stores
     * the snooze time.
     */
    public final boolean flag;

    public ActionRunnable(int kind, Object owner, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                InviteBannerWebView.OnBannerActionListener listener =
                        ((InviteBannerWebView.BannerBridge) owner).webView.listener;
                if (listener == null) return;
                if (flag) listener.onShowChanged();
                else listener.onBannerClicked();
                return;
            }
            default: {
                PromoBottomSheetDialog fragment =
                        ((PromoBottomSheetDialog.StoreOpenCallback) owner).fragment;
                if (flag && fragment.getContext() != null) {
                    // Skipped once the fragment is detached, since requireContext would then throw
                    // IllegalStateException.
                    Context context = fragment.requireContext();
                    // Snooze the promo for one week
                    final long until = System.currentTimeMillis() + 604800000L;
                    SharedPreferences.Editor editor =
                            context.getSharedPreferences("ezdown_pref",
                                    Context.MODE_PRIVATE).edit();
                    editor.putLong("KEY_PROMO_SNOOZE_UNTIL", until);
                    // commit writes synchronously, so the deadline is stored before the fragment
                    // is dismissed below.
                    editor.commit();
                }
                if (fragment.isAdded()) {
                    // The state-loss variant still closes the fragment after its host has saved
                    // state.
                    fragment.dismissAllowingStateLoss();
                }
                return;
            }
        }
    }
}
