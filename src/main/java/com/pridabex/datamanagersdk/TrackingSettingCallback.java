/*
 * Stores the fetched tracking settings in the ENDataManagerInfos singleton, replacing any earlier
 * ones; a failed fetch leaves the stored settings as they were and only prints the error.
 */
package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.setting.ENSettingBase;

class TrackingSettingCallback
        implements MobWithApiResponseCallback<ENSettingBase> {

    public final ENDataManagerInfos manager = ENDataManagerInfos.getInstance();

    @Override
    public final void onSuccess(ENSettingBase models) {
        manager.settings = models;
    }

    @Override
    public final void onFailure(Exception e) {
        e.printStackTrace();
    }
}
