/*
 * Handles three click actions on the download fragment, chosen by type. Type 0 asks the fragment's
 * event listener to refresh, 1 asks its go-home listener to navigate home, and any other value
 * shows the fragment's web view.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import com.dalletia.easydown.interfaces.OnEzDownFragmentEventListener;

public final class EzdownClickListener implements View.OnClickListener {

    public final int type;

    public final EzdownFragment fragment;

    public EzdownClickListener(EzdownFragment ezdownFragment, int i) {
        this.type = i;
        this.fragment = ezdownFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Either listener may be unset; a null one makes the click do nothing.
                OnEzDownFragmentEventListener onEzDownFragmentEventListener = this.fragment.listener;
                if (onEzDownFragmentEventListener != null) {
                    onEzDownFragmentEventListener.onRefresh();
                }
                break;
            case 1:
                EzdownFragment.GoHomeListener goHomeListener = this.fragment.goHomeListener;
                if (goHomeListener != null) {
                    goHomeListener.onGoHome();
                }
                break;
            default:
                // Covers every type other than 0 and 1.
                EzdownFragment ezdownFragment = this.fragment;
                if (ezdownFragment != null) {
                    ezdownFragment.showWebView();
                }
                break;
        }
    }
}
