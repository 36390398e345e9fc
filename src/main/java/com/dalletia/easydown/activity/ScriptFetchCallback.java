/*
 * Receives the script download reply and is one place where the intro screen decides to leave.
 * When the JSON has success and updated both true, the new version is saved and every entry of the
 * scripts object is stored through Common.saveScripts. Parse errors are printed and ignored.
 * Whether the fetch succeeds or fails, it then calls proceedToMain if all four readiness flags are
 * set.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.Common;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ScriptFetchCallback implements Callback<ResponseBody> {
    public final IntroActivity activity;

    public ScriptFetchCallback(IntroActivity act) { this.activity = act; }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        IntroActivity act = activity;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                String raw = body.string();
                if (!android.text.TextUtils.isEmpty(raw)) {
                    try {
                        org.json.JSONObject result = new org.json.JSONObject(raw);
                        if (result.optBoolean("success")) {
                            org.json.JSONObject data = result.optJSONObject("data");
                            // When updated is false or missing, neither the version nor any
                            // scripts are written.
                            if (data != null && data.optBoolean("updated", false)) {
                                String version = data.optString("version");
                                // The version is saved even when the scripts object is absent, so
                                // the next fetch sends this version.
                                com.dalletia.easydown.common.EzDownPreference.putString(act, "KEY_SCRIPT_VERSION", version);
                                org.json.JSONObject scripts = data.optJSONObject("scripts");
                                if (scripts != null) {
                                    java.util.HashMap<String, String> map = new java.util.HashMap<>();
                                    java.util.Iterator<String> keys = scripts.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        map.put(key, scripts.optString(key, ""));
                                    }
                                    Common.saveScripts(act.getApplicationContext(), map);
                                }
                            }
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }
            }
        } catch (Exception e) { e.toString(); }
        // The check runs after the body is handled, so scripts are saved before navigation; if any
        // flag is still false, nothing happens here.
        if (act.initDone && act.clientReady && act.configReady && act.updateChecked)
            act.proceedToMain();
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        String errMsg = t.getMessage();
        IntroActivity act = activity;
        // A failed fetch does not block the start: the same flag check runs, and the saved scripts
        // stay as they were.
        if (act.initDone && act.clientReady && act.configReady && act.updateChecked)
            act.proceedToMain();
    }
}
