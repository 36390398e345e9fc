package com.dalletia.easydown.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalletia.easydown.R;
import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.model.YoutubeVideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * What the screens rest on: stored settings read back under the names the screens use,
 * the YouTube cookies kept for the WebViews and for yt-dlp, Common.startDownload's checks in order
 * (Wi-Fi only, settings not saved, asking about saved settings, a duplicate, offline) and the
 * login state from the token expiry dates.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CookieManager.getInstance().removeAllCookies(null);
        Common.inProgressIds.clear();
        CustomToast.currentToast = null;
    }

    /** The download checks read Room on their thread; each test starts with a database of its own. */
    @After
    public void tearDown() throws Exception {
        Common.inProgressIds.clear();
        TestApp.closeDatabase();
    }

    private void network(boolean wifi, boolean validated) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static YoutubeVideoItem video(String id) {
        YoutubeVideoItem item = new YoutubeVideoItem();
        item.setVideoId(id);
        item.setVideoTitle("Song");
        return item;
    }

    private static AppCompatActivity screen() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The toast text once the download check thread has handed its result to the UI thread. */
    private static String awaitToast() throws Exception {
        TestApp.idleUntil(10, () -> CustomToast.currentToast != null);
        assertNotNull("no toast", CustomToast.currentToast);
        return ((TextView) CustomToast.currentToast.findViewById(R.id.toast_message)).getText().toString();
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
    public void wifiOnlyBlocksBeforeTheSettingsSheet() {
        // Mobile data, Wi-Fi only on, download settings never saved (the player's download button).
        network(false, true);
        EzDownPreference.putBoolean(context, "KEY_WIFI_ONLY", true);
        AppCompatActivity activity = screen();
        boolean[] blocked = {false};
        Common.startDownloadWithListener(activity, video("v1"), () -> blocked[0] = true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(blocked[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("newDownloadSheet"));
    }

    @Test
    public void unsavedSettingsOpenTheNewDownloadSheet() {
        network(true, true);
        EzDownPreference.putBoolean(context, "KEY_WIFI_ONLY", true);
        AppCompatActivity activity = screen();
        Common.startDownload(activity, video("v1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("newDownloadSheet"));
    }

    @Test
    public void savedSettingsAreShownFirstUntilTheUserTicksDontAskAgain() {
        network(true, true);
        EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
        EzDownPreference.putBoolean(context, "KEY_CHECK_SAVED_SETTINGS", true);
        AppCompatActivity activity = screen();
        Common.startDownload(activity, video("v1"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_download_options_details));
        assertTrue(Common.inProgressIds.isEmpty());
        dialog.findViewById(R.id.ivDownload).performClick();
        assertFalse(EzDownPreference.getBoolean(context, "KEY_CHECK_SAVED_SETTINGS"));
    }

    @Test
    public void downloadAlreadyQueuedIsRefused() throws Exception {
        network(true, true);
        EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
        Common.inProgressIds.add("dup");
        Common.startDownload(screen(), video("dup"));

        assertEquals(context.getString(R.string.already_in_download_queue), awaitToast());
        assertTrue(Common.inProgressIds.contains("dup"));
    }

    @Test
    public void offlineDownloadIsRefusedAndLeavesNoIdBehind() throws Exception {
        // Connected behind a sign-in page: not validated counts as offline.
        network(true, false);
        EzDownPreference.putBoolean(context, "KEY_DOWNLOAD_SETTINGS_SAVED", true);
        Common.startDownload(screen(), video("v1"));

        assertEquals(context.getString(R.string.no_internet_connection), awaitToast());
        // A retry once online must not be taken for a duplicate.
        assertTrue(Common.inProgressIds.isEmpty());
    }

    @Test
    public void loginStateFollowsTheTokenExpiryDates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String inAnHour = format.format(new Date(System.currentTimeMillis() + 3_600_000));
        String anHourAgo = format.format(new Date(System.currentTimeMillis() - 3_600_000));
        // A guest: no dates stored.
        assertEquals(2, Common.getLoginState(context));
        EzDownPreference.saveAccessTokenExpireDate(context, inAnHour);
        assertEquals(2, Common.getLoginState(context));
        EzDownPreference.saveRefreshTokenExpireDate(context, "29991231");
        assertEquals(0, Common.getLoginState(context));
        // The access token ran out: still a member, whose token is to be refreshed.
        EzDownPreference.saveAccessTokenExpireDate(context, anHourAgo);
        assertEquals(1, Common.getLoginState(context));
        // A date without a time holds through the end of that day.
        EzDownPreference.saveAccessTokenExpireDate(context, new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()));
        assertEquals(0, Common.getLoginState(context));
    }
}
