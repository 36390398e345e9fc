/*
 * Runs the AUID request on its own thread. The request carries the AES256-encrypted "adid=..."
 * string built by CommonUtils.fetchAuid, and the thread passes itself to AuidCallback so the
 * callback can reach the Context.
 */
package com.pridabex.datamanagersdk.manager;

import android.content.Context;

import com.pridabex.datamanagersdk.api.MWRequestGetAUID;

class AuidThread extends Thread
{
    public final Context context;
    public final String encryptedParams;

    public AuidThread(Context context, String encryptedParams) {
        this.context = context;
        this.encryptedParams = encryptedParams;
    }

    @Override
    public final void run()
    {
        MWRequestGetAUID.fetchAuid(context, encryptedParams, new AuidCallback(this));
    }
}
