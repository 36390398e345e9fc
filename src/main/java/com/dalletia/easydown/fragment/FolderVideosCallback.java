/*
 * Fills the playlist screen with one folder's videos when the repository returns them. The list is
 * copied into fragment.downloadedItems, and that copy refills the adapter and drives the count
 * text, the cover thumbnail, the badge and the choice between the empty view and the list. Nothing
 * happens if the fragment is no longer added, and errors are ignored.
 */
package com.dalletia.easydown.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.PlaylistVideoAdapter;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.List;

class FolderVideosCallback implements PlaylistRepository.Callback<List<DownloadedItem>> {
    public final EzDownPlaylistFragment fragment;
    
    public FolderVideosCallback(final EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final List<DownloadedItem> list) {
        // The result can arrive after the fragment has left, and getString and Glide.with below
        // need an attached fragment.
        if (!this.fragment.isAdded()) {
            return;
        }
        // The list is copied, so later changes to the fragment's list do not reach the list the
        // repository returned.
        this.fragment.downloadedItems = new ArrayList<DownloadedItem>(list);
        final PlaylistVideoAdapter videoAdapter = this.fragment.videoAdapter;
        // The adapter's own backing list is cleared and refilled in place, and
        // notifyDataSetChanged then redraws every row.
        final ArrayList items = videoAdapter.items;
        items.clear();
        items.addAll(this.fragment.downloadedItems);
        videoAdapter.notifyDataSetChanged();
        this.fragment.downloadedItems.size();
        // The count comes from the copied list; for example, 3 videos fill the format string with
        // 3.
        this.fragment.binding.countText.setText(this.fragment.getString(R.string.folder_count_format, this.fragment.downloadedItems.size()));
        // The cover uses the first video's thumbnail, and an empty list or a null path leaves the
        // current image as it is.
        if (!this.fragment.downloadedItems.isEmpty() && this.fragment.downloadedItems.get(0).thumbnail_path != null) {
            Glide.with((Fragment)this.fragment).load(this.fragment.downloadedItems.get(0).thumbnail_path).centerCrop().into(this.fragment.binding.thumbnailImage);
        }
        this.fragment.updateBadgeVisibility();
        if (this.fragment.binding != null) {
            // With no videos, the empty view is shown and the list hidden; otherwise the reverse.
            if (this.fragment.downloadedItems != null && !this.fragment.downloadedItems.isEmpty()) {
                this.fragment.binding.emptyView.setVisibility(View.GONE);
                this.fragment.binding.videoRecyclerView.setVisibility(View.VISIBLE);
            }
            else {
                this.fragment.binding.emptyView.setVisibility(View.VISIBLE);
                this.fragment.binding.videoRecyclerView.setVisibility(View.GONE);
            }
        }
    }
}
