/*
 * Sends a stored broadcast Intent through the owning EzDownJavascriptInterface's context when run,
 * so the interface can hand the send to the UI thread.
 */
package tasks;

import android.content.Intent;

import com.dalletia.easydown.webview.EzDownJavascriptInterface;

public final class BroadcastRunnable implements Runnable {
    private final Intent intent;
    private final int mode;
    private final EzDownJavascriptInterface owner;

    public BroadcastRunnable(EzDownJavascriptInterface owner, Intent intent, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.intent = intent;
    }
    public final void run() {
        // Every mode value, whether 0, 1 or anything else, ends in the same sendBroadcast call
        // with the stored intent.
        switch (this.mode) {
            case 0: {
                Intent intent = this.intent;
                owner.context.sendBroadcast(intent);
                return;
            }
            case 1: {
                Intent intent = this.intent;
                owner.context.sendBroadcast(intent);
                return;
            }
            default: {
                Intent intent = this.intent;
                owner.context.sendBroadcast(intent);
                return;
            }
        }
    }
}
