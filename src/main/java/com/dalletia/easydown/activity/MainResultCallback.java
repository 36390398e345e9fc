/*
 * Routes three kinds of asynchronous results into MainActivity: activity results, with the branch
 * chosen by the action given at construction; a deep link delivered through Airbridge's OnSuccess;
 * and the Firebase messaging token task, whose token is sent to the server. The activity-result
 * branches act only on RESULT_OK and then switch tabs or open search on the host.
 */
package com.dalletia.easydown.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import co.ab180.airbridge.common.OnSuccess;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.dalletia.easydown.retrofit.ApiManager;
import com.dalletia.easydown.retrofit.request.FcmTokenRequest;

import java.util.Objects;

// Callback shared by MainActivity for activity results, the Airbridge deep link and the FCM token.
public final class MainResultCallback implements ActivityResultCallback<ActivityResult>, OnSuccess<Uri>, OnCompleteListener<String> {

    public final int action;
    public final MainActivity activity;

    public MainResultCallback(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult o) {
        switch (action) {

            default: {
                MainActivity host = activity;
                if (o.getResultCode() == Activity.RESULT_OK) {
                    // Any action other than 2 or 3 lands here: it marks sub-screen 1 before
                    // showing tab 2.
                    host.ezdownSubScreen = 1;
                    host.showTab(2, null);
                    // Posting defers MainActivityRunnable 2 until after showTab has returned
                    // and this callback has finished.
                    host.binding.rootView.post(new MainActivityRunnable(host, 2));
                }
                break;
            }

            case 2: {
                MainActivity host = activity;
                if (o.getResultCode() == Activity.RESULT_OK) {
                    Intent data = o.getData();
                    // A missing extra reads as false, so a plain RESULT_OK without login_success
                    // leaves the tab unchanged.
                    if (data != null && data.getBooleanExtra("login_success", false)) {
                        host.showTab(2, null);
                    }
                }
                break;
            }

            case 3: {
                MainActivity host = activity;
                if (o.getResultCode() == Activity.RESULT_OK) {
                    Intent data = o.getData();
                    if (data != null) {
                        // query is null when the extra is absent and is passed to
                        // showSearchFragment as is.
                        String query = data.getStringExtra("keyword");
                        host.showSearchFragment(query);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void invoke(Uri deeplinkUri) {
        if (deeplinkUri != null) {
            deeplinkUri.toString();
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it, so TaskRunnable 4 always runs on the main thread.
            activity.runOnUiThread(new TaskRunnable(4, activity, deeplinkUri));
        }
    }

    @Override
    public final void onComplete(Task task) {
        // Skip the registration when the token could not be fetched.
        if (!task.isSuccessful()) {
            Objects.toString(task.getException());
            return;
        }

        // getResult is only reached after a successful task, so it does not throw here.
        String token = (String) task.getResult();

        ApiManager apiManager = new ApiManager(activity);
        // The token goes to the server as a PUT to v2/clients/fcm-token; IgnoredResponseCallback receives
        // the response.
        apiManager.sendPut("v2/clients/fcm-token", new FcmTokenRequest(token), new IgnoredResponseCallback());
    }
}
