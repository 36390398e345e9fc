/*
 * Turns FCM messages into either an in-app banner or a system notification. Airbridge
 * uninstall-tracking messages are ignored. Title and body come from the notification payload, with
 * the data payload filling any gaps, and a message with neither is dropped. IN_APP messages become
 * a banner on the UI thread when an activity is current; every other case posts a notification
 * that opens MainActivity with the push type. New tokens are registered with Airbridge and
 * uploaded to the server.
 */
package com.dalletia.easydown.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import co.ab180.airbridge.Airbridge;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalletia.easydown.EasydownApplication;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.InAppPushManager;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.FcmTokenRequest;

import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "fcm_default_channel";

    public static final String EXTRA_PUSH_TYPE = "push_type";

    /**
     * Opens MainActivity from the given activity, tagging the intent with the push type when one
     * is given.
     */
    public static void startMainActivity(final Activity activity, String pushType) {
        openMainActivity(activity, pushType);
    }
    public static void showBannerInActivity(Activity activity, String title, String body) {
        showPushBanner(activity, title, body);
    }
    private boolean isAppForeground() {
        // Any non-null current activity counts as foreground; no other lifecycle state is checked.
        return EasydownApplication.currentActivity != null;
    }
    private static void openMainActivity(Activity activity, String pushType) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity is brought up with the
        // activities above it closed. If it is already on top, it receives the intent through
        // onNewIntent instead of being recreated.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        if (pushType != null) {
            intent.putExtra(EXTRA_PUSH_TYPE, pushType);
        }

        activity.startActivity(intent);
    }
    private static void showPushBanner(
            final Activity activity,
            final String message,
            final String pushType) {
        // The banner text and a callback built from the activity and push type are handed to
        // InAppPushManager.
        InAppPushManager.showInAppPush(activity, message, new MainThreadTask(3, activity, pushType));
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        if (Airbridge.isUninstallTrackingNotification(remoteMessage)) {
            // Return if-statement to prevent further processing on uninstall tracking notifications
            return;
        }
        Map<String, String> dataPayload = remoteMessage.getData();
        Objects.toString(dataPayload);

        String title = null;
        String body = null;

        // Notification payload fields take priority and data payload fields fill only what is
        // still null, e.g. a notification with only a title plus data carrying a body yields both.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }

        if (title == null && dataPayload.get("title") != null) {
            title = dataPayload.get("title");
        }
        if (body == null && dataPayload.get("body") != null) {
            body = dataPayload.get("body");
        }

        if (title == null && body == null) return;

        String displayType = dataPayload.get("push_display_type");
        String pushType = dataPayload.get("type");

        // IN_APP becomes a banner only while an activity is current; otherwise, or for any other
        // display type, a system notification is posted.
        if ("IN_APP".equals(displayType) && isAppForeground()) {
            showInAppBanner(title, body, pushType);
        } else {
            sendNotification(title, body, pushType);
        }
    }

    private void sendNotification(String title, String body, String pushType) {
        // 클릭 시 MainActivity 실행 Intent
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (pushType != null) {
            intent.putExtra(EXTRA_PUSH_TYPE, pushType);
        }

        // Using the current time as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not rewrite the push type of an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Uri defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // A null title falls back to the app name; a null body leaves the text line empty.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo_icon)
                        .setContentTitle(title == null ? this.getString(R.string.app_name) : title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel =
                new NotificationChannel(
                        CHANNEL_ID,
                        getString(R.string.default_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                );

        // Creating a channel whose ID already exists does not reset it, so doing this for each
        // message only makes sure the channel exists before notify.
        notificationManager.createNotificationChannel(channel);

        // The int cast keeps the low 32 bits of the time, so each message gets a new ID and stacks
        // rather than replacing the last one; two messages in the same millisecond would share an
        // ID.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }


    @Override
    public void onNewToken(@NonNull String token) {
        // 새 토큰 받았을 때 필요한 처리 (서버 전송 등)
        Airbridge.registerPushToken(token);
        sendRegistrationToServer(token);
    }

    /**
     * PUTs the token to the app's server; the callbacks only read the result and neither retries
     * nor changes any state.
     */
    private void sendRegistrationToServer(String deviceId) {
        new ApiManager(this)
                .sendPut("v2/clients/fcm-token"
                        , new FcmTokenRequest(deviceId)
                        , new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                                response.code();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                t.getMessage();
                            }
                        });
    }

    private void showInAppBanner(String title, String body, String pushType) {
        Activity activity = EasydownApplication.currentActivity;
        // Rechecks the current activity because it may be gone by the time this runs.
        if (activity == null) return;

        String message = (title == null ? "" : title);
        // The message is the title, or empty text, plus a newline and the body when present, so a
        // null title with body "Hi" gives "\nHi".
        if (body != null) message += "\n" + body;

        // A final copy is needed because message is reassigned and the lambda can capture only
        // effectively final locals.
        final String banner = message;
        // FCM delivers messages off the main thread, so the banner is shown through runOnUiThread.
        activity.runOnUiThread(() -> showPushBanner(activity, banner, pushType));
    }
}
