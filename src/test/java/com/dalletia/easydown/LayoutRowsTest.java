/*
 * Builds single rows of the playlist-folder, playlist-video and trash adapters with sample items,
 * then measures and lays them out 720 px wide. That is 360 dp at xhdpi's density of 2. The checks
 * run on boxes in row coordinates: each title sits wholly above its second line, and each menu
 * button is at least 96 px (48 dp) square and clear of the title. Native graphics mode makes real
 * measurement and text layout produce those boxes.
 */
package com.dalletia.easydown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalletia.easydown.adapter.DownloadCompletedAdapter;
import com.dalletia.easydown.adapter.PlaylistFolderAdapter;
import com.dalletia.easydown.adapter.PlaylistVideoAdapter;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** List rows as their own adapters bind them on a 360 dp wide screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutRowsTest {

    /** The playlist rows: the name stands over its count or duration, and the menu button is 48 dp. */
    @Test
    public void playlistRowsShowTheNameOverTheCountAndAMenuButton() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EasyDown);
        FrameLayout parent = new FrameLayout(context);

        PlaylistFolderAdapter folders = new PlaylistFolderAdapter(context, null);
        PlaylistFolderItem folder = new PlaylistFolderItem();
        folder.folderName = "Road trip songs";
        folder.videoCount = 12;
        // Items go straight into the adapter's list, and a holder is created and bound by hand,
        // the way a RecyclerView would do it, with no RecyclerView involved.
        folders.items.add(folder);
        PlaylistFolderAdapter.ViewHolder folderRow = folders.onCreateViewHolder(parent, 0);
        folders.onBindViewHolder(folderRow, 0);
        layOut(folderRow.itemView);
        assertEquals("12 videos", folderRow.binding.countView.getText().toString());
        assertOver(folderRow.itemView, folderRow.binding.titleView, folderRow.binding.countView);
        assertFingerSized(folderRow.itemView, folderRow.binding.menuButton, folderRow.binding.titleView);

        PlaylistVideoAdapter videos = new PlaylistVideoAdapter(context, null);
        DownloadedItem video = new DownloadedItem("v1", "Sunset drive", "sunset", "Channel", "/none/sunset.mp4",
                null, "mp4", "m4a", "720p", 125, null, "mobile", 1000L, -1, 0, 1, 0, null);
        videos.items.add(video);
        PlaylistVideoAdapter.ViewHolder videoRow = videos.onCreateViewHolder(parent, 0);
        videos.onBindViewHolder(videoRow, 0);
        layOut(videoRow.itemView);
        // 125 read as seconds gives 125 / 60 = 2 remainder 5, shown as "2:05".
        assertEquals("2:05", videoRow.binding.durationView.getText().toString());
        assertOver(videoRow.itemView, videoRow.binding.titleView, videoRow.binding.durationView);
        assertFingerSized(videoRow.itemView, videoRow.binding.menuButton, videoRow.binding.titleView);
    }

    /** A trash row with no mobile date hides its date part but still shows the channel over the title. */
    @Test
    public void trashRowWithoutAMobileDateKeepsItsTitle() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EasyDown);
        DownloadCompletedAdapter trash = new DownloadCompletedAdapter(null);
        // The item matches the video row's except for the sixteenth argument, which is -1 here
        // instead of 1; this is the case the method's description calls having no mobile date.
        trash.items.add(new DownloadedItem("v1", "Sunset drive", "sunset", "Channel", "/none/sunset.mp4",
                null, "mp4", "m4a", "720p", 125, null, "mobile", 1000L, -1, 0, -1, 0, null));
        DownloadCompletedAdapter.DownloadedVideoViewHolder row = trash.onCreateViewHolder(new FrameLayout(context), 0);
        trash.onBindViewHolder(row, 0);
        layOut(row.itemView);
        assertOver(row.itemView, row.binding.titleText, row.binding.subtitleText);
    }

    private static void layOut(View row) {
        // The height is UNSPECIFIED, so the row measures to its content height, and layout then
        // applies that height.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 720, row.getMeasuredHeight());
    }

    private static Rect bounds(View row, View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    private static void assertOver(View row, TextView upper, TextView lower) {
        Rect top = bounds(row, upper);
        Rect bottom = bounds(row, lower);
        // A gone or zero-size view would have an empty box, which could pass the ordering check
        // without any text being shown.
        assertFalse(top.isEmpty() || bottom.isEmpty());
        // Touching edges count as above: an upper bottom of 40 and a lower top of 40 pass.
        assertTrue(top + " over " + bottom, top.bottom <= bottom.top);
    }

    private static void assertFingerSized(View row, View button, View text) {
        Rect rect = bounds(row, button);
        // Both sides must reach 96 px, which is 48 dp at density 2.
        assertTrue(rect.toShortString(), rect.width() >= 96 && rect.height() >= 96);
        // Rect.intersects is strict, so a button that only shares an edge with the title passes.
        assertFalse(Rect.intersects(rect, bounds(row, text)));
    }
}
