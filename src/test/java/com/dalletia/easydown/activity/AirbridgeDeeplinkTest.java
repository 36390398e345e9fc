package com.dalletia.easydown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.dalletia.easydown.retrofit.BackendHosts;
import backend.BackendServer;

/** The app's calls into the airbridge stand-in: the start's deep link and the invite link's failure path. */
@RunWith(RobolectricTestRunner.class)
public class AirbridgeDeeplinkTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(BackendHosts.PROPERTY, server.url());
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

    @Test
    public void failedInviteLinkTellsTheUser() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).create().start().resume().get();
        Common.shareInviteLink(activity, "ABC123", "20991231", "1", null, null, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(CustomToast.currentToast);
        TextView message = CustomToast.currentToast.findViewById(R.id.toast_message);
        assertEquals("링크 생성에 실패했습니다.", message.getText().toString());
    }
}
