/*
 * Resolves a device identifier in the background and then triggers an AUID request. run() asks
 * Google Play services for the advertising ID and stores it under Key.ADID when ad tracking is not
 * limited and the ID is non-empty and does not start with "00". Otherwise it stores the app-scoped
 * UUID from CommonUtils.getUuid. The finally block then calls CommonUtils.fetchAuid, which reads
 * the ADID written here.
 */
package com.pridabex.datamanagersdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdRunnable implements Runnable
{
    public final Context context;

    public AdvertisingIdRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run()
    {
        Context context = this.context;

        AdvertisingIdClient.Info adInfo = null;
        try {
            if (context != null) {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                new StringBuilder("adInfo not null ::: ").append(adInfo);
                if (adInfo != null) {
                    adInfo.isLimitAdTrackingEnabled();
                }

                // With limited ad tracking, control falls through to the UUID fallback below, so
                // the advertising ID is not stored in that case.
                if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                    String advertKey = adInfo.getId();

                    if (!TextUtils.isEmpty(advertKey) && !advertKey.startsWith("00")) {
                        SpManager.putString(context, "Key.ADID", advertKey);

                        return; // finally 구간을 타도록 보장
                    }
                }

                SpManager.putString(context, "Key.ADID", CommonUtils.getUuid(context));

                return; // finally 구간을 타도록 보장
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // adInfo is still null when the lookup threw or context was null, so the UUID fallback
            // is written here before the AUID request.
            if (adInfo == null) {
                SpManager.putString(context, "Key.ADID", CommonUtils.getUuid(context));
            }
            CommonUtils.fetchAuid(context);
        }
    }
}
