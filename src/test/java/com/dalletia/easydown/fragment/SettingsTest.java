package com.dalletia.easydown.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.IntroActivity;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.YoutubeCookieHelper;
import com.dalletia.easydown.common.YtDlpUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;

/**
 * The settings screens from MainActivity's drawer: each row opens its screen, Apply's language and
 * theme take effect at the next start, the search-history toggle and the system settings
 * shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The yt-dlp self-update is not part of these jobs.
        YtDlpUpdater.updateStarted = true;
        // Activities that earlier tests left undestroyed stay in AppCompat's process-wide list,
        // which a night mode change would recreate; they are no part of these starts.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    /** The night mode is the process's; later tests start without it. */
    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drawer "Settings", as a user taps it; the menu shows in tab 2's settings container. */
    private static SettingsMainFragment openSettings(MainActivity main) {
        main.navigateToMenu(main.binding.settingsMenu);
        idle();
        return ((EzdownFragment) main.currentFragment).settingsFragment;
    }

    private static GeneralSettingsFragment openGeneralSettings(MainActivity main) {
        SettingsMainFragment menu = openSettings(main);
        menu.binding.secondItemLayout.performClick();
        idle();
        return (GeneralSettingsFragment) menu.getParentFragmentManager().findFragmentById(R.id.settingsContainer);
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsMainFragment menu = openSettings(main);

        menu.binding.secondItemLayout.performClick();
        idle();
        GeneralSettingsFragment general = (GeneralSettingsFragment) menu.getParentFragmentManager().findFragmentById(R.id.settingsContainer);
        assertTrue(general.binding.languageSpinner.isShown());

        general.binding.backButton.performClick();
        idle();
        menu.binding.firstItemLayout.performClick();
        idle();
        assertTrue(menu.getParentFragmentManager().findFragmentById(R.id.settingsContainer) instanceof DownloadSettingsFragment);
    }

    @Test
    public void applyGivesTheChosenLanguageAndThemeAfterTheNextStart() {
        // Light and English first, then dark and Korean (spinner positions as listed on screen).
        int[][] choices = {{2, 2}, {1, 1}};
        String[] languages = {"en", "ko"};
        String[] youtubeThemes = {"80000", "400"};
        int[] uiModes = {Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_YES};
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 2; i++) {
            GeneralSettingsFragment general = openGeneralSettings(controller.get());
            general.binding.languageSpinner.setSelection(choices[i][0]);
            general.binding.modeSpinner.setSelection(choices[i][1]);
            idle();
            assertTrue(general.binding.applyButton.isEnabled());
            general.binding.applyButton.performClick();
            assertTrue(controller.get().isFinishing());
            controller.pause().stop().destroy();

            // The next start: the launcher screen takes the pending change, YouTube's settings
            // pages get their time, then the main screen opens.
            ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).create();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
            intro.destroy();
            controller = Robolectric.buildActivity(MainActivity.class).setup();

            Configuration config = controller.get().getResources().getConfiguration();
            assertEquals(languages[i], config.getLocales().get(0).getLanguage());
            assertEquals(uiModes[i], config.uiMode & Configuration.UI_MODE_NIGHT_MASK);
            Map<String, String> cookies = YoutubeCookieHelper.parseCookies(CookieManager.getInstance().getCookie("https://m.youtube.com"));
            String pref = cookies.get("PREF");
            assertTrue(pref, pref.contains("hl=" + languages[i]) && pref.contains("f6=" + youtubeThemes[i]));
        }
    }

    @Test
    public void historyToggleKeepsItsStoredValueOnAnUntouchedApply() {
        for (boolean stored : new boolean[] {true, false}) {
            EzDownPreference.putBoolean(context, "KEY_SAVE_SEARCH_HISTORY", stored);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            GeneralSettingsFragment general = openGeneralSettings(main);
            assertEquals(stored, general.binding.autoSaveToggleImage.isSelected());
            assertEquals(main.getString(stored ? R.string.allow : R.string.deny), general.binding.autoSaveStatusText.getText().toString());

            // Another setting changes, the toggle is left as it is.
            general.binding.languageSpinner.setSelection(2);
            idle();
            general.binding.applyButton.performClick();

            assertEquals(stored, EzDownPreference.getSaveSearchHistory(context));
        }
    }

    @Test
    public void returningFromASystemSettingsScreenLeavesTheScreenUsable() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GeneralSettingsFragment general = openGeneralSettings(main);

        general.binding.notiToggleImage.performClick();
        assertEquals(View.VISIBLE, general.binding.saveOverlay.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // The system screen covers the app, then the user comes back.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(View.GONE, general.binding.saveOverlay.getVisibility());
        assertTrue(main.binding.bottomNavigation.isEnabled());
        general.binding.backButton.performClick();
        idle();
        assertFalse(general.isAdded());
    }
}
