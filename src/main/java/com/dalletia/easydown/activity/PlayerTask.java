/*
 * Runs delayed jobs against PlayerActivity's WebView, chosen by kind. The jobs are: entering page
 * fullscreen when the device is in landscape, reverting leftover picture-in-picture styling,
 * calling setFullScreen unconditionally, or clearing the busy flag.
 */
package com.dalletia.easydown.activity;

import android.content.res.Configuration;

/** Runnables for PlayerActivity, selected by kind. */
public final class PlayerTask implements Runnable {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerTask(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayerActivity a = activity;
        switch (kind) {
        case 0: {
            // Acts only in landscape and when not already fullscreen. fullscreenRequested is set
            // true just before the script call.
            if (a.binding == null || a.isFullscreen) return;
            if (a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                a.fullscreenRequested = true;
                a.binding.playerWebView.loadUrl("javascript:setFullScreen()");
            }
            return;
        }
        case 1: {
            // Skipped while the static inPipMode flag is set, so the cleanup runs only outside
            // picture-in-picture.
            if (a.binding == null || a.binding.playerWebView == null || PlayerActivity.inPipMode)
                return;
            // Removes the injected PiP stylesheet if present, and reverts each style only while it
            // is still in its PiP state (fixed position, hidden controls, hidden tags). The
            // callback is null because no result is read back.
            a.binding.playerWebView.evaluateJavascript(
                "(function(){" +
                "  var css=document.getElementById('ezdown-pip-css');" +
                "  if(css){css.remove();console.log('[PIP_SAFETY] removed lingering CSS');}" +
                "  var pc=document.querySelector('#player-container-id');" +
                "  if(pc && pc.style.position==='fixed'){" +
                "    pc.style.position='';pc.style.top='';pc.style.left='';" +
                "    pc.style.width='';pc.style.height='';pc.style.zIndex='';" +
                "    console.log('[PIP_SAFETY] cleared lingering playerContainer styles');" +
                "  }" +
                "  var ctrl=document.querySelector('#player-control-container');" +
                "  if(ctrl && ctrl.style.display==='none'){" +
                "    ctrl.style.display='block';" +
                "    console.log('[PIP_SAFETY] restored playerControl display');" +
                "  }" +
                "  var tags=document.querySelector('ytm-single-column-watch-next-results-renderer');" +
                "  if(tags && tags.style.display==='none'){" +
                "    tags.style.display='flex';" +
                "    console.log('[PIP_SAFETY] restored tags display');" +
                "  }" +
                "})()", null);
            return;
        }
        case 2: {
            if (a.binding == null || a.binding.playerWebView == null) return;
            a.binding.playerWebView.loadUrl("javascript:setFullScreen()");
            return;
        }
        default: {
            // Any kind other than 0 to 2 only resets busy to false.
            a.busy = false;
            return;
        }
        }
    }
}
