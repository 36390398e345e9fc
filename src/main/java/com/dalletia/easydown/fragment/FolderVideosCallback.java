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

/**
 * Fills the video view with the downloaded items of one folder.
 */
class FolderVideosCallback implements PlaylistRepository.Callback<List<DownloadedItem>> {
    public final EzDownPlaylistFragment this$0;
    
    public FolderVideosCallback(final EzDownPlaylistFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onError(final String s) {
    }
    
    @Override
    public void onSuccess(final List<DownloadedItem> list) {
        // The result can arrive after the fragment is detached, and getString and binding need an
        // attached fragment.
        if (!this.this$0.isAdded()) {
            return;
        }
        // The adapter is refilled from this copy, not from the list the repository passed in.
        this.this$0.downloadedItems = new ArrayList<DownloadedItem>(list);
        final PlaylistVideoAdapter videoAdapter = this.this$0.videoAdapter;
        final ArrayList items = videoAdapter.items;
        items.clear();
        items.addAll(this.this$0.downloadedItems);
        videoAdapter.notifyDataSetChanged();
        this.this$0.downloadedItems.size();
        this.this$0.binding.countText.setText((CharSequence)this.this$0.getString(R.string.folder_count_format, new Object[] { this.this$0.downloadedItems.size() }));
        // Only the first item supplies the header thumbnail, and only when its path is non-null;
        // otherwise nothing is loaded into thumbnailView.
        if (!this.this$0.downloadedItems.isEmpty() && this.this$0.downloadedItems.get(0).thumbnail_path != null) {
            Glide.with((Fragment)this.this$0).load(this.this$0.downloadedItems.get(0).thumbnail_path).centerCrop().into(this.this$0.binding.thumbnailImage);
        }
        this.this$0.updateBadgeVisibility();
        if (this.this$0.binding != null) {
            // An empty list shows emptyView in place of the recycler.
            if (this.this$0.downloadedItems != null && !this.this$0.downloadedItems.isEmpty()) {
                this.this$0.binding.emptyView.setVisibility(View.GONE);
                this.this$0.binding.videoRecyclerView.setVisibility(View.VISIBLE);
            }
            else {
                this.this$0.binding.emptyView.setVisibility(View.VISIBLE);
                this.this$0.binding.videoRecyclerView.setVisibility(View.GONE);
            }
        }
    }
}
