package com.dalletia.easydown.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * What the screens of issue 7 rest on: stored settings read back under the names the screens use,
 * and the YouTube cookies kept for the WebViews and for yt-dlp.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Test
    public void preferencesReadBackUnderTheScreensNames() {
        // The download flow reads these flags; a missing flag is false.
        assertFalse(EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY"));
        EzDownPreference.putBoolean(context, "KEY_WIFI_ONLY", true);
        assertTrue(EzDownPreference.getBoolean(context, "KEY_WIFI_ONLY"));

        assertEquals("", EzDownPreference.getString(context, "KEY_SUBTITLE_LANG", ""));
        EzDownPreference.putString(context, "KEY_SUBTITLE_LANG", "ja");
        assertEquals("ja", EzDownPreference.getString(context, "KEY_SUBTITLE_LANG", ""));

        // A value of another type under the key gives the default instead of an exception.
        assertEquals(2000, EzDownPreference.getInt(context, 2000, "KEY_SUBTITLE_LANG"));

        EzDownPreference.putTheme(context, 2);
        assertEquals(2, EzDownPreference.getTheme(context));
        // A fresh install follows the system language (0); the start reads it before any screen
        // writes one.
        assertEquals(0, EzDownPreference.getLanguage(context));
        EzDownPreference.putLanguage(context, 3);
        assertEquals(3, EzDownPreference.getLanguage(context));
        assertEquals(3, EzDownPreference.detectLanguage(context));
    }

    @Test
    public void oldLanguageCodesMoveUpOnceToFreeSystemSetting() {
        // Before the migration 0 meant Korean; it becomes 1, and a second read keeps it.
        EzDownPreference.putInt(context, 0, "language");
        assertEquals(1, EzDownPreference.getLanguage(context));
        assertEquals(1, EzDownPreference.getLanguage(context));
    }

    @Test
    public void firstInviteCodeWinsAndExpiresAfterItsDate() {
        EzDownPreference.saveInviteCode(context, "FIRST", "2000-01-01");
        EzDownPreference.saveInviteCode(context, "SECOND", "2999-01-01");
        assertEquals("FIRST", EzDownPreference.getString(context, "invite_code", null));
        assertTrue(EzDownPreference.isInviteExpired(context));
    }

    @Test
    public void prefCookieCarriesLanguageAndThemeAndKeepsOtherParameters() {
        CookieManager.getInstance().setCookie("https://m.youtube.com", "PREF=tz=Asia.Seoul&f6=80000; path=/");
        // After a theme change to dark (1) and a language change to Japanese (3).
        YoutubeCookieHelper.setLanguageAndThemeCookie(1, 3);
        Map<String, String> cookies = YoutubeCookieHelper.parseCookies(CookieManager.getInstance().getCookie("https://m.youtube.com"));
        assertEquals("tz=Asia.Seoul&f6=400&hl=ja", cookies.get("PREF"));

        // The device theme (0) drops f6.
        EzDownPreference.putTheme(context, 0);
        YoutubeCookieHelper.applyThemeFromPreference(context);
        cookies = YoutubeCookieHelper.parseCookies(CookieManager.getInstance().getCookie("https://m.youtube.com"));
        assertEquals("tz=Asia.Seoul&hl=ja", cookies.get("PREF"));
    }

    @Test
    public void signInCookiesAreSavedRestoredAndWrittenForYtDlp() throws Exception {
        CookieManager.getInstance().setCookie("https://m.youtube.com", "SID=abc=1; path=/");
        CookieManager.getInstance().setCookie("https://m.youtube.com", "VISITOR_INFO1_LIVE=v1; path=/");
        YoutubeCookieHelper.syncCookies(context);
        assertEquals("SID=abc=1", EzDownPreference.getYoutubeLoginData(context));
        assertTrue(EzDownPreference.getYoutubeCookies(context).contains("VISITOR_INFO1_LIVE=v1"));

        // A cleared WebView gets the saved sign-in back at the next start.
        CookieManager.getInstance().removeAllCookies(null);
        assertNull(YoutubeCookieHelper.parseCookies(CookieManager.getInstance().getCookie("https://m.youtube.com")).get("SID"));
        YoutubeCookieHelper.restoreCookies(EzDownPreference.getYoutubeLoginData(context), EzDownPreference.getYoutubeCookies(context));
        String webViewCookies = CookieManager.getInstance().getCookie("https://m.youtube.com");
        assertEquals("abc=1", YoutubeCookieHelper.parseCookies(webViewCookies).get("SID"));

        // The WebView cookies become the Netscape cookie file handed to yt-dlp with --cookies.
        File cookieFile = SharedMetaExtractor.writeCookieFile(context, webViewCookies);
        String text = new String(Files.readAllBytes(cookieFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("# Netscape HTTP Cookie File"));
        assertTrue(text.contains(".youtube.com\tTRUE\t/\tFALSE\t0\tSID\tabc=1\n"));
    }

    @Test
    public void trashFilterTakesEveryFileOfOneDownload() {
        PrefixFilenameFilter filter = new PrefixFilenameFilter("Song [abc123]");
        assertTrue(filter.accept(null, "Song [abc123].mp4"));
        assertTrue(filter.accept(null, "Song [abc123].ko.srt"));
        assertFalse(filter.accept(null, "Other Song [abc123].mp4"));
    }
}
