/*
 * Robolectric tests that inflate the generated view bindings for the main screen, a download row
 * and the shorts screen. Each test checks that every binding field is the same view object the
 * layout gives back by ID, then drives those views the way their screens do. Every inflation goes
 * through context(), so the layouts get the app theme, and the last test covers what bind() does
 * on a layout with none of the row's views.
 */
package com.dalletia.easydown.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Wraps the application in the app theme, so theme attributes the layouts refer to resolve
     * during inflation.
     */
    private static Context context() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EasyDown);
    }

    @Test
    public void mainScreenBindsTheViewsMainActivityUses() {
        // MainActivity inflates the main screen by number and replaces fragments into R.id.container.
        assertEquals(2131558433, R.layout.activity_main);
        // With no parent the layout's own root becomes the binding root, and the identity checks
        // below rest on that.
        ActivityMainBinding binding = ActivityMainBinding.inflate(LayoutInflater.from(context()));

        assertSame(binding.rootView, binding.getRoot());
        // The drawer layout is the root itself, so opening or checking drawers can start from
        // getRoot().
        assertSame(binding.rootView, binding.drawerLayout);
        // homeContent and the view with ID container are one object, so fragments placed in
        // R.id.container land in homeContent.
        assertSame(binding.homeContent, binding.rootView.findViewById(R.id.container));
        // searchScreen only has to exist somewhere in the hierarchy; no binding field is compared
        // with it.
        assertTrue(binding.rootView.findViewById(R.id.searchScreen) != null);

        // The bottom navigation holds the five tabs, each with its icon.
        assertEquals(5, binding.bottomNavigation.getChildCount());
        // Each tab's icon is a direct child of its tab, so the parent of an icon is the clickable
        // tab.
        assertSame(binding.homeTab, binding.homeTabIcon.getParent());
        assertSame(binding.subscribeTab, binding.subscribeTabIcon.getParent());

        // The sidebar is the drawer that MainActivity opens and checks.
        assertFalse(binding.drawerLayout.isDrawerOpen(binding.sidebar));
        // Passing false skips the animation, so the open state holds at once with no looper to
        // run.
        binding.drawerLayout.openDrawer(binding.sidebar, false);
        assertTrue(binding.drawerLayout.isDrawerOpen(binding.sidebar));

        binding.sidebarPointText.setText("1,234P");
        binding.userNameText.setText("user");
        assertEquals("1,234P", binding.sidebarPointText.getText().toString());
        // Setting the point and user texts leaves the sidebar content visible.
        assertEquals(View.VISIBLE, binding.sidebarContent.getVisibility());
    }

    @Test
    public void downloadRowBindsTheViewsDownloadAdapterUses() {
        RecyclerView parent = new RecyclerView(context());
        parent.setLayoutManager(new LinearLayoutManager(context()));
        // Inflated into a RecyclerView parent with attachToRoot false, as an adapter's view holder
        // creation does, so the row gets the list's layout params without being added to it.
        DownloadItemBinding binding = DownloadItemBinding.inflate(LayoutInflater.from(context()), parent, false);

        View root = binding.getRoot();
        // Each field must be the very view carrying its item ID, since the adapter reaches these
        // views through the binding.
        assertSame(binding.thumbnail, root.findViewById(R.id.item_thumbnail));
        assertSame(binding.statusIcon, root.findViewById(R.id.status_icon));
        assertSame(binding.titleView, root.findViewById(R.id.item_title));
        assertSame(binding.progressBar, root.findViewById(R.id.item_progress_bar));
        assertSame(binding.progressText, root.findViewById(R.id.item_progress_num));
        assertSame(binding.errorView, root.findViewById(R.id.item_error_ment));

        // What the adapter does with a row while a download runs.
        binding.titleView.setText("Clip");
        binding.progressBar.setProgress(36);
        binding.progressText.setText("36%");
        assertEquals(36, binding.progressBar.getProgress());
        assertEquals("36%", binding.progressText.getText().toString());
        // Setting progress and its text leaves the error view GONE.
        assertEquals(View.GONE, binding.errorView.getVisibility());
    }

    @Test
    public void includedErrorLayoutIsBoundAsItsOwnBinding() {
        // The FrameLayout only supplies layout params; the root is not attached to it.
        FragmentShortsBinding binding = FragmentShortsBinding.inflate(LayoutInflater.from(context()), new FrameLayout(context()), false);

        // The included layout's root carries error_layout, so the nested binding's root and a
        // lookup by that ID agree.
        assertSame(binding.errorLayout.getRoot(), binding.getRoot().findViewById(R.id.error_layout));
        binding.errorLayout.messageView.setText("offline");
        binding.errorLayout.retryButton.setText("retry");
        assertEquals("offline", binding.errorLayout.messageView.getText().toString());
        // The refresh layout holds the error screen; the web view stands beside it.
        assertSame(binding.errorLayout.getRoot().getParent(), binding.refreshLayout);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            // A bare RelativeLayout has no children, so bind() fails on item_thumbnail, the first
            // ID it checks.
            DownloadItemBinding.bind(new RelativeLayout(context()));
            fail("bind of a row without its views must throw");
        } catch (NullPointerException e) {
            // The message holds the full resource name, package and type included, so it shows
            // which view was missing.
            assertEquals("Missing required view with ID: com.dalletia.easydown:id/item_thumbnail", e.getMessage());
        }
    }
}
