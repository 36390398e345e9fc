/*
 * Handles the reply to a user info request for MainActivity. It needs a successful, non-empty JSON
 * body with success true and a data object. Then it keeps the nickname on the activity, saves
 * profile_image_url, id and social_type through EzDownPreference, and calls
 * MainActivity.showUserProfile. Last it runs the optional follow-up Runnable. The follow-up runs
 * only on that full path, so nothing runs after a failed or rejected request.
 */
package com.dalletia.easydown.activity;

import android.text.TextUtils;

import com.dalletia.easydown.common.EzDownPreference;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UserInfoCallback implements Callback<ResponseBody> {
    public final MainActivity activity;
    public final Runnable callback;

    public UserInfoCallback(MainActivity activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        MainActivity activity = this.activity;
        try {
            if (!response.isSuccessful()) {
                response.code();
                return;
            }
            // The OkHttp body is one-shot, so it is read into a string once and parsed from there.
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String string = responseBody.string();
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        if (jSONObject.optBoolean("success")) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("data");
                            if (optJSONObject != null) {
                                // optString returns an empty string for a missing key, so absent
                                // profile fields are stored as empty rather than left unchanged.
                                String optString = optJSONObject.optString("profile_image_url");
                                String optString2 = optJSONObject.optString("id");
                                activity.userName = optJSONObject.optString("nickname");
                                String optString3 = optJSONObject.optString("social_type", "");
                                // Saved before showUserProfile and the follow-up, so both run
                                // after the new values are in preferences.
                                EzDownPreference.putString(activity, "KEY_USER_ICON_PATH", optString);
                                EzDownPreference.putString(activity, "KEY_USER_ID", optString2);
                                EzDownPreference.putString(activity, "social_type", optString3);
                                MainActivity.showUserProfile(activity);
                                Runnable runnable = this.callback;
                                // A null follow-up is allowed; the profile is still shown.
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Also catches exceptions from showUserProfile or the follow-up, since
                        // both run inside this try.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            // The outer catch covers reading the body, which can throw before any JSON work.
            e2.toString();
        }
    }
}
