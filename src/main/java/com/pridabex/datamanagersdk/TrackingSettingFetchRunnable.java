package com.pridabex.datamanagersdk;

import com.pridabex.datamanagersdk.api.MWRequestTrackingSettingData;
import com.dalletia.easydown.EasydownApplication;

class TrackingSettingFetchRunnable
        implements Runnable {

    public final EasydownApplication application;

    public TrackingSettingFetchRunnable(EasydownApplication application) {
        this.application = application;
    }

    /**
     * Holds the instance lock while reading the key and secret and starting the fetch. The result
     * is stored by TrackingSettingCallback.
     */
    @Override
    public final void run() {
        ENDataManagerInfos manager = ENDataManagerInfos.getInstance();

        synchronized (manager) {
            MWRequestTrackingSettingData.fetchTrackingSetting(application, manager.appKey, manager.appSecret, new TrackingSettingCallback());
        }
    }
}
