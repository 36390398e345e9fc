/*
 * Reads and writes app settings in one private SharedPreferences file named ezdown_pref. Getters
 * return a default when a key is absent. getBoolean, getInt and getString also return it when the
 * read throws. Every put commits synchronously. getLanguage migrates an older language numbering
 * once and stores a default. detectLanguage resolves the system-setting choice from the device
 * locale. The event-log queue is kept as a JSON string and decoded with EventLogTypeToken.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EzDownPreference {
    private static final String PREF_NAME = "ezdown_pref";

    /**
     * Default that getTheme returns when no theme has been stored.
     */
    public static final int THEME_LIGHT = 1;

    public static String getAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("KEY_ACCESS_TOKEN", "");
    }

    public static String getAccessTokenExpireDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("KEY_ACCESS_TOKEN_EXPIRE_DATE", "");
    }

    /**
     * Any exception during the read, including a value stored under another type, gives false.
     */
    public static boolean getBoolean(Context context, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return prefs.getBoolean(key, false);
        } catch (Exception e) { return false; }
    }

    public static String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("KEY_CLIENT_ID", "");
    }

    /**
     * Any exception during the read, including a value stored under another type, gives
     * default_value.
     */
    public static int getInt(Context context, int default_value, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return prefs.getInt(key, default_value);
        } catch (Exception e) { return default_value; }
    }

    public static int getLanguage(Context context) {
        // 언어 설정 마이그레이션 (0:시스템설정, 1:한국어, 2:English, 3:日本語, 4:中文(繁體))
        boolean isMigrated = getBoolean(context, "KEY_LANGUAGE_MIGRATED_V2");
        // Runs until the flag is set. An old value from 0 to 3 is shifted up by one, so old 0
        // becomes 1 and old 3 becomes 4, leaving 0 for the system setting. Other values stay as
        // they are. The flag is set even when nothing was shifted, so a stored value is never
        // shifted twice.
        if (!isMigrated) {
            int oldLanguage = getInt(context, -1, "language");
            if (oldLanguage >= 0 && oldLanguage <= 3) {
                putInt(context, oldLanguage + 1, "language");
            }
            putBoolean(context, "KEY_LANGUAGE_MIGRATED_V2", true);
        }
        int language = getInt(context, -1, "language");
        // A missing value becomes 0 and is stored, so later reads find it.
        if (language == -1) {
            language = 0;
            putInt(context, 0, "language");
        }
        return language;
    }

    public static String getRefreshTokenExpireDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString("KEY_REFRESH_TOKEN_EXPIRE_DATE", "");
    }

    public static boolean getSaveSearchHistory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Unlike getBoolean, this setting reads as true when it is unset.
        return prefs.getBoolean("KEY_SAVE_SEARCH_HISTORY", true);
    }

    public static String getString(Context context, String key, String default_value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return prefs.getString(key, default_value);
        } catch (Exception e) { return default_value; }
    }

    public static int getTheme(Context context) {
        return getInt(context, THEME_LIGHT, "theme");
    }

    public static boolean isInviteExpired(Context context) {
        // Takes either a date-time with a space or a bare date. A bare date parses as local
        // midnight at the start of that day, so the invite counts as expired for the whole day.
        String exp_date = getString(context, "invite_expired_date", null);
        if (!TextUtils.isEmpty(exp_date)) {
            try {
                SimpleDateFormat sdf;
                if (exp_date.contains(" ")) {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                } else {
                    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                }
                Date exp = sdf.parse(exp_date);
                Date now = new Date();
                if (exp != null && now.after(exp)) {
                    return true;
                }
            } catch (Exception e) { }
        }
        return false;
    }

    /**
     * Returns a new empty list when nothing is stored. Otherwise Gson decodes the JSON array into
     * a list of EventItem using the token's type.
     */
    public static List getEventLogQueue(Context context) {
        Gson gson = new Gson();
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString("KEY_EVENT_LOG_QUEUE", null);
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        Type listType = new EventLogTypeToken().getType();
        return gson.fromJson(json, listType);
    }

    public static int detectLanguage(Context context) {
        int language = getLanguage(context);
        // 0:시스템설정 체크
        if (language == 0) {
            // Only the first locale in the system configuration is checked, not the app's own
            // resources.
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            if ("ko".equals(lang)) {
                language = 1; // 한국어
            } else if ("ja".equals(lang)) {
                language = 3; // 日本語
            } else if ("zh".equals(lang) && "TW".equals(country)) {
                language = 4; // 中文(繁體)
            } else {
                language = 2; // 영어
            }
        }
        return language;
    }

    /**
     * Stores the code only when a non-empty one is given and none is saved yet, so the first code
     * is kept and a later call cannot replace it. The expiry date is saved with it only if the
     * date is non-empty.
     */
    public static void saveInviteCode(Context context, String inviteCode, String expiredDate) {
        if(!TextUtils.isEmpty(inviteCode)) {
            String savedCode = getString(context, "invite_code", null);
            if(TextUtils.isEmpty(savedCode)) {
                putString(context, "invite_code", inviteCode);
                if(!TextUtils.isEmpty(expiredDate)) {
                    putString(context, "invite_expired_date", expiredDate);
                }
            }
        }
    }

    public static void saveAccessToken(Context context, String token) {
        putString(context, "KEY_ACCESS_TOKEN", token);
    }

    public static void saveAccessTokenExpireDate(Context context, String access_token_expire_date) {
        putString(context, "KEY_ACCESS_TOKEN_EXPIRE_DATE", access_token_expire_date);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes on the calling thread before returning; its success result is not checked.
        editor.commit();
    }

    public static void putInt(Context context, int value, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveRefreshToken(Context context, String token) {
        putString(context, "KEY_REFRESH_TOKEN", token);
    }

    public static void saveRefreshTokenExpireDate(Context context, String refresh_token_expire_date) {
        putString(context, "KEY_REFRESH_TOKEN_EXPIRE_DATE", refresh_token_expire_date);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putTheme(Context context, int theme) {
        putInt(context, theme, "theme");
    }

    public static void putLanguage(Context context, int language) {
        // Stores the int choice that getLanguage reads. The locale string that the String overload
        // stores under its own key is left untouched.
        putInt(context, language, "language");
    }

    /**
     * The locale name in force when the app language was applied, e.g. "ko_KR". Kept apart from
     * the int "language" setting.
     */
    public static void putLanguage(Context context, String locale) {
        putString(context, "KEY_LANGUAGE_LOCALE", locale);
    }

    /**
     * The YouTube cookie header last saved by YoutubeCookieHelper.syncCookies, or "" when none.
     */
    public static String getYoutubeCookies(Context context) {
        return getString(context, "KEY_YOUTUBE_COOKIES", "");
    }

    /**
     * The YouTube sign-in cookies (SID, HSID, SSID, SAPISID, ...) last saved while logged in, or
     * "" when none.
     */
    public static String getYoutubeLoginData(Context context) {
        return getString(context, "KEY_YOUTUBE_LOGIN_DATA", "");
    }
}
