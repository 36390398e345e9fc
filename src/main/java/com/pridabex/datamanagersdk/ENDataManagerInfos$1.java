/*
 * Handles a token refresh response: on success with non-null tokens it fetches the shared
 * ENDataManagerInfos instance, and on failure it does nothing.
 */
package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.MWTokenRefreshResponseModel;

class ENDataManagerInfos$1
        implements MobWithApiResponseCallback<MWTokenRefreshResponseModel> {

    @Override
    public final void onSuccess(MWTokenRefreshResponseModel tokens) {
        if (tokens != null) {
            ENDataManagerInfos manager = ENDataManagerInfos.getInstance();
        }
    }

    @Override
    public final void onFailure(Exception e) {
    }
}
