/*
 * Delivers a request's raw response text, or the IOException that ended it.
 */
package com.pridabex.datamanagersdk.api.callbacks;

import java.io.IOException;

public interface MobWithApiCallback {
    void onSuccess(String response);
    void onFailure(IOException e);
}
