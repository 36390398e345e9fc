/*
 * Handles the reply to the client registration that IntroActivity sends when no client id is
 * stored. A successful reply is parsed with Gson and its client id is saved to preferences. The
 * activity's clientReady flag is set before the script fetch begins, and that flag is one of the
 * four that ScriptFetchCallback checks before leaving the intro screen.
 */
package com.dalletia.easydown.activity;

import com.google.gson.Gson;
import com.dalletia.easydown.retrofit.response.ClientsResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ClientRegisterCallback implements Callback<ResponseBody> {
    public final IntroActivity activity;

    public ClientRegisterCallback(IntroActivity act) { this.activity = act; }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        IntroActivity act = activity;
        try {
            if (!response.isSuccessful()) {
                int code = response.code();
                // On an HTTP error the reply is dropped and clientReady stays false.
                return;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) return;
            String json = responseBody.string();
            ClientsResponse resInfo = new Gson().fromJson(json, ClientsResponse.class);

            // localId is read before the new id is saved. If an id was already stored, the startup
            // thread starts here; if not, it starts below only after a good reply. Either way it
            // starts at most once per reply.
            String localId = com.dalletia.easydown.common.EzDownPreference.getClientId(act);
            if (!android.text.TextUtils.isEmpty(localId))
                new Thread(new IntroStartupRunnable(act, 3)).start();

            if (resInfo == null || !resInfo.success) return;
            if (resInfo.data == null || android.text.TextUtils.isEmpty(resInfo.data.client_id)) return;

            com.dalletia.easydown.common.EzDownPreference.putString(act, "KEY_CLIENT_ID", resInfo.data.client_id);
            if (android.text.TextUtils.isEmpty(localId))
                new Thread(new IntroStartupRunnable(act, 3)).start();
            act.clientReady = true;
            act.runOnUiThread(new ActivityTaskRunnable2(this, 2));
            act.fetchScripts();
        } catch (Exception e) {
            android.util.Log.e("ClientRegisterCallback", "Client registration reply could not be read", e);
        }
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure leaves clientReady false.
        String errMsg = t.getMessage();
    }
}
