package com.dalletia.easydown.host;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the part of the system WebView APK that androidx.webkit reaches: Robolectric, the
 * app's host here, ships no WebView APK, so WebSettingsCompat's algorithmic darkening (which a
 * phone's WebView provides on API 33 and up) is kept per WebSettings here. Registered in
 * src/test/resources/robolectric.properties.
 */
@Implements(value = WebSettingsCompat.class, isInAndroidSdk = false)
public class ShadowWebSettingsCompat {
    private static final Map<WebSettings, Boolean> DARKENING = new WeakHashMap<>();

    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        DARKENING.put(settings, allow);
    }

    @Implementation
    protected static boolean isAlgorithmicDarkeningAllowed(WebSettings settings) {
        return Boolean.TRUE.equals(DARKENING.get(settings));
    }
}
