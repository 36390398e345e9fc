/*
 * Callback for a string API response whose success and I/O failure handlers both do nothing.
 */
package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiCallback;

import java.io.IOException;

class ENDataManagerInfos$2
        implements MobWithApiCallback {

    @Override
    public final void onSuccess(final String response) {
    }

    @Override
    public final void onFailure(IOException e) {

    }
}
