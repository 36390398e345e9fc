/*
 * Opens PlayerActivity for a stored URL using the owning interface's context;
 * EzDownJavascriptInterface posts it to the main looper for playlist and watch links.
 */
package tasks;

import android.content.Context;

import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.webview.EzDownJavascriptInterface;

public final class PlayerOpenRunnable implements Runnable {
    private final String url;
    private final int mode;
    private final EzDownJavascriptInterface owner;

    public PlayerOpenRunnable(EzDownJavascriptInterface owner, String url, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.url = url;
    }
    public final void run() {
        // Both branches do the same work, and a null context skips the launch without error.
        switch (this.mode) {
            case 0: {
                Context context = owner.context;
                if (context != null) {
                    PlayerActivity.launch(context, url);
                }
                return;
            }
            default: {
                Context context = owner.context;
                if (context != null) {
                    PlayerActivity.launch(context, url);
                }
                return;
            }
        }
    }
}
