/*
 * Static helpers for the SDK's identifiers and server sync, all kept in the private preferences
 * file through SpManager. refreshSdkInfo is the entry point: it starts AdvertisingIdRunnable to
 * store an ADID and, when a network is available, requests SDK info whose callback stores the
 * secret key and refresh settings. Both paths end in fetchAuid, which needs the secret key and
 * ADID and requests a new AUID only once the stored one is older than its refresh period.
 * getSessionId separately keeps a sliding session and resets UTM fields when it starts a new one.
 */
package com.pridabex.datamanagersdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pridabex.datamanagersdk.ENDataManagerInfos;
import com.pridabex.datamanagersdk.api.MWRequestGetSdkInfo;
import com.pridabex.datamanagersdk.api.models.setting.ENSettingBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonUtils
{
    /**
     * Uppercases only the first character: null or empty gives "", "abc" gives "Abc", and a string
     * that already starts uppercase is returned unchanged.
     */
    public static String capitalize(String s)
    {
        if(s == null || s.length() == 0) {
            return "";
        }

        char first = s.charAt(0);
        if(Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getSessionId(Context context)
    {
        String sessionID = SpManager.getString2(context, Key.SESSION_ID);

        // Server settings give minutes, e.g. sessionMin "20" gives 1,200,000 ms; a missing or
        // unparsable value keeps the default.
        long sessionTimeout = 1000 * 60 * 30; // 30분
        ENSettingBase settings = ENDataManagerInfos.getInstance().settings;
        if(settings != null) {
            String minStr = settings.sessionMin;
            try {
                long sessionMin = Long.parseLong(minStr);
                sessionTimeout = 1000L * 60L * sessionMin;
            } catch (Exception e) {
            }
        }

        // This second timeout limits how long the app may stay in the background, as stamped under
        // Key.TIME_IN_BACKGROUND, before the session is dropped.
        long sleepTimeout = 1000 * 60 * 5; // 5분
        settings = ENDataManagerInfos.getInstance().settings;
        if(settings != null) {
            String minStr = settings.sleepMin;
            try {
                long sessionMin = Long.parseLong(minStr);
                sleepTimeout = 1000L * 60L * sessionMin;
            } catch (Exception e) {
            }
        }

        long expireTime = context.getSharedPreferences(Key.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE).getLong(Key.SESSION_EXPIRE, 0);
        long sleepTime = context.getSharedPreferences(Key.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE).getLong(Key.TIME_IN_BACKGROUND, 0);
        long currentTime = System.currentTimeMillis();

        // A new session starts when no ID is stored, the expiry has passed, or a background stamp
        // is older than sleepTimeout; e.g. a background stamp at 10:00 with the 5-minute default
        // and now 10:06 gives a new ID.
        if(TextUtils.isEmpty(sessionID) || expireTime <= currentTime || (sleepTime > 0 && (sleepTime + sleepTimeout < currentTime)))
        {
            UUID uuid = UUID.randomUUID();
            String generatedUuid = (uuid != null) ? uuid.toString() : "";

            sessionID = generatedUuid;

            // A new session resets attribution to direct/none and clears the other UTM fields
            // except creative format, source platform and marketing tactic, which keep their
            // values.
            ENUTMParameterManager.getInstance().utmSource = "direct";
            ENUTMParameterManager.getInstance().utmMedium = "none";
            ENUTMParameterManager.getInstance().utmCampaign = "";
            ENUTMParameterManager.getInstance().utmTerm = "";
            ENUTMParameterManager.getInstance().utmContent = "";
            ENUTMParameterManager.getInstance().utmId = "";
            ENUTMParameterManager.getInstance().utmGclid = "";
            ENUTMParameterManager.getInstance().utmNetwork = "";
            ENUTMParameterManager.getInstance().utmDevice = "";
        }

        SpManager.putString(context, Key.SESSION_ID, sessionID);
        // The expiry moves to now plus sessionTimeout on every call, so each call extends the
        // current session; commit writes synchronously.
        context.getSharedPreferences(Key.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE).edit().putLong(Key.SESSION_EXPIRE, currentTime + sessionTimeout).commit();

        return sessionID;
    }

    public static String getUuid(Context context)
    {
        // Returns the stored UUID or creates one, so the value stays the same across calls once
        // written; AdvertisingIdRunnable uses it as the ADID fallback.
        String uuid = SpManager.getString2(context, Key.UUID);

        if(TextUtils.isEmpty(uuid)) {
            UUID generatedUuid = UUID.randomUUID();
            uuid = (generatedUuid != null) ? generatedUuid.toString() : "";
        }

        SpManager.putString(context, Key.UUID, uuid);

        return uuid;
    }

    public static void refreshSdkInfo(Context context) {
        if(context == null) return;

        String saveDate = "";
        try {
            // At minute resolution, the comparison below skips the fetch only within the same
            // minute as the last successful SDK-info save.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm", Locale.KOREA);
            saveDate = format.format(new Date());
        } catch (Exception e) {
        }

        String sdkDate = SpManager.getString2(context, Key.URL_LIST_DOWNLOAD_SAVE_DATE);

        // The ADID lookup starts on every call, before the date check, so the ADID is refreshed
        // even when SDK info is not fetched.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AdvertisingIdRunnable(context));
        executor.shutdown();

        boolean isDaySame = false;
        // An empty stored date, as before the first successful fetch, leaves isDaySame false and
        // forces a fetch.
        if("".equals(sdkDate)) {
        }
        else {
            if(saveDate.equals(sdkDate)) {
                isDaySame = true;
            }
        }

        if(isDaySame) return;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if ((activeNetwork != null && activeNetwork.isConnectedOrConnecting())) {
            // saveDate is handed to the callback so the stamp is stored only after a successful
            // response, and failed fetches retry on the next call.
            MWRequestGetSdkInfo.fetchSdkInfo(context, new SdkInfoCallback(context, saveDate));
        }
    }

    public static void fetchAuid(Context context) {
        String secretKey = SpManager.getString2(context, Key.SECRET_KEY);
        // Without the secret key that SdkInfoCallback stores, the parameters cannot be encrypted,
        // so nothing is requested.
        if (!TextUtils.isEmpty(secretKey)) {
            String adid = SpManager.getString2(context, Key.ADID);
            // With no ADID yet, start the lookup and return; AdvertisingIdRunnable calls fetchAuid
            // again after storing one.
            if (TextUtils.isEmpty(adid)) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new AdvertisingIdRunnable(context));
                executor.shutdown();
                return;
            }

            String date = SpManager.getString2(context, Key.AUID_GET_TIME);

            String auid = SpManager.getString2(context, Key.AUID);
            // This test is true exactly when no AUID is stored; clearing date then skips the age
            // check and forces a request.
            if(TextUtils.isEmpty(!TextUtils.isEmpty(auid) ? auid : "")) {
                date = "";
            }

            if (!TextUtils.isEmpty(date)) {
                try {
                    long auidTime = Long.parseLong(date);

                    int auidRefreshDay = 7;
                    try {
                        // The period in days comes from the sdkCode saved by SdkInfoCallback; zero
                        // or less keeps the 7-day default.
                        int tempDay = context.getSharedPreferences(Key.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE).getInt(Key.MOBON_MEDIA_AUID_FQ_VALUE, 0);
                        if(tempDay > 0) auidRefreshDay = tempDay;
                    } catch (Exception e) {
                    }

                    boolean adidRefresh = SpManager.getBoolean2(context, Key.MOBON_AUID_REFRESH);
                    // The server's refresh flag shortens the period to one day.
                    auidRefreshDay = adidRefresh ? 1 : auidRefreshDay;

                    // Example: 7 days gives 604,800,000 ms, and an AUID fetched 3 days ago
                    // (259,200,000 ms) is still fresh, so the method returns without a request.
                    long refreshTime = 1000L * 60 * 60 * 24 * auidRefreshDay;

                    long now = System.currentTimeMillis();
                    long resultTimeLong = now - auidTime;

                    if (resultTimeLong < refreshTime)
                        return;

                } catch (Exception e) {
                    // An unparsable timestamp is reset to "0", and execution falls through to a
                    // new request.
                    SpManager.putString(context, Key.AUID_GET_TIME, "0");
                    e.printStackTrace();
                }
            }

            try {
                // The ADID is sent as "adid=<value>" and encrypted with the stored secret key
                // before the request thread starts.
                String params = "adid=" + SpManager.getString2(context, Key.ADID);
                String encrypt = AES256Cipher.encrypt(params, SpManager.getString2(context, Key.SECRET_KEY));
                AuidThread thread = new AuidThread(context, encrypt);
                thread.start();
            } catch (Exception e) {
                e.toString();
            }
        }
    }
}
