/*
 * Drives IntroActivity under Robolectric to check its start gate and its update check. Most tests
 * build the screen without creating it and set its flags (initDone, clientReady, configReady,
 * updateChecked) or its appConfig directly. Each then triggers the gate through a callback, a
 * runnable or checkForUpdate, and reads navigating, the next started activity or the latest
 * dialog. Only the first test creates the activity against a local BackendServer, and it clears
 * BackendHosts.PROPERTY afterwards so later tests do not inherit that host. Preferences are
 * written through EzDownPreference before each call because the update branches read the skipped
 * version from them.
 */
package com.dalletia.easydown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;

import java.io.IOException;
import java.time.Duration;

import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.start.AppStartRun;
import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start's gate (four flags, or the 15 s timeout) and the update check's branches.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** An intro screen that is attached but not created, so no request leaves the test. */
    private static IntroActivity intro() {
        // get() without create() means onCreate never runs, so every flag keeps its default until
        // the test sets it.
        return Robolectric.buildActivity(IntroActivity.class).get();
    }

    /**
     * Builds a successful config whose only filled values are the update type and latest version,
     * so checkForUpdate decides on just these two.
     */
    private static AppConfigResponse config(String type, String latestVersion) {
        AppConfigResponse config = new AppConfigResponse();
        config.success = true;
        config.data = new AppConfigResponse.Data();
        config.data.update = new AppConfigResponse.UpdateInfo();
        config.data.update.type = type;
        config.data.update.latest_version = latestVersion;
        return config;
    }

    @Test
    public void firstStartRegistersTheClientAndAsksForPermissions() throws Exception {
        // Port 0 lets the system pick a free port, and useBackend points the app's requests at
        // this server.
        BackendServer server = BackendServer.start(0);
        AppStartRun.useBackend(server);
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            // The replies arrive on OkHttp's threads and come back through the main looper.
            Intent next = null;
            // Polls at most 100 rounds. Each round sleeps 50 ms of real time for the network
            // threads, then advances the main looper 100 ms, giving about 5 s of wall time before
            // giving up. The loop stops as soon as an activity start is recorded.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(intro).getNextStartedActivity();
            }

            // One client on the server and a stored client id show the registration reply was
            // handled before navigation.
            assertEquals(1, server.clients.size());
            assertFalse(EzDownPreference.getClientId(intro).isEmpty());
            assertNotNull(next);
            assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Runs in finally so a failed assertion still resets the host property and frees the
            // port.
            System.clearProperty(BackendHosts.PROPERTY);
            server.stop();
        }
    }

    @Test
    public void openGateLeadsToMainWhenTheFirstLaunchIsDone() {
        IntroActivity intro = intro();
        // With this preference set to true, the open gate takes the MainActivity branch instead of
        // PermissionActivity, which a fresh install reaches in the first test.
        EzDownPreference.putBoolean(intro, "KEY_IS_FIRST_LAUNCH", true);
        // All four flags are set by hand, so the gate needs only a trigger to open.
        intro.initDone = true;
        intro.clientReady = true;
        intro.configReady = true;
        intro.updateChecked = true;

        // A failed script fetch with a null call serves as the trigger that makes the activity
        // re-check its gate.
        new ScriptFetchCallback(intro).onFailure(null, new IOException("offline"));
        // Advances the main looper 500 ms so posted or delayed navigation runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void gateStaysShutWhileOneFlagIsMissing() {
        IntroActivity intro = intro();
        // updateChecked is left false, so the same failure trigger must not open the gate.
        intro.initDone = true;
        intro.clientReady = true;
        intro.configReady = true;

        new ScriptFetchCallback(intro).onFailure(null, new IOException("offline"));

        assertFalse(intro.navigating);
    }

    @Test
    public void timeoutOpensTheGateWhenNoConfigArrived() {
        IntroActivity intro = intro();

        // The timeout runnable is run directly instead of waiting out its delay. With no config
        // yet, it marks both config and update as done and navigates.
        new IntroStartupRunnable(intro, 4).run();

        assertTrue(intro.configReady);
        assertTrue(intro.updateChecked);
        assertTrue(intro.navigating);
    }

    @Test
    public void timeoutWaitsWhileTheUpdateDialogIsUnanswered() {
        IntroActivity intro = intro();
        // configReady already true with updateChecked false is read as an update dialog still
        // awaiting an answer, so the timeout does not navigate.
        intro.configReady = true;

        new IntroStartupRunnable(intro, 4).run();

        assertFalse(intro.navigating);
    }

    @Test
    public void forcedUpdateAlwaysAsksAndUpdateOpensTheStore() {
        IntroActivity intro = intro();
        // The skipped version equals the latest one, yet a FORCE update must still show the
        // dialog.
        EzDownPreference.putString(intro, "KEY_SKIPPED_UPDATE_VERSION", "2.0.0");
        intro.appConfig = config("FORCE", "2.0.0");

        IntroActivity.checkForUpdate(intro);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(intro.updateChecked);
        // A forced update expects the stored skipped version reset to an empty string. The null
        // default makes a missing key fail this check.
        assertEquals("", EzDownPreference.getString(intro, "KEY_SKIPPED_UPDATE_VERSION", null));

        // Clicking the dialog's right button starts the store intent and finishes the intro.
        dialog.findViewById(R.id.right_button).performClick();
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals("onestore://common/product/0001004769", store.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void optionalUpdateAsksForAVersionNotSkipped() {
        IntroActivity intro = intro();
        // Skipped 1.9.0 differs from latest 2.0.0, so an OPTIONAL update prompts, and
        // updateChecked stays false until the user answers.
        EzDownPreference.putString(intro, "KEY_SKIPPED_UPDATE_VERSION", "1.9.0");
        intro.appConfig = config("OPTIONAL", "2.0.0");

        IntroActivity.checkForUpdate(intro);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(intro.updateChecked);
    }

    @Test
    public void optionalUpdateOfTheSkippedVersionGoesStraightOn() {
        IntroActivity intro = intro();
        // The skipped version matches the latest, so no dialog appears and updateChecked is set at
        // once.
        EzDownPreference.putString(intro, "KEY_SKIPPED_UPDATE_VERSION", "2.0.0");
        intro.appConfig = config("OPTIONAL", "2.0.0");

        IntroActivity.checkForUpdate(intro);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(intro.updateChecked);
    }

    @Test
    public void laterOnAnOptionalUpdateRemembersTheVersion() {
        IntroActivity intro = intro();

        // Runs the dialog's later-answer action directly with version 2.0.0. Afterwards that
        // version is stored as skipped and the update flag is set.
        new IntroUpdateRunnable(intro, "2.0.0", 1).run();

        assertEquals("2.0.0", EzDownPreference.getString(intro, "KEY_SKIPPED_UPDATE_VERSION", ""));
        assertTrue(intro.updateChecked);
    }

    @Test
    public void noUpdateTypeCountsAsNone() {
        IntroActivity intro = intro();
        // A null update type is handled like no update: no dialog, and the gate's update flag is
        // set.
        intro.appConfig = config(null, "2.0.0");

        IntroActivity.checkForUpdate(intro);

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(intro.updateChecked);
    }
}
