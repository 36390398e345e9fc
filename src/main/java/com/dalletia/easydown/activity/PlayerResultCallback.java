/*
 * Reacts to the result of an activity launched from the player, and the type passed in chooses the
 * reaction. Type 0 reloads the player WebView after an OK result. Any other type turns an OK
 * result that carries a non-empty "keyword" extra into a new search and closes the player.
 */
package com.dalletia.easydown.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PlayerResultCallback implements ActivityResultCallback {

    public final int type;
    public final PlayerActivity activity;

    public PlayerResultCallback(PlayerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult result1 = (ActivityResult) result;
        // Any type other than 0 takes the default branch. A result code other than RESULT_OK does
        // nothing in either branch.
        switch (type) {
            case 0 -> {
                if (result1.getResultCode() == Activity.RESULT_OK) {
                    WebView wv = activity.binding.playerWebView;
                    if (wv != null) {
                        wv.reload();
                    }
                }
            }
            default -> {
                if (result1.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result1.getData();
                    if (data != null) {
                        String q = data.getStringExtra("keyword");
                        if (q != null && !q.isEmpty()) {
                            Intent i = new Intent(activity, SearchActivity.class);
                            i.putExtra("keyword", q);
                            // CLEAR_TOP with SINGLE_TOP reuses a search screen already lower in
                            // the back stack and clears the screens above it, instead of stacking
                            // a second copy.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(i);
                            activity.finish();
                        }
                    }
                }
            }
        }
    }
}
