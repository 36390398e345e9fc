/*
 * Robolectric tests that start MainActivity at a fixed phone size and drive the home feed,
 * category strip, channel shortcuts, subscription pages and search history. Page data goes in
 * through the objects each fragment's web view registers under "EzDown", as a page script would
 * call them. Each test then drains the main looper with idle() and reads the laid-out rows, the
 * started intents and the child fragment managers' contents. Taps go through the activity's
 * dispatchTouchEvent, so real hit-testing decides which view gets them, and the login and
 * popular-video singletons are reset after every test.
 */
package com.dalletia.easydown.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.PlayerActivity;
import com.dalletia.easydown.activity.SearchInputActivity;
import com.dalletia.easydown.adapter.SearchHistoryAdapter;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.repository.PopularVideoRepository;
import com.dalletia.easydown.retrofit.response.SearchListResponse;
import com.dalletia.easydown.start.AppStartRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The home, channel, subscription and search lists from MainActivity, with the YouTube pages
 * played through the fragments' own "EzDown" bridges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeListsTest {
    /**
     * Two videos in the JSON shape the home and hype bridges take; vid2 is the second row, the one
     * the home test taps.
     */
    private static final String VIDEOS = "{\"videoList\":["
            + "{\"videoId\":\"vid1\",\"videoTitle\":\"First clip\",\"author\":\"Alice\",\"lengthText\":\"3:15\"},"
            + "{\"videoId\":\"vid2\",\"videoTitle\":\"Second clip\",\"author\":\"Bob\",\"lengthText\":\"4:20\"}]}";

    /**
     * The controller is kept so that tests can drive lifecycle steps such as pause and resume on
     * the same activity.
     */
    private ActivityController<MainActivity> activity;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        YtDlpUpdater.updateStarted = true;
        AppStartRun.playPhone(RuntimeEnvironment.getApplication());
        // setup() runs create through resume and a first layout, so the home page exists before
        // idle() flushes the work it posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        main = activity.get();
        idle();
    }

    /** The login state and the popular videos are singletons that outlive a test. */
    @After
    public void tearDown() {
        // Without these resets the next test's activity would start logged in or with popular rows
        // left from the hype test.
        YoutubeLoginStatusManager.getInstance().setLoggedIn(false);
        PopularVideoRepository.getInstance().items = new ArrayList<>();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted fragment transactions and adapter
        // updates from the bridges have taken effect before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment homePage() {
        // The home tab's page sits in the current fragment's child manager under home_container,
        // and the tests see it change between HomeMainFragment, HomeSubFragment and
        // HomeHypeFragment.
        return main.currentFragment.getChildFragmentManager().findFragmentById(R.id.home_container);
    }

    private static HomeMainFragment.HomeJavascriptInterface bridge(HomeMainFragment home) {
        // The shadow web view hands back the object registered under "EzDown", so the tests call
        // the same methods the page's script would.
        return (HomeMainFragment.HomeJavascriptInterface) shadowOf(home.binding.webView).getJavascriptInterface("EzDown");
    }

    /** The titles of the rows the list has laid out. */
    private static ArrayList<String> shownTitles(RecyclerView list) {
        ArrayList<String> titles = new ArrayList<>();
        // Only laid-out children are read, so this lists the rows that fit the configured height
        // rather than the adapter's full count; each row's title is in message_text.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.message_text)).getText().toString());
        }
        return titles;
    }

    /** A finger's tap in the middle of the view, through the activity's window. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: a view at (0, 200) that is 360 by 100 px gives
        // (180, 250).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point make a tap rather than a long press.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void homeFeedRowsShowTheirTitlesAndATapPlaysTheVideo() {
        HomeMainFragment home = (HomeMainFragment) homePage();
        // The rows appear only after the idle() that follows, because the bridge's update reaches
        // the list through the main looper.
        bridge(home).initVideoListHome(VIDEOS);
        idle();

        RecyclerView list = home.binding.videoRecyclerView;
        assertEquals(Arrays.asList("First clip", "Second clip"), shownTitles(list));
        // Tapping the second row's title must play vid2, and the intent's play URL is built from
        // that id.
        tap(list.getChildAt(1).findViewById(R.id.message_text));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.youtube.com/watch?v=vid2", started.getStringExtra("key_youtube_play_url"));
    }

    @Test
    public void categoryListFillsTheTabStrip() {
        HomeMainFragment home = (HomeMainFragment) homePage();
        bridge(home).getCategoryList("[\"Music\",\"Gaming\"]");
        idle();

        // Two categories give three items, so the strip holds one tab ahead of them; that tab at
        // child 0 is the one the shortcut test taps, and "Music" sits at child 1.
        assertEquals(3, home.binding.tabRecyclerView.getAdapter().getItemCount());
        assertEquals("Music", ((TextView) home.binding.tabRecyclerView.getChildAt(1).findViewById(R.id.textView_title)).getText().toString());
    }

    @Test
    public void channelShortcutsShowTheirChannelAndHypeThePopularRows() {
        LinearLayout[] shortcuts = {main.binding.musicChannel, main.binding.liveChannel, main.binding.gamingChannel,
                main.binding.sportsChannel, main.binding.learningChannel, main.binding.podcastChannel};
        String[] urls = {"https://m.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ",
                "https://m.youtube.com/channel/UC4R8DWoMoI7CAwX8_LjQHig", "https://m.youtube.com/gaming",
                "https://m.youtube.com/channel/UCEgdi0XIXXZ-qJOFPf4JSKw",
                "https://m.youtube.com/channel/UCtFRv9O2AHqOZjjynzrv-xg", "https://m.youtube.com/podcasts"};
        // The home page's bridge stores the popular videos that the hype page lists; the strip's
        // first tab opens the drawer with the shortcuts.
        HomeMainFragment home = (HomeMainFragment) homePage();
        // The substring keeps only the array, from the first '[' up to the closing '}', since
        // updatePopularVideos takes the bare list.
        bridge(home).updatePopularVideos(VIDEOS.substring(VIDEOS.indexOf('['), VIDEOS.length() - 1));
        bridge(home).getCategoryList("[\"Music\"]");
        idle();
        tap(home.binding.tabRecyclerView.getChildAt(0));
        // Each shortcut swaps the home page for a HomeSubFragment, whose url field and the web
        // view's last loaded URL must both equal the matching entry of urls.
        for (int i = 0; i < shortcuts.length; i++) {
            shortcuts[i].performClick();
            idle();
            HomeSubFragment channel = (HomeSubFragment) homePage();
            assertEquals(urls[i], channel.url);
            assertEquals(urls[i], shadowOf(channel.binding.webView).getLastLoadedUrl());
        }

        // The hype shortcut shows HomeHypeFragment, whose rows must be the popular videos stored
        // through the bridge above.
        main.binding.hypeChannel.performClick();
        idle();
        HomeHypeFragment hype = (HomeHypeFragment) homePage();
        assertEquals(Arrays.asList("First clip", "Second clip"), shownTitles(hype.binding.recyclerView));

        // From another tab, a shortcut goes back to home and loads its channel there.
        main.binding.shortsTab.performClick();
        idle();
        // This click comes while the shorts tab is current, and after idle() the home page must be
        // a HomeSubFragment for the first shortcut's URL.
        main.binding.musicChannel.performClick();
        idle();
        assertEquals(urls[0], ((HomeSubFragment) homePage()).url);
    }

    /** The subscriptions page's "EzDown" bridge. */
    private static SubscribeFirstFragment.SubscribeJavascriptInterface bridge(Fragment first) {
        // The overload for the subscriptions page; the cast fails unless the fragment in the
        // container is a SubscribeFirstFragment.
        return (SubscribeFirstFragment.SubscribeJavascriptInterface)
                shadowOf(((SubscribeFirstFragment) first).binding.webView).getJavascriptInterface("EzDown");
    }

    @Test
    public void subscriptionsWithoutChannelsOrVideosShowTheEmptyStateUntilALoginOrLogout() {
        // Logged in before the tab opens, so the container starts with the first page, which the
        // bridge lookup below casts.
        YoutubeLoginStatusManager.getInstance().setLoggedIn(true);
        main.binding.subscribeTab.performClick();
        idle();
        SubscribeFragment subscribe = (SubscribeFragment) main.currentFragment;
        FragmentManager pages = subscribe.getChildFragmentManager();
        SubscribeFirstFragment.SubscribeJavascriptInterface page = bridge(pages.findFragmentById(R.id.subscribeEmptyLayout));

        // An empty channel list together with an empty video list makes the first page give way to
        // SubscribeEmptyFragment in the same container.
        page.setSubscriptionList("{\"channelList\":[]}");
        page.initVideoListWithShorts("{\"videoList\":[]}");
        idle();

        Fragment empty = pages.findFragmentById(R.id.subscribeEmptyLayout);
        assertTrue(empty instanceof SubscribeEmptyFragment);
        TextView line = empty.requireView().findViewById(R.id.tv_text1);
        assertEquals(main.getString(R.string.youtube_subscribe_does_not_exist), line.getText().toString());
        // isShown and a height above zero show that the message is laid out and visible, not just
        // set.
        assertTrue(line.isShown() && line.getHeight() > 0);

        // Log in, and back from the login page: a new first page, whose page reports two channels.
        subscribe.binding.loginButton.performClick();
        // Pause and resume stand for the trip to the login page and back; after it the container
        // holds a new first page.
        activity.pause().resume();
        idle();
        Fragment first = pages.findFragmentById(R.id.subscribeEmptyLayout);
        bridge(first).setSubscriptionList("{\"channelList\":[{\"channelName\":\"Alice\"},{\"channelName\":\"Bob\"}]}");
        idle();
        // The child manager holds only the new first page, so no empty page stays behind.
        assertEquals(Collections.singletonList(first), pages.getFragments());
        // The channels sit in a nested list inside the first row of the page's list, and Bob is
        // its second child.
        RecyclerView channels = ((SubscribeFirstFragment) first).binding.recyclerView.getChildAt(0).findViewById(R.id.videos_recycler_view);
        assertEquals("Bob", ((TextView) channels.getChildAt(1).findViewById(R.id.channel_text)).getText().toString());

        // The page reports a logout: the login page alone.
        bridge(first).callbackYoutubeLogin("{\"isLogin\":false}");
        // After the logout report, the child manager holds one fragment, the login page.
        idle();
        assertEquals(1, pages.getFragments().size());
        assertTrue(pages.getFragments().get(0) instanceof SubscribeLoginFragment);
    }

    @Test
    public void backFromTheChannelListReturnsToTheFirstPageAfterABackOnTheFirstPage() {
        YoutubeLoginStatusManager.getInstance().setLoggedIn(true);
        main.binding.subscribeTab.performClick();
        idle();
        FragmentManager pages = ((SubscribeFragment) main.currentFragment).getChildFragmentManager();
        Fragment first = pages.findFragmentById(R.id.subscribeEmptyLayout);
        bridge(first).setSubscriptionList("{\"channelList\":[{\"channelName\":\"Alice\"}]}");
        idle();

        // A back on the first page goes to the activity, which asks for a second press to exit.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The first back goes to the activity, yet the first page must stay usable, as the tap on
        // the channel name below shows.
        idle();
        ((SubscribeFirstFragment) first).binding.recyclerView.getChildAt(0).findViewById(R.id.channel_name_text).performClick();
        idle();
        // The channel name tap puts SubscribeSecondFragment into the same container.
        assertTrue(pages.findFragmentById(R.id.subscribeEmptyLayout) instanceof SubscribeSecondFragment);

        // This back is handled by the subscription pages and brings back SubscribeFirstFragment
        // instead of reaching the activity's exit prompt.
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertTrue(pages.findFragmentById(R.id.subscribeEmptyLayout) instanceof SubscribeFirstFragment);
    }

    @Test
    public void longPressOnASearchHistoryRowHandsTheItemOn() {
        ArrayList<SearchListResponse.SearchItem> pressed = new ArrayList<>();
        // Only the long-click callback records anything, so the list gets an entry only if the
        // long press reaches onItemLongClick.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(new SearchHistoryAdapter.OnItemClickListener() {
            @Override public void onItemClick(SearchListResponse.SearchItem item) { }
            @Override public void onItemLongClick(SearchListResponse.SearchItem item) { pressed.add(item); }
            @Override public void onItemActionClick(SearchListResponse.SearchItem item) { }
        });
        SearchListResponse.SearchItem item = new SearchListResponse.SearchItem();
        item.keyword = "lofi";
        adapter.setItems(Collections.singletonList(item));
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(adapter);
        // As the activity's content the list is measured and laid out, so it has a row at child 0.
        main.setContentView(list);
        idle();

        View title = list.getChildAt(0).findViewById(R.id.title_view);
        // performLongClick returns true only when a listener on the title view handled it.
        assertTrue(title.performLongClick());
        assertEquals(Collections.singletonList(item), pressed);
    }

    @Test
    public void aGuestWithoutSearchHistorySeesNothingFound() throws Exception {
        SearchInputActivity search = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        String nothing = main.getString(R.string.no_data_found);
        // Polls up to 300 times, sleeping 10 ms and draining the looper each time, about three
        // seconds in all, because the empty message comes from background work; the loop ends
        // early once the text matches.
        for (int i = 0; i < 300 && !nothing.equals(search.binding.tvEmptyMessage.getText().toString()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(nothing, search.binding.tvEmptyMessage.getText().toString());
        assertTrue(search.binding.cardEmpty.isShown());
    }
}
