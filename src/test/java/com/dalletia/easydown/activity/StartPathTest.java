/*
 * Drives a cold start through the real launcher intent against an in-process backend server, and
 * checks that the launcher activity hands off to MainActivity on its home tab. The backend is
 * registered with AppStartRun before any activity is built. The finally block clears the host
 * property and stops the server whatever the outcome.
 */
package com.dalletia.easydown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.fragment.HomeFragment;

import java.time.Duration;

import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.start.AppStartRun;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** The start's path for a returning user: the launcher activity opens MainActivity on its home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void returningUserGoesFromTheLauncherToMain() throws Exception {
        BackendServer server = BackendServer.start(0);
        AppStartRun.useBackend(server);
        try {
            Application app = RuntimeEnvironment.getApplication();
            EzDownPreference.putBoolean(app, "KEY_IS_FIRST_LAUNCH", true);
            // Notification, battery-optimization and overlay permissions are all granted up front,
            // so the start path under test is not one that stops to ask for them.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            ShadowSettings.setCanDrawOverlays(true);

            // The launcher's intent: the manifest's MAIN/LAUNCHER activity.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launch intent is checked to resolve to IntroActivity before it is built.
            assertEquals(IntroActivity.class.getName(), launch.getComponent().getClassName());
            Activity intro = Robolectric.buildActivity(IntroActivity.class, launch).setup().get();
            // The replies arrive on OkHttp's threads and come back through the main looper.
            Intent next = null;
            // The loop polls at most 100 times, each with a 50 ms real sleep so OkHttp's threads
            // can answer, then 100 ms of simulated main-looper time. That is at most about 5 s of
            // wall time and 10 s of looper time before next stays null and the assertion below
            // fails.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(intro).getNextStartedActivity();
            }

            assertNotNull(next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(intro.isFinishing());
            // The backend must have recorded exactly one entry in its clients list during the
            // start.
            assertEquals(1, server.clients.size());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, main.currentTab);
            assertTrue(main.currentFragment instanceof HomeFragment);
        } finally {
            // The property is cleared before the server stops, so later tests in the same JVM do
            // not resolve to a stopped server.
            System.clearProperty(BackendHosts.PROPERTY);
            server.stop();
        }
    }
}
