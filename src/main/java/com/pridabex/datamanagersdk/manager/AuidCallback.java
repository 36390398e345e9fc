/*
 * Handles the response of the AUID request started by AuidThread. A non-empty auid is saved
 * together with the current time in milliseconds under Key.AUID_GET_TIME. CommonUtils.fetchAuid
 * later compares that time against its refresh period, and the owning thread supplies the Context.
 */
package com.pridabex.datamanagersdk.manager;

import android.text.TextUtils;

import com.pridabex.datamanagersdk.ENDataManager;
import com.pridabex.datamanagersdk.api.callbacks.MobWithApiResponseCallback;
import com.pridabex.datamanagersdk.api.models.MWAuidModel;
import com.pridabex.datamanagersdk.api.models.MWAuidResponseModel;

class AuidCallback implements MobWithApiResponseCallback<MWAuidResponseModel>
{
    public final AuidThread owner;

    public AuidCallback(AuidThread owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        e.toString();
        // A failed request still reports completion to ENDataManager; on success that report is
        // made only after a non-empty auid has been stored.
        ENDataManager.onAuidRequestFinished();
    }

    @Override
    public final void onSuccess(MWAuidResponseModel data)
    {
        if(data != null) {
            MWAuidModel auidModel = data.auidModel;
            if(auidModel != null) {
                String auid = auidModel.auid;
                if(!TextUtils.isEmpty(auid)) {
                    SpManager.putString(owner.context, Key.AUID, auid);
                    SpManager.putString(owner.context, Key.AUID_GET_TIME, String.valueOf(System.currentTimeMillis()));
                    ENDataManager.onAuidRequestFinished();
                }
            }
        }
    }
}
