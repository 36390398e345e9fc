/*
 * Handles the reply to a referee reward request. Only a successful reply whose JSON has success
 * true and data.rewarded true returns without further action. A failed call, an error status, a
 * missing body, bad JSON or a false flag all save the key and value through
 * EzDownPreference.saveInviteCode and then call showInviteIfNeeded on MainActivity. Both callbacks
 * share that fallback.
 */
package com.dalletia.easydown.activity;

import android.graphics.drawable.ColorDrawable;

import com.dalletia.easydown.common.EzDownPreference;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RefereeRewardCallback implements Callback<ResponseBody> {
    public final MainActivity activity;
    public final String key;
    public final String value;

    public RefereeRewardCallback(MainActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        t.getMessage();
        String key = this.key;
        String value = this.value;
        MainActivity activity = this.activity;
        EzDownPreference.saveInviteCode(activity, key, value);
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        activity.showInviteIfNeeded();
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // body() is called twice here; the null check above makes the parse safe to start,
                // and a read or parse error falls into the catch below.
                JSONObject jSONObject = new JSONObject(response.body().string());
                if (jSONObject.optBoolean("success")) {
                    JSONObject optJSONObject = jSONObject.optJSONObject("data");
                    // optBoolean yields false when rewarded is missing, so only an explicit true
                    // stops the fallback.
                    if (optJSONObject != null && optJSONObject.optBoolean("rewarded")) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // An exception is not returned on, so it leads to the same save-and-show path as an
            // unrewarded reply.
            e.getMessage();
        }
        // Reached by every outcome except an explicit reward, whether the status, body, JSON or
        // flag failed.
        String key = this.key;
        String value = this.value;
        MainActivity activity = this.activity;
        EzDownPreference.saveInviteCode(activity, key, value);
        ColorDrawable colorDrawable = MainActivity.TRANSPARENT_DRAWABLE;
        activity.showInviteIfNeeded();
    }
}
