/*
 * Switches pull-to-refresh off while the user drags a WebView mostly sideways, so horizontal
 * gestures in the page are not taken as refresh pulls. The down position is stored as Float tags
 * on the web view, and each move is compared against it. Up or cancel re-enables refresh. It
 * returns false for every event, so the web view still handles the touch.
 */
package com.dalletia.easydown.common;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalletia.easydown.R;

public final class SwipeRefreshTouchListener implements android.view.View.OnTouchListener {
    public final int touchSlop;
    public final WebView webView;
    public final SwipeRefreshLayout refreshLayout;

    public SwipeRefreshTouchListener(WebView webView, SwipeRefreshLayout refreshLayout, int touchSlop) {
        this.webView = webView;
        this.refreshLayout = refreshLayout;
        this.touchSlop = touchSlop;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The two resource-id tags hold the gesture's start point. ACTION_DOWN also
                // re-enables refresh in case an earlier gesture ended without an up or cancel.
                this.webView.setTag(R.id.cts_label, Float.valueOf(motionEvent.getX()));
                this.webView.setTag(R.id.cts_eject, Float.valueOf(motionEvent.getY()));
                SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
                swipeRefreshLayout.setEnabled(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // If no down position was stored, the instanceof check fails and refresh is left
                // as it is.
                Object fX = this.webView.getTag(R.id.cts_label);
                Object fY = this.webView.getTag(R.id.cts_eject);
                // A mainly horizontal drag beyond the touch slop turns pull-to-refresh off
                if (!(fX instanceof Float && fY instanceof Float)
                        || Math.abs(motionEvent.getX() - (Float) fX) <= ((float) this.touchSlop)
                        || Math.abs(motionEvent.getX() - (Float) fX) <= Math.abs(motionEvent.getY() - (Float) fY)) {
                    // Once a move has disabled refresh, a later vertical move does not turn it
                    // back on; only up or cancel does.
                    break;
                } else {
                    // For example, with touchSlop 8 and a start at (100,200), a move to (130,210)
                    // gives dx 30 > 8 and 30 > dy 10, so refresh is disabled. A move to (105,240)
                    // has dx 5 ≤ 8, so nothing changes.
                    this.refreshLayout.setEnabled(false);
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.refreshLayout.setEnabled(true);
                break;
        }
        return false;
    }
}
