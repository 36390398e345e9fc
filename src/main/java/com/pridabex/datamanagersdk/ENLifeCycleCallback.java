/*
 * Turns activity lifecycle transitions into tracking events. onActivityResumed copies UTM
 * parameters from the launching intent's data URI into the shared ENUTMParameterManager. On the
 * first resume after leaving the foreground, it also enqueues a visit event, plus a deep-link
 * event when a URI is present, and zeroes the stored background time. onActivityStopped enqueues
 * an out event and stores the background time when the stopped activity is the last resumed one;
 * otherwise it enqueues a page-view event. inForeground and currentActivityName carry state
 * between these calls.
 */
package com.pridabex.datamanagersdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pridabex.datamanagersdk.events.EventModel;
import com.pridabex.datamanagersdk.events.models.ENDeepLinkOpen;
import com.pridabex.datamanagersdk.events.models.ENOut;
import com.pridabex.datamanagersdk.events.models.ENPageView;
import com.pridabex.datamanagersdk.events.models.ENVisit;
import com.pridabex.datamanagersdk.manager.CommonUtils;
import com.pridabex.datamanagersdk.manager.ENUTMParameterManager;
import com.pridabex.datamanagersdk.manager.SpManager;

public class ENLifeCycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * False until the first resume and again after each out event; decides whether a resume counts
     * as a new visit.
     */
    public boolean inForeground;

    /**
     * Local class name of the last resumed activity; onActivityStopped compares against it to tell
     * leaving the app from switching screens.
     */
    public String currentActivityName;

    /**
     * Must be set before callbacks fire: resumes read preferences through it, and visit and out
     * branches call getSharedPreferences on it.
     */
    public Context context;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        String screenName = activity.getLocalClassName();
        String storedSessionId = SpManager.getString2(context, "Key.SESSION_ID");
        String currentSessionId = CommonUtils.getSessionId(context);

        Intent intent = activity.getIntent();
        Uri deepLinkData = null;
        ENUTMParameterManager utm = null;

        if (intent != null) {
            deepLinkData = intent.getData();

            if (deepLinkData != null) {
                utm = ENUTMParameterManager.getInstance();
                deepLinkData.toString();
                // Each UTM field becomes the query value or an empty string, so the all-empty
                // check below never meets null.
                utm.utmSource = deepLinkData.getQueryParameter("utm_source") != null
                        ? deepLinkData.getQueryParameter("utm_source") : "";
                utm.utmMedium = deepLinkData.getQueryParameter("utm_medium") != null
                        ? deepLinkData.getQueryParameter("utm_medium") : "";
                utm.utmCampaign = deepLinkData.getQueryParameter("utm_campaign") != null
                        ? deepLinkData.getQueryParameter("utm_campaign") : "";
                utm.utmContent = deepLinkData.getQueryParameter("utm_content") != null
                        ? deepLinkData.getQueryParameter("utm_content") : "";
                utm.utmTerm = deepLinkData.getQueryParameter("utm_term") != null
                        ? deepLinkData.getQueryParameter("utm_term") : "";
                utm.utmCreativeFormat = deepLinkData.getQueryParameter("utm_creative_format") != null
                        ? deepLinkData.getQueryParameter("utm_creative_format") : "";
                utm.utmSourcePlatform = deepLinkData.getQueryParameter("utm_source_platform") != null
                        ? deepLinkData.getQueryParameter("utm_source_platform") : "";
                utm.utmMarketingTactic = deepLinkData.getQueryParameter("utm_marketing_tactic") != null
                        ? deepLinkData.getQueryParameter("utm_marketing_tactic") : "";
                utm.utmId = deepLinkData.getQueryParameter("utm_id") != null
                        ? deepLinkData.getQueryParameter("utm_id") : "";
                if (deepLinkData.getQueryParameter("tk_key") != null) {
                    deepLinkData.getQueryParameter("tk_key");
                }
                // no UTM parameter at all: treat as direct entry
                if (utm.utmSource.isEmpty() && utm.utmMedium.isEmpty() && utm.utmCampaign.isEmpty()
                        && utm.utmContent.isEmpty() && utm.utmTerm.isEmpty() && utm.utmCreativeFormat.isEmpty()
                        && utm.utmSourcePlatform.isEmpty() && utm.utmMarketingTactic.isEmpty()
                        && utm.utmId.isEmpty()) {
                    // For example, a URI whose query holds only ref=x leaves all nine fields
                    // empty, giving source direct and medium none.
                    utm.utmSource = "direct";
                    utm.utmMedium = "none";
                }
            }
        }

        if (storedSessionId.compareTo(currentSessionId) != 0)
            ENDataManager.getInstance();

        if (!inForeground) {
            // App 포어그라운드 visit

            EventModel visitEvent = new ENVisit("00013", "00001");
            visitEvent.data.putString("pvInName", screenName);
            if (deepLinkData != null) {
                String deepLinkUrl = deepLinkData.toString();
                // The deep-link event is enqueued before the visit, and the visit also carries the
                // same URL under deeplink.
                EventModel deepLinkEvent = new ENDeepLinkOpen("00015", "00001");
                deepLinkEvent.data.putString("pvInName", screenName);
                deepLinkEvent.data.putString("deeplink", deepLinkUrl);

                ENDataManager.getInstance();
                ENEventManager.enqueue(deepLinkEvent, false);

                visitEvent.data.putString("deeplink", deepLinkData.toString());
            }

            ENDataManager.getInstance();
            ENEventManager.enqueue(visitEvent, true);

            // Zeroing the background timestamp marks a return to the foreground; onActivityStopped
            // writes the current time under the same key.
            SharedPreferences prefs = context.getSharedPreferences("SPREF_DataManagerSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("Key.TIME_IN_BACKGROUND", 0);
            edit.commit();
        }
        // Set after the visit check, so only the first resume after an out event produces a visit.
        inForeground = true;
        currentActivityName = activity.getLocalClassName();

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        String screenName = activity.getLocalClassName();

        // Moving from A to B resumes B before A stops, so A differs from the current name and a
        // page view is sent; stopping B itself with no new resume means the app left the
        // foreground.
        if (!inForeground || TextUtils.equals(currentActivityName, activity.getLocalClassName())) {
            // App 백그라운드 out
            EventModel item = new ENOut("00014", "00001");
            item.data.putString("pvOutName", screenName);
            ENDataManager.getInstance();
            ENEventManager.enqueue(item, true);

            {
                long curr = System.currentTimeMillis();
                SharedPreferences prefs = context.getSharedPreferences("SPREF_DataManagerSDK", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putLong("Key.TIME_IN_BACKGROUND", curr);
                edit.commit();

            }

            // The next resume will count as a new visit.
            inForeground = false;
            return;
        }

        // pageview
        EventModel item = new ENPageView("00001", "00001");
        // pvInName is the activity resumed last and pvOutName the one now stopped, so going from A
        // to B gives in B and out A.
        item.data.putString("pvInName", currentActivityName);
        item.data.putString("pvOutName", activity.getLocalClassName());
        ENDataManager.getInstance();
        ENEventManager.enqueue(item, true);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
