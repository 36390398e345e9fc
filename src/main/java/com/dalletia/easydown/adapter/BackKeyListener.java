/*
 * Key listener for a downloaded-video row: a back-key press clears the adapter's highlight and is
 * consumed, and every other key returns false so normal handling goes on.
 */
package com.dalletia.easydown.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final DownloadCompletedAdapter.DownloadedVideoViewHolder holder;

    public BackKeyListener(DownloadCompletedAdapter.DownloadedVideoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int code = keyCode;
        DownloadCompletedAdapter.DownloadedVideoViewHolder holder = this.holder;
        // The event action is not checked, so the down and the up event of the back key both reach
        // clearHighlight.
        if (code == KeyEvent.KEYCODE_BACK) {
            holder.adapter.clearHighlight();
            return true;
        }
        return false;
    }
}
