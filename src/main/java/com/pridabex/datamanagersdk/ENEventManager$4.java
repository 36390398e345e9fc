package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.manager.SpManager;

class ENEventManager$4
        implements MobWithApiResponseCallback<String> {
    public ENEventManager$4() {
    }

    @Override
    public final void onSuccess(String response) {
        // installDetected is read when the response arrives. A flush started in between resets it
        // first.
        if (ENEventManager.context != null && ENEventManager.installDetected)
            SpManager.putBoolean(ENEventManager.context, "Key.GET_REFERRER", true);
    }

    @Override
    public final void onFailure(Exception e) {
        // The failed batch returns to pendingEvents and is resent with the next flush.
        ENEventManager.pendingEvents.addAll(ENEventManager.sendingEvents);
        ENEventManager.sendingEvents.clear();
        e.printStackTrace();
    }
}
