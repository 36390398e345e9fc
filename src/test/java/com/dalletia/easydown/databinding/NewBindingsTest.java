/*
 * Robolectric checks that the library screen and playlist video row bindings hold the same view
 * objects that code looking them up by literal resource ID gets, and that those views take the
 * calls their fragment and adapter make. Each inflation goes through inflater() and passes
 * attachToRoot false, so layout params come from the parent but nothing is attached.
 */
package com.dalletia.easydown.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewBindingsTest {
    private static LayoutInflater inflater() {
        // A fresh themed context is made on each call, so the themed attributes in the layouts
        // resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EasyDown);
        return LayoutInflater.from(context);
    }

    @Test
    public void libraryScreenBindsTheViewsItsFragmentLooksUpByNumber() {
        // OfflineSecondFragment inflates the layout by number and looks its views up by number.
        assertEquals(2131558525, R.layout.fragment_offline_second);
        // The container only lends layout params, since attachToRoot is false, so it can use the
        // unthemed application.
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        FragmentOfflineSecondBinding binding = FragmentOfflineSecondBinding.inflate(inflater(), container, false);

        View root = binding.getRoot();
        // The binding's root field and getRoot() must be one view.
        assertSame(binding.root, root);
        // Each literal ID must resolve under root to the field beside it; if the resource IDs are
        // renumbered, a lookup returns another view or null and assertSame fails.
        assertSame(binding.completedList, root.findViewById(2131362582));
        assertSame(binding.downloadingList, root.findViewById(2131362584));
        assertSame(binding.searchEdit, root.findViewById(2131362140));
        assertSame(binding.sortText, root.findViewById(2131362890));
        assertSame(binding.downloadingCard, root.findViewById(2131362112));

        // What the fragment does with them when the screen opens.
        binding.completedList.setLayoutManager(new LinearLayoutManager(root.getContext()));
        binding.sortText.setText("Date");
        binding.searchEdit.setText("cat");
        // searchStatusText is hidden but not asserted; it only has to be bound.
        binding.searchStatusText.setVisibility(View.GONE);
        assertEquals("Date", binding.sortText.getText().toString());
        assertEquals("cat", binding.searchEdit.getText().toString());
        assertTrue(binding.completedList.getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void playlistVideoRowBindsInsideARecyclerView() {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        // A RecyclerView parent with a layout manager gives the row RecyclerView layout params, as
        // an adapter would.
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        ItemPlaylistVideoBinding binding = ItemPlaylistVideoBinding.inflate(inflater(), parent, false);

        // PlaylistVideoAdapter looks the row's views up by these numbers.
        View root = binding.getRoot();
        // The same literal-ID check as the library screen, for the three views the adapter finds
        // by number.
        assertSame(binding.thumbnailContainer, root.findViewById(2131361969));
        assertSame(binding.titleView, root.findViewById(2131362813));
        assertSame(binding.typeIconView, root.findViewById(2131362900));
        binding.titleView.setText("Song");
        binding.durationView.setText("3:05");
        binding.selectionCheck.setVisibility(View.VISIBLE);
        // The row's outer view must accept a background resource without throwing.
        binding.rootView.setBackgroundResource(android.R.color.transparent);
        assertEquals("Song", binding.titleView.getText().toString());
        assertEquals("3:05", binding.durationView.getText().toString());
    }
}
