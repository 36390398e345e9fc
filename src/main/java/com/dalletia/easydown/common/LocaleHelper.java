/*
 * Builds a Context whose resources use the language from EzDownPreference.detectLanguage: 2 gives
 * English, 3 Japanese, 4 Chinese for Taiwan, and any other value Korean. It also makes that locale
 * the process-wide default.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

    public static Context createLocalizedContext(Context baseContext) {
        int language = EzDownPreference.detectLanguage(baseContext);

        String langCode;
        String countryCode = "";

        if (2 == language) {
            langCode = "en";
        } else if (3 == language) {
            langCode = "ja";
        } else if (4 == language) {
            langCode = "zh";
            countryCode = "TW";
        } else {
            langCode = "ko";
        }

        Locale locale = new Locale(langCode, countryCode);
        Locale.setDefault(locale);

        // A new Configuration acts as a delta, so only the locale overrides the base context's
        // settings.
        Configuration config = new Configuration();
        config.setLocale(locale);

        return baseContext.createConfigurationContext(config);
    }
}
