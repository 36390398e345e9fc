/*
 * Receives video details from page JavaScript as JSON, turns the href into an m.youtube.com URL
 * and either reloads a running player or opens a new one. showVideo parses the JSON with Gson into
 * VideoInfoData, then picks a branch by the href's path: "/shorts", "/playlist" or "/watch". When
 * PlayerActivity.isResumed is true it sends the ACTION_PLAYER_RELOAD broadcast carrying the URL,
 * through BroadcastRunnable on the UI thread if the context is an Activity. Otherwise it calls
 * PlayerActivity.launch, directly for shorts and through PlayerOpenRunnable posted to the main
 * looper for the other two.
 */
package com.dalletia.easydown.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.model.VideoInfoData;

import tasks.BroadcastRunnable;
import tasks.PlayerOpenRunnable;

public class EzDownJavascriptInterface {

    /**
     * BroadcastRunnable and PlayerOpenRunnable read this through their owner reference to send the
     * broadcast or launch the player.
     */
    public final Context context;

    /**
     * 인스턴스를 생성합니다.
     * @param context : Context
     */
    public EzDownJavascriptInterface(Context context) {
        this.context = context;
    }


    @JavascriptInterface
    public void showVideo(String jsonString) {
        // Every later branch sends or launches through the context, so a missing context or
        // payload ends the call early.
        if (jsonString == null || context == null) {
            return;
        }

        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here; a JSON
        // null yields null, which the next check handles.
        VideoInfoData video = gson.fromJson(jsonString, VideoInfoData.class);

        if (video == null || video.getHref() == null) {
            return;
        }

        // The tests run in order, so an href containing both "/shorts" and "/watch" takes the
        // shorts branch, and an href matching none of the three is ignored.
        String href = video.getHref();
        // The flag is read once, so every branch chooses between reload and launch from the same
        // value.
        boolean isPlayerAlreadyRunning = PlayerActivity.isResumed;

        // shorts 영상
        if (href.contains("/shorts")) {
           String videoUrl = "https://m.youtube.com" + href;

            if (isPlayerAlreadyRunning) {
                Intent broadcastIntent = new Intent("com.dalletia.easydown.ACTION_PLAYER_RELOAD");
                broadcastIntent.putExtra("reload_url", videoUrl);
                // Limiting the broadcast to this app's package keeps receivers in other apps from
                // getting the URL.
                broadcastIntent.setPackage(context.getPackageName());

                if(context instanceof  Activity) {
                    ((Activity)context).runOnUiThread(new BroadcastRunnable(this, broadcastIntent, 0));
                } else {
                    context.sendBroadcast(broadcastIntent);
                }
            } else {
                PlayerActivity.launch(context, videoUrl);
            }
        }
        // Playlist 정보
        else if (href.contains("/playlist")) {

           String videoUrl = "https://m.youtube.com" + href;

            if (isPlayerAlreadyRunning) {
                Intent broadcastIntent = new Intent("com.dalletia.easydown.ACTION_PLAYER_RELOAD");
                broadcastIntent.putExtra("reload_url", videoUrl);
                broadcastIntent.setPackage(context.getPackageName());

                if(context instanceof Activity) {
                    ((Activity)context).runOnUiThread(new BroadcastRunnable(this, broadcastIntent, 1));
                } else {
                    context.sendBroadcast(broadcastIntent);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new PlayerOpenRunnable(this, videoUrl, 0));
            }

        }
        //일반 영상
        else if (href.contains("/watch")) {
            String videoUrl = "https://m.youtube.com" + href;

            if (isPlayerAlreadyRunning) {
                Intent broadcastIntent = new Intent("com.dalletia.easydown.ACTION_PLAYER_RELOAD");
                broadcastIntent.putExtra("reload_url", videoUrl);
                broadcastIntent.setPackage(context.getPackageName());

                if(context instanceof Activity) {
                    ((Activity)context).runOnUiThread(new BroadcastRunnable(this, broadcastIntent, 2));
                } else {
                    context.sendBroadcast(broadcastIntent);
                }
            } else {
                new Handler(Looper.getMainLooper()).post(new PlayerOpenRunnable(this, videoUrl, 1));
            }
        }
    }

}
