package com.dalletia.easydown.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a CustomToast: kind 0 fades the toast out over 200 ms, kind 1 removes it from its parent
 * and forgets it as the current toast.
 */
public final class ToastDismissRunnable implements Runnable {
    public final View toastView;
    public final int kind;

    public ToastDismissRunnable(View toastView, int kind) {
        this.toastView = toastView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        View toastView = this.toastView;
        switch (this.kind) {
            case 0:
                toastView.animate().alpha(0f).setDuration(200).withEndAction(new ToastDismissRunnable(toastView, 1)).start();
                return;
            default:
                if (toastView.getParent() != null) {
                    ((ViewGroup) toastView.getParent()).removeView(toastView);
                }
                // A newer toast may already be current; only this one is forgotten.
                if (CustomToast.currentToast == toastView) {
                    CustomToast.currentToast = null;
                }
                return;
        }
    }
}
