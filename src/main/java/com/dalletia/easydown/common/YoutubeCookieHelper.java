package com.dalletia.easydown.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the YouTube cookies of the app's WebViews in line with the app: the PREF cookie carries
 * the page language (hl) and theme (f6), and the cookies are saved to and restored from the
 * preferences so a sign-in survives a cleared WebView.
 */
public class YoutubeCookieHelper {
    public static final String[] YOUTUBE_URLS = {"https://www.youtube.com", "https://m.youtube.com"};

    /**
     * The cookies that carry a Google sign-in.
     */
    public static final String[] LOGIN_COOKIES = {"SID", "HSID", "SSID", "APISID", "SAPISID",
            "__Secure-1PSID", "__Secure-3PSID", "__Secure-1PAPISID", "__Secure-3PAPISID", "LOGIN_INFO"};

    /**
     * Language index as stored by EzDownPreference (1 Korean, 2 English, 3 Japanese, 4 Chinese
     * (Taiwan)) to YouTube's hl value. 0, the device setting, follows the device language.
     */
    public static String languageParam(int languageIndex) {
        switch (languageIndex) {
            case 1: return "ko";
            case 2: return "en";
            case 3: return "ja";
            case 4: return "zh-TW";
            default: {
                java.util.Locale locale = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
                String language = locale.getLanguage();
                if ("zh".equals(language) && "TW".equals(locale.getCountry())) return "zh-TW";
                return TextUtils.isEmpty(language) ? "en" : language;
            }
        }
    }

    /**
     * Theme index (1 dark, 2 light) to YouTube's f6 value. 0, the device theme, removes it.
     */
    public static String themeParam(int themeIndex) {
        switch (themeIndex) {
            case 1: return "400";
            case 2: return "80000";
            default: return null;
        }
    }

    public static void setLanguageCookie(int languageIndex) {
        Map<String, String> changes = new LinkedHashMap<>();
        changes.put("hl", languageParam(languageIndex));
        updatePrefCookie(changes);
    }

    /**
     * Sets both values of the PREF cookie after a theme and language change.
     */
    public static void setLanguageAndThemeCookie(int themeIndex, int languageIndex) {
        Map<String, String> changes = new LinkedHashMap<>();
        changes.put("hl", languageParam(languageIndex));
        changes.put("f6", themeParam(themeIndex));
        updatePrefCookie(changes);
    }

    public static void applyThemeFromPreference(Context context) {
        Map<String, String> changes = new LinkedHashMap<>();
        changes.put("f6", themeParam(EzDownPreference.getTheme(context)));
        updatePrefCookie(changes);
    }

    /**
     * Applies the app's language and theme to the PREF cookie, then saves the YouTube cookies;
     * while signed in, the sign-in cookies are saved apart as well.
     */
    public static void syncCookies(Context context) {
        Map<String, String> changes = new LinkedHashMap<>();
        changes.put("hl", languageParam(EzDownPreference.getLanguage(context)));
        changes.put("f6", themeParam(EzDownPreference.getTheme(context)));
        updatePrefCookie(changes);

        String cookies = CookieManager.getInstance().getCookie("https://m.youtube.com");
        if (TextUtils.isEmpty(cookies)) return;
        EzDownPreference.putString(context, "KEY_YOUTUBE_COOKIES", cookies);
        StringBuilder loginData = new StringBuilder();
        for (Map.Entry<String, String> cookie : parseCookies(cookies).entrySet()) {
            for (String name : LOGIN_COOKIES) {
                if (name.equals(cookie.getKey())) {
                    if (loginData.length() > 0) loginData.append("; ");
                    loginData.append(cookie.getKey()).append('=').append(cookie.getValue());
                }
            }
        }
        if (loginData.length() > 0) {
            EzDownPreference.putString(context, "KEY_YOUTUBE_LOGIN_DATA", loginData.toString());
        }
    }

    /**
     * Sets each "name=value" pair of a cookie header on the YouTube hosts. Empty input does
     * nothing.
     */
    public static void applyCookies(String cookies) {
        if (TextUtils.isEmpty(cookies)) return;
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry<String, String> cookie : parseCookies(cookies).entrySet()) {
            for (String url : YOUTUBE_URLS) {
                cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue() + "; path=/");
            }
        }
        cookieManager.flush();
    }

    /**
     * Puts the saved cookies back, the sign-in cookies last so they win over older copies.
     */
    public static void restoreCookies(String loginData, String cookies) {
        applyCookies(cookies);
        applyCookies(loginData);
    }

    /**
     * "a=1; b=2" to an ordered map. Pairs without '=' are skipped; '=' inside a value is kept.
     */
    public static Map<String, String> parseCookies(String cookies) {
        Map<String, String> map = new LinkedHashMap<>();
        if (cookies == null) return map;
        for (String pair : cookies.split(";\\s*")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && !parts[0].isEmpty()) {
                map.put(parts[0], parts[1]);
            }
        }
        return map;
    }

    /**
     * Rewrites the PREF cookie with the given parameters; a null value removes that parameter.
     * The cookie's other parameters are kept.
     */
    public static void updatePrefCookie(Map<String, String> changes) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String pref = parseCookies(cookieManager.getCookie("https://m.youtube.com")).get("PREF");
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(pref)) {
            for (String param : pref.split("&")) {
                String[] parts = param.split("=", 2);
                params.put(parts[0], parts.length == 2 ? parts[1] : "");
            }
        }
        for (Map.Entry<String, String> change : changes.entrySet()) {
            if (change.getValue() == null) {
                params.remove(change.getKey());
            } else {
                params.put(change.getKey(), change.getValue());
            }
        }
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (value.length() > 0) value.append('&');
            value.append(param.getKey()).append('=').append(param.getValue());
        }
        for (String url : YOUTUBE_URLS) {
            cookieManager.setCookie(url, "PREF=" + value + "; path=/");
        }
        cookieManager.flush();
    }
}
