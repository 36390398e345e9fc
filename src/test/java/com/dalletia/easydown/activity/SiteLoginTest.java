/*
 * Runs MainActivity against a local BackendServer and calls the site's "ezlab" JavaScript
 * interface directly, as the web page would. setUp builds the activity, opens My page and takes
 * the interface registered on the WebView. tearDown clears the host property, stops the server and
 * closes the test database. siteLogin does the HTTP login on the server, hands the tokens to
 * onLogin and waits for the drawer's name; later tests build on that member to check downloads,
 * the library's sort order across a network loss, and the invite share. TestApp.waitUntil polls
 * with a description and a limit because replies arrive from background threads.
 */
package com.dalletia.easydown.activity;

import static com.dalletia.easydown.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Looper;

import com.dalletia.easydown.TestApp;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.SortBottomSheetDialog;
import com.dalletia.easydown.common.StartDownloadRunnable;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.fragment.EzDownDownloadFragment;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.OfflineSecondFragment;
import com.dalletia.easydown.model.YoutubeVideoItem;
import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.retrofit.response.DownloadFilesResponse;
import com.dalletia.easydown.retrofit.response.LoginResponse;
import com.dalletia.easydown.service.DownloadService;
import com.dalletia.easydown.start.AppStartRun;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

/** The EzDown site's ezlab bridge from MainActivity's My page: the site login and the invite share. */
@RunWith(RobolectricTestRunner.class)
public class SiteLoginTest {
    private BackendServer server;
    private MainActivity main;
    /**
     * Taken from the WebView's registered interfaces, so the tests call exactly what the page
     * would.
     */
    private EzdownFragment.EzlabJavascriptInterface ezlab;

    @Before
    public void setUp() throws Exception {
        // Marking the yt-dlp update as started keeps setup from launching it.
        YtDlpUpdater.updateStarted = true;
        server = BackendServer.start(0);
        AppStartRun.useBackend(server);
        // The activity is fully set up against the server before the drawer is used.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer → My page: the EzDown tab shows the site, which reaches the app through "ezlab".
        main.navigateToMenu(main.binding.myPageMenu);
        // Runs the posted work that shows My page before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        EzdownFragment ezdown = (EzdownFragment) main.currentFragment;
        ezlab = (EzdownFragment.EzlabJavascriptInterface) shadowOf(ezdown.binding.webView).getJavascriptInterface("ezlab");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(BackendHosts.PROPERTY);
        server.stop();
        TestApp.closeDatabase();
    }

    /** The site signs the member in at the stand-in's /auth/login and hands the tokens to onLogin. */
    private BackendServer.Member siteLogin(long points) throws Exception {
        // The login runs on the test thread over plain HttpURLConnection, outside the app, the way
        // the site signs in.
        HttpURLConnection login = (HttpURLConnection) new URL(server.url() + "/auth/login").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        // The server keys the new member by the code in this body, and that code is used to look
        // the member up right after.
        login.getOutputStream().write("{\"type\":\"GOOGLE\",\"code\":\"site-code\"}".getBytes(StandardCharsets.UTF_8));
        LoginResponse tokens = new Gson().fromJson(new InputStreamReader(login.getInputStream(), StandardCharsets.UTF_8), LoginResponse.class);
        BackendServer.Member member = server.members.get("site-code");
        // Points are set on the server record before onLogin, so the profile the app fetches
        // afterwards carries them.
        member.points = points;
        ezlab.onLogin(tokens.data.access_token, tokens.data.refresh_token, "client-1");
        // The drawer shows the member id as the name once the app has loaded the profile, which
        // proves onLogin's tokens worked.
        waitUntil("the member's name", 60, () -> member.id.equals(main.binding.userNameText.getText().toString()));
        return member;
    }

    @Test
    public void siteLoginEndsAsAMemberWithNameAndPoints() throws Exception {
        siteLogin(1500);
        assertEquals(0, Common.getLoginState(main));
        // The 1500 points appear with a grouping comma and a P suffix, as "1,500P".
        waitUntil("the points", 60, () -> "1,500P".equals(main.binding.sidebarPointText.getText().toString()));
    }

    /** The library's Videos tab, as the drawer's library entry opens it. */
    private OfflineSecondFragment library() {
        // Returns null until the download fragment exists, so waitUntil conditions can poll
        // without failing.
        EzDownDownloadFragment downloads = ((EzdownFragment) main.currentFragment).downloadFragment;
        return downloads == null ? null : downloads.offlineSecondFragment;
    }

    @Test
    public void downloadsAfterSiteLoginReachTheServerAndTheLibrary() throws Exception {
        BackendServer.Member member = siteLogin(0);
        // Serves a 32 KiB body of zero bytes, and both clip URLs point at this server.
        HttpServer files = TestApp.serveClip(new byte[32 * 1024]);
        AppStartRun.playPhone(main);
        main.navigateToMenu(main.binding.libraryMenu);
        waitUntil("the library", 10, () -> library() != null && library().binding != null);
        ServiceController<DownloadService> service = null;
        try {
            for (String id : new String[] {"clip1", "clip2"}) {
                YoutubeVideoItem item = new YoutubeVideoItem();
                item.setVideoId(id);
                item.setVideoTitle(id);
                item.setSourceUrl(TestApp.url(files, "/" + id + ".mp4"));
                // The runnable only records a service start. That intent is then fed to a service
                // controller by hand, because Robolectric does not run started services on its
                // own.
                new StartDownloadRunnable(main, item, id, "720", Common.getDownloadDir(main).getAbsolutePath(), "mp4", "m4a", "").run();
                Intent start = shadowOf(main.getApplication()).getNextStartedService();
                // The first intent creates the service, and the second reuses the same instance
                // with a new intent, as a second start would.
                service = service == null ? Robolectric.buildService(DownloadService.class, start).create() : service.withIntent(start);
                service.startCommand(0, id.length());
            }
            // The server records each download the app reports for the member, so a size of 2
            // means both were posted.
            waitUntil("POST /v2/downloads", 60, () -> member.downloads.size() == 2);
            // No manual refresh: each finished download has the library ask the backend 2 s later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitUntil("both rows in the Videos tab", 30, () -> library().groupedAdapter.getAllItems().size() == 2);
            // Sorting the ids makes the check independent of which download finished first.
            assertEquals(Arrays.asList("clip1", "clip2"), library().groupedAdapter.getAllItems().stream()
                    .map(row -> row.videoId).sorted().collect(Collectors.toList()));
        } finally {
            // Cleanup runs in finally, and stop(0) closes the file server without waiting.
            if (service != null) service.destroy();
            files.stop(0);
        }
    }

    /** A file downloaded earlier: the member's row at the backend, and the file on this phone. */
    private DownloadFilesResponse.FileItem downloaded(String title, double createdAt) throws Exception {
        // Builds the backend row and an empty matching file named "Title [id].mp4", for example
        // "Alpha [alpha].mp4". createdAt also serves as the download id.
        DownloadFilesResponse.FileItem file = new DownloadFilesResponse.FileItem();
        file.title = title;
        file.video_id = title.toLowerCase();
        file.video_format = "mp4";
        file.mo_download_id = (int) createdAt;
        file.mo_created_at = createdAt;
        new File(Common.getDownloadDir(main), title + " [" + file.video_id + "].mp4").createNewFile();
        return file;
    }

    private List<String> titles() {
        return library().groupedAdapter.getAllItems().stream().map(row -> row.title).collect(Collectors.toList());
    }

    @Test
    public void aNetworkReturnReloadsAMembersListInItsSortOrder() throws Exception {
        BackendServer.Member member = siteLogin(0);
        AppStartRun.playPhone(main);
        // The directory must exist before downloaded() creates files in it.
        Common.getDownloadDir(main).mkdirs();
        member.downloads.add(downloaded("Alpha", 1));
        member.downloads.add(downloaded("Beta", 2));
        main.navigateToMenu(main.binding.libraryMenu);
        waitUntil("the library", 10, () -> library() != null && library().binding != null);
        // The default order is newest first by mo_created_at, so Beta (2) comes before Alpha (1).
        waitUntil("the newest first", 30, () -> titles().equals(Arrays.asList("Beta", "Alpha")));
        // The sort sheet: Title, then its title line applies it.
        library().binding.sortButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortBottomSheetDialog sheet = (SortBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag("sortCustomSheet");
        // The second radio child is the Title option. It takes effect only when the sheet's title
        // line is clicked next.
        sheet.radioGroup.getChildAt(1).performClick();
        sheet.binding.titleText.performClick();
        waitUntil("the rows by title", 30, () -> titles().equals(Arrays.asList("Alpha", "Beta")));

        // Offline, the cached rows stay by title; back online, the list is asked for again by title.
        member.downloads.add(downloaded("Aaron", 3));
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        // Calling onLost on every registered network callback acts as a network loss.
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onLost(network));
        // Waits for the library's loading flag after the loss, then checks that only the two
        // cached rows remain, still by title.
        waitUntil("the cached rows", 30, () -> library().loading);
        assertEquals(Arrays.asList("Alpha", "Beta"), titles());
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(network));
        // Aaron (3) is newest, so newest-first would give Aaron, Beta, Alpha. Aaron, Alpha, Beta
        // proves the reload kept the Title order.
        waitUntil("the new list by title", 30, () -> titles().equals(Arrays.asList("Aaron", "Alpha", "Beta")));
    }

    @Test
    public void inviteInfoOpensAChooserWithTheLink() throws Exception {
        // The invite data is passed as a JSON string, as the page would send it.
        ezlab.getInviteInfo("{\"invite_code\":\"ABC123\",\"expired_date\":\"20991231\"}");
        // Runs the posted chooser start so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, and its text is a link whose deeplink_url parameter
        // carries the app's invite deep link with the code and expiry date.
        Uri link = Uri.parse(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("ezdown://intro.start?target=invite&code=ABC123&expired_date=20991231", link.getQueryParameter("deeplink_url"));
        assertEquals("invite", link.getQueryParameter("channel"));
        assertTrue(link.toString().startsWith("https://onesto.re/0001004769?"));
    }
}
