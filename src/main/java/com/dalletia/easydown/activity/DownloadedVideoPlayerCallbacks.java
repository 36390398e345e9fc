package com.dalletia.easydown.activity;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.adapter.DownloadedListAdapter;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * One object adapts the activity to all the adapter's listener interfaces. Each callback only
 * forwards to the activity, so the behaviour is set by the activity method called, not by the
 * callback's name.
 */
public final class DownloadedVideoPlayerCallbacks implements DownloadedListAdapter.OnDragStartListener, DownloadedListAdapter.OnStarClickListener, DownloadedListAdapter.OnRepeatCountClickListener, DownloadedListAdapter.OnSwipeDeleteListener, DownloadedListAdapter.OnItemClick, DownloadedListAdapter.OnItemLongClick, DownloadedListAdapter.OnSelectionChangeListener, DownloadedListAdapter.OnMoreClickListener {

    public final DownloadedVideoPlayerActivity activity;

    public DownloadedVideoPlayerCallbacks(DownloadedVideoPlayerActivity downloadedVideoPlayerActivity) {
        this.activity = downloadedVideoPlayerActivity;
    }

    @Override
    public void onMoreClick() {
        this.activity.updateSelectAllState();
    }

    @Override
    public void onSelectionChange() {
        this.activity.enterSelectionMode();
    }

    @Override
    public void onSwipeDelete(int i2, DownloadedItem downloadedItem) {
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        PlaylistRepository playlistRepository = PlaylistRepository.getInstance(downloadedVideoPlayerActivity);
        // Deletion waits until playlists have loaded. The callback receives both the item and its
        // adapter position.
        playlistRepository.loadPlaylists(new DownloadedVideoPlayerActivity.SwipeDeleteCallback(downloadedVideoPlayerActivity, playlistRepository, downloadedItem, i2));
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        viewHolder.getBindingAdapterPosition();
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        Objects.toString(downloadedVideoPlayerActivity.playMode);
        ItemTouchHelper itemTouchHelper = downloadedVideoPlayerActivity.itemTouchHelper;
        // No drag starts while the helper is null or the play mode is SHUFFLE.
        if (itemTouchHelper != null && downloadedVideoPlayerActivity.playMode != DownloadedVideoPlayerActivity.PlayMode.SHUFFLE) {
            ItemTouchHelper.SimpleCallback simpleCallback = itemTouchHelper.m;
            View view = itemTouchHelper.r;
            simpleCallback.getClass();
            WeakHashMap weakHashMap = ViewCompat.a;
            // The start is refused with a log when the masked flag test is zero, or when the
            // holder's view is not a direct child of the helper's view.
            if ((ItemTouchHelper.Callback.b(196611, view.getLayoutDirection()) & 16711680) == 0) {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            } else if (viewHolder.itemView.getParent() != itemTouchHelper.r) {
                Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
            } else {
                VelocityTracker velocityTracker = itemTouchHelper.t;
                // Any earlier tracker is recycled before a new one is obtained, so only one is
                // held at a time.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                itemTouchHelper.t = VelocityTracker.obtain();
                itemTouchHelper.i = 0.0f;
                itemTouchHelper.h = 0.0f;
                itemTouchHelper.s(viewHolder, 2);
            }
        }
    }

    @Override
    public void onStarClick(int i2) {
        this.activity.playItemAt(i2);
    }
}
