/*
 * Checks MainActivity's intent routing and its drawer under Robolectric. Before each test one
 * activity is fully set up; the test then calls handleIntent or navigateToMenu directly and reads
 * currentTab, currentFragment and ezdownSubScreen. handleIntent returns true when it acted, and it
 * consumes what it acted on, so a repeated intent is ignored.
 */
package com.dalletia.easydown.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.ShortsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * handleIntent's routing: a deep link, a push and a shared YouTube link.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // The yt-dlp self-update is not part of these jobs.
        YtDlpUpdater.updateStarted = true;
        // setup() runs create, start and resume, so the first tab is already showing when each
        // test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void deepLinkOpensItsTargetOnce() {
        // The deep link arrives as an extra, and its target query value picks the tab, here tab 1
        // with ShortsFragment.
        Intent intent = new Intent().putExtra("airbridge_deeplink_uri", "ezdown://intro.start?target=shorts");

        assertTrue(main.handleIntent(intent));

        assertEquals(1, main.currentTab);
        assertTrue(main.currentFragment instanceof ShortsFragment);
        // The extra is removed once handled, so delivering the same intent again does not reopen
        // the target.
        assertNull(intent.getStringExtra("airbridge_deeplink_uri"));
    }

    @Test
    public void pushOpensHomeAndAnInvitePushTheInviteScreen() {
        // Starting from tab 3 proves that the push is what moves the screen to tab 0.
        main.showTab(3, null);
        assertTrue(main.handleIntent(new Intent().putExtra("push_type", "NOTICE")));
        assertEquals(0, main.currentTab);

        // APP_INVITE goes to the EzDown tab (2) with sub-screen 6 instead of home.
        assertTrue(main.handleIntent(new Intent().putExtra("push_type", "APP_INVITE")));
        assertEquals(2, main.currentTab);
        assertEquals(6, main.ezdownSubScreen);
    }

    @Test
    public void sharedYoutubeLinkGoesToTheLibrary() {
        // The shared text has words before the link, so the handler has to find the link inside
        // the text.
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "watch https://youtu.be/dQw4w9WgXcQ");

        assertTrue(main.handleIntent(share));

        assertEquals(2, main.currentTab);
        assertEquals(1, main.ezdownSubScreen);
        assertTrue(main.currentFragment instanceof EzdownFragment);
        // The share is consumed, so the same intent is not handled twice.
        assertNull(share.getAction());
        // The action was cleared on the first call, so a second call finds nothing to do and
        // returns false.
        assertFalse(main.handleIntent(share));
    }

    @Test
    public void eachEzdownDrawerEntryOpensItsScreen() {
        // From home, an entry switches to the EzDown tab and shows its screen once posted work ran.
        main.navigateToMenu(main.binding.settingsMenu);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast holds because the drawer entry swapped the current fragment to the EzDown tab.
        EzdownFragment ezdown = (EzdownFragment) main.currentFragment;
        assertEquals(2, main.ezdownSubScreen);
        assertEquals(View.VISIBLE, ezdown.binding.settingsContainer.getVisibility());

        // On the EzDown tab, entries switch the screen in place.
        main.navigateToMenu(main.binding.libraryMenu);
        // Each entry maps to one sub-screen index and container, for example library to 1 with the
        // download container, and notice to 0 with the web container.
        assertEquals(1, main.ezdownSubScreen);
        assertEquals(View.VISIBLE, ezdown.binding.downloadContainer.getVisibility());
        main.navigateToMenu(main.binding.qnaMenu);
        assertEquals(4, main.ezdownSubScreen);
        assertEquals(View.VISIBLE, ezdown.binding.supportContainer.getVisibility());
        main.navigateToMenu(main.binding.pricingMenu);
        assertEquals(3, main.ezdownSubScreen);
        assertEquals(View.VISIBLE, ezdown.binding.versionInfoContainer.getVisibility());
        main.navigateToMenu(main.binding.downloadHistoryMenu);
        assertEquals(5, main.ezdownSubScreen);
        assertEquals(View.VISIBLE, ezdown.binding.playlistContainer.getVisibility());
        main.navigateToMenu(main.binding.noticeMenu);
        assertEquals(0, main.ezdownSubScreen);
        assertEquals(View.VISIBLE, ezdown.binding.webContainer.getVisibility());
    }
}
