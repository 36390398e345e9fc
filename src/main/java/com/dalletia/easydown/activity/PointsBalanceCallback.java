/*
 * Handles the reply to a points balance request for MainActivity. The reply must have a successful
 * HTTP status, a non-empty body and JSON with success true and a data object. If so, it stores
 * total_point_amount on the activity and shows it in the sidebar point text, with grouping
 * separators and a P suffix. Any other reply leaves the activity unchanged.
 */
package com.dalletia.easydown.activity;

import android.text.TextUtils;

import com.dalletia.easydown.common.Common;

import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PointsBalanceCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public PointsBalanceCallback(MainActivity activity) {
        this.activity = activity;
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
            // The OkHttp body can be read only once, so its text is taken into a string before
            // parsing.
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String string = responseBody.string();
                if (!TextUtils.isEmpty(string)) {
                    try {
                        JSONObject jSONObject = new JSONObject(string);
                        if (jSONObject.optBoolean("success")) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("data");
                            if (optJSONObject != null) {
                                // optLong gives 0 when total_point_amount is missing or not a
                                // number, so such a data object still sets the balance to 0.
                                long optLong = optJSONObject.optLong("total_point_amount");
                                activity.totalPoints = optLong;
                                // Formats with the default locale, so 1234567 becomes "1,234,567P"
                                // where the locale groups with commas.
                                String concat = String.format("%,d", optLong).concat("P");
                                activity.binding.sidebarPointText.setText(concat);
                                // Queues a TitleUpdateRunnable with the same text on the view's
                                // message queue, so it runs after this setText.
                                activity.binding.sidebarPointText.post(new TitleUpdateRunnable(activity, concat, 1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.toString();
        }
    }
}
