/*
 * Before each test, starts a local backend server and points the app at it; afterwards, clears the
 * system property named by BackendHosts and stops the server. The test launches IntroActivity with
 * a VIEW intent carrying an ezdown: link and checks, after create alone, that the activity holds
 * the same Uri in deepLinkUri.
 */
package com.dalletia.easydown.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.start.AppStartRun;
import backend.BackendServer;

/** The app's call into the airbridge stand-in at the start: the deep link (the invite link: SiteLoginTest). */
@RunWith(RobolectricTestRunner.class)
public class AirbridgeDeeplinkTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        AppStartRun.useBackend(server);
    }

    @After
    public void stopBackend() {
        System.clearProperty(BackendHosts.PROPERTY);
        server.stop();
    }

    @Test
    public void startDeepLinkReachesIntroActivity() {
        Uri link = Uri.parse("ezdown://intro.start?target=shorts");
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).create().get();
        assertEquals(link, activity.deepLinkUri);
    }
}
