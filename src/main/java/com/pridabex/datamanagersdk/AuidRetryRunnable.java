/*
 * Runs the SDK setup step that is still due: with no stored secret key it refreshes the SDK info,
 * otherwise it fetches the AUID, and either way it then flushes queued events.
 */
package com.pridabex.datamanagersdk;

import android.text.TextUtils;

import com.pridabex.datamanagersdk.manager.CommonUtils;
import com.pridabex.datamanagersdk.manager.SpManager;

class AuidRetryRunnable
        implements Runnable {
    public AuidRetryRunnable() {
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(SpManager.getString2(ENEventManager.context, "Key.SECRET_KEY"))) {
            CommonUtils.refreshSdkInfo(ENEventManager.context);
        } else {
            CommonUtils.fetchAuid(ENEventManager.context);
        }
        ENEventManager.flush();
    }
}
