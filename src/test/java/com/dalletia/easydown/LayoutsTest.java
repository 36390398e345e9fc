/*
 * Drives MainActivity under Robolectric on a 360×640 dp xhdpi screen. One test makes each refresh
 * layout visible, asserts that the error view is its direct child, and sends a down and an up to
 * the layout's centre through the window's decor view. Apart from that child check, that test
 * passes as long as dispatch throws nothing. The other test opens drawer screens and the search
 * screen against a local backend and gathers every shown view with a click listener. Each must be
 * at least 48 dp both ways, carry visible text or an image, and not overlap the controls checked
 * before it.
 */
package com.dalletia.easydown;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalletia.easydown.activity.MainActivity;
import com.dalletia.easydown.activity.SearchInputActivity;
import com.dalletia.easydown.common.YoutubeLoginStatusManager;
import com.dalletia.easydown.common.YtDlpUpdater;
import com.dalletia.easydown.fragment.EzdownFragment;
import com.dalletia.easydown.fragment.SubscribeFirstFragment;
import com.dalletia.easydown.fragment.SubscribeFragment;
import com.dalletia.easydown.retrofit.BackendHosts;
import com.dalletia.easydown.start.AppStartRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The screens' layouts: a touch on the refresh layouts of tab 2 and the subscriptions feed, and
 * the controls of the screens reached from MainActivity laid out with a size, a label and a place
 * of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // A static flag, set before MainActivity is built, because setup runs the activity's
        // start-up during build.
        YtDlpUpdater.updateStarted = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs posted work and the next frames, so views are laid out. */
    private static void idle() {
        // idleFor moves the looper's fake clock forward, so posts delayed by up to 100 ms also
        // run, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aTouchOnARefreshLayoutReachesItsContent() {
        main.showTab(2, null);
        idle();
        EzdownFragment ezdown = (EzdownFragment) main.currentFragment;
        touch(ezdown.binding.refreshLayout, ezdown.binding.errorLayout.getRoot());

        // The subscriptions feed of a signed-in user.
        YoutubeLoginStatusManager.getInstance().setLoggedIn(true);
        main.binding.subscribeTab.performClick();
        idle();
        SubscribeFirstFragment first = (SubscribeFirstFragment) ((SubscribeFragment) main.currentFragment)
                .getChildFragmentManager().findFragmentById(R.id.subscribeEmptyLayout);
        touch(first.binding.refreshLayout, first.binding.errorLayout.getRoot());
    }

    /** A finger down and up on a refresh layout, shown as its page shows it on a lost connection. */
    private void touch(SwipeRefreshLayout refresh, View content) {
        // The layout is forced visible and laid out before its size is read; otherwise getWidth
        // and getHeight would be 0 and the touch would land on its top-left corner.
        refresh.setVisibility(View.VISIBLE);
        idle();
        assertSame(refresh, content.getParent());

        int[] at = new int[2];
        refresh.getLocationInWindow(at);
        // Centre in window coordinates: for example, a layout at (0, 200) sized 720×1000 is
        // touched at (360, 700).
        float x = at[0] + refresh.getWidth() / 2f, y = at[1] + refresh.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Sent from the decor view, so the touch passes down through every parent's intercept
        // step, as a real finger's would.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void namedScreensShowEachControlSizedLabelledAndApart() throws Exception {
        // The version screen asks the backend for the latest version; a newer one shows Update.
        BackendServer server = BackendServer.start(0);
        server.config.update.latest_version = "1.0.9";
        // The finally block clears the system property named by BackendHosts and stops the server
        // even when an assertion fails, so later tests do not reach a stopped port.
        AppStartRun.useBackend(server);
        try {
            assertScreensLaidOut();
        } finally {
            System.clearProperty(BackendHosts.PROPERTY);
            server.stop();
        }
    }

    private void assertScreensLaidOut() throws Exception {
        main.showTab(2, null);
        idle();
        EzdownFragment ezdown = (EzdownFragment) main.currentFragment;
        // Each drawer entry switches which container of the same EzdownFragment is shown, and only
        // that container is scanned, so only that screen's controls count.
        assertLaidOut(show(main.binding.libraryMenu, ezdown.binding.downloadContainer));
        assertLaidOut(show(main.binding.downloadHistoryMenu, ezdown.binding.playlistContainer));
        assertLaidOut(show(main.binding.pricingMenu, ezdown.binding.versionInfoContainer));
        assertLaidOut(show(main.binding.qnaMenu, ezdown.binding.supportContainer));
        // The search screen is its own activity, so its whole decor view is scanned.
        assertLaidOut(Robolectric.buildActivity(SearchInputActivity.class).setup().get().getWindow().getDecorView());
    }

    private static void assertLaidOut(View screen) throws Exception {
        List<View> controls = new ArrayList<>();
        // Answers of the backend arrive on OkHttp's threads and are posted to the main thread.
        for (int i = 0; i < 100 && controls.isEmpty(); i++) {
            // Polls up to 100 times, each pass sleeping 50 ms and then running 100 ms of looper
            // time, and stops at the first pass that finds any control.
            Thread.sleep(50);
            idle();
            collectControls(screen, controls);
        }
        assertFalse(controls.isEmpty());
        List<Rect> taken = new ArrayList<>();
        for (View control : controls) {
            // Every control needs an id: getResourceEntryName throws on a view without one, which
            // fails the test.
            String name = control.getResources().getResourceEntryName(control.getId());
            Rect box = new Rect();
            control.getGlobalVisibleRect(box);
            // 48 dp in pixels, which is 96 at xhdpi's density of 2.
            float min = 48 * control.getResources().getDisplayMetrics().density;
            assertTrue(name + " is too small", control.getHeight() >= min && control.getWidth() >= min);
            assertTrue(name + " has no label", labelled(control));
            // Each box is compared with all earlier ones, so every pair is checked once; shared
            // edges pass because Rect.intersects is strict.
            for (Rect other : taken) assertFalse(name + " overlaps another control", Rect.intersects(box, other));
            taken.add(box);
        }
    }

    private View show(View drawerEntry, View container) {
        // The cast assumes every drawer entry passed in is a LinearLayout, which is the type
        // navigateToMenu takes.
        main.navigateToMenu((android.widget.LinearLayout) drawerEntry);
        idle();
        return container;
    }

    /** The shown views the code gave a click listener, outermost first. */
    private static void collectControls(View view, List<View> out) {
        // isShown requires the view and all its ancestors to be visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view.hasOnClickListeners()) {
            out.add(view);
            // The search stops at the first clickable view on each path, so a clickable row counts
            // once and its own clickable children are not checked separately.
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectControls(group.getChildAt(i), out);
        }
    }

    private static boolean labelled(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            // A drawable with no intrinsic width, such as a plain ColorDrawable that reports -1,
            // does not count as an image.
            return image != null && image.getIntrinsicWidth() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A group counts as labelled if any shown descendant does, searched depth-first.
                if (group.getChildAt(i).isShown() && labelled(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
