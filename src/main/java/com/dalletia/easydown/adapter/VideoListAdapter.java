/*
 * Drives a feed that mixes ordinary video rows with shorts sections in one RecyclerView.
 * getItemViewType returns 1 for a YoutubeShortsSection and 0 otherwise; onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it, so all three must agree on these two
 * codes. Each shorts section row owns a nested ShortsAdapter built with the same context, listener
 * and horizontal flag, so taps on shorts and on videos reach one OnItemClickListener. setItems,
 * addItems and clear change the list and then call notifyDataSetChanged, which rebinds every
 * visible row.
 */
package com.dalletia.easydown.adapter;

import com.bumptech.glide.load.DataSource;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.Target;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.HomeShortsSectionItemBinding;
import com.dalletia.easydown.databinding.HomeVideoListItemBinding;
import com.dalletia.easydown.model.YoutubeShortsSection;
import com.dalletia.easydown.model.YoutubeVideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final: clear and setItems swap in a new list, while addItems appends; only
     * YoutubeVideoItem and YoutubeShortsSection elements get bound.
     */
    public ArrayList items = new ArrayList();
    public final Context context;
    /**
     * May be null; every click handler here and in ShortsAdapter checks it before calling.
     */
    public final OnItemClickListener listener;

    /**
     * Passed to every nested ShortsAdapter, and decides whether a shorts section scrolls as one
     * row or shows as a grid.
     */
    public final boolean horizontal;

    /**
     * Inner class so it can read the adapter's context, listener and horizontal flag. The nested
     * adapter and layout manager are set up once per inflated section; binding another section
     * later only swaps the nested adapter's items.
     */
    public class ShortsViewHolder extends RecyclerView.ViewHolder {
        public final ShortsAdapter shortsAdapter;

        public ShortsViewHolder(HomeShortsSectionItemBinding binding) {
            super(binding.getRoot());

            RecyclerView recyclerView = binding.shortsRecyclerView;

            shortsAdapter = new ShortsAdapter(context, listener, horizontal);

            // Horizontal mode gives one sideways-scrolling row; otherwise the shorts form a
            // two-column grid.
            if (horizontal) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            }
            recyclerView.setAdapter(shortsAdapter);
        }

    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final HomeVideoListItemBinding binding;
        public VideoViewHolder(HomeVideoListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    /**
     * onItemClick fires on a tap on the row or card, and onMoreClick on the more button; both
     * receive the tapped item.
     */
    public interface OnItemClickListener {
        void onItemClick(YoutubeVideoItem video);
        void onMoreClick(YoutubeVideoItem video);
    }

    public VideoListAdapter(Context context, OnItemClickListener listener, boolean horizontal) {
        this.context = context;
        this.listener = listener;
        this.horizontal = horizontal;
    }

    /**
     * Appends rather than replaces; a null items list is recreated first, and a null newVideos
     * makes addAll throw NullPointerException.
     */
    public void addItems(ArrayList newVideos) {
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(newVideos);
        // notifyDataSetChanged rebinds every visible row, even when items were only added at the
        // end.
        notifyDataSetChanged();
    }

    /**
     * Assigns a fresh list rather than clearing the old one, so a list obtained earlier from the
     * field is not emptied.
     */
    public void clear() {
        items = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Copies newVideos into a fresh list, so later changes to the caller's list do not reach the
     * adapter until the next call.
     */
    public void setItems(List newVideos) {
        items = new ArrayList();
        int newVideoSize = newVideos.size();
        items.addAll(newVideos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // 1 is the code getItemViewType gives a YoutubeShortsSection.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.home_shorts_section_item, parent, false);
            LinearLayout root = (LinearLayout) view;
            int id = R.id.shorts_recycler_view;
            RecyclerView shortsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.shorts_recycler_view);
            if (shortsRecyclerView != null) {
                id = R.id.video_list_text_view_1;
                // The title view must be present even though the binding does not keep it.
                if ((TextView) ViewBindings.findChildViewById(view, R.id.video_list_text_view_1) != null) {
                    HomeShortsSectionItemBinding binding = new HomeShortsSectionItemBinding(root, shortsRecyclerView);
                    return new ShortsViewHolder(binding);
                }
            }
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Every other view type, including 0, gets a video row.
        View view = inflater.inflate(R.layout.home_video_list_item, parent, false);
        // The eight lookups run in a fixed order and stop at the first missing view, whose id the
        // exception then reports.
        int id = R.id.more_button;
        ImageView moreButton = (ImageView) ViewBindings.findChildViewById(view, R.id.more_button);
        if (moreButton != null) {
            id = R.id.avatar_view;
            ImageView avatarView = (ImageView) ViewBindings.findChildViewById(view, R.id.avatar_view);
            if (avatarView != null) {
                id = R.id.video_list_thumbnail_view;
                ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.video_list_thumbnail_view);
                if (thumbnailView != null) {
                    id = R.id.meta_view;
                    TextView metaView = (TextView) ViewBindings.findChildViewById(view, R.id.meta_view);
                    if (metaView != null) {
                        id = R.id.live_badge;
                        LinearLayout liveBadge = (LinearLayout) ViewBindings.findChildViewById(view, R.id.live_badge);
                        if (liveBadge != null) {
                            id = R.id.shorts_badge;
                            ImageView shortsBadge = (ImageView) ViewBindings.findChildViewById(view, R.id.shorts_badge);
                            if (shortsBadge != null) {
                                id = R.id.length_view;
                                TextView lengthView = (TextView) ViewBindings.findChildViewById(view, R.id.length_view);
                                if (lengthView != null) {
                                    id = R.id.message_text;
                                    TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.message_text);
                                    if (titleView != null) {
                                        HomeVideoListItemBinding binding = new HomeVideoListItemBinding((LinearLayout) view,
                                                moreButton, avatarView, thumbnailView, metaView, liveBadge, shortsBadge,
                                                lengthView, titleView);
                                        return new VideoViewHolder(binding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemViewType(int position) {
        // Elements of any other class get 0; if such an element is not a YoutubeVideoItem,
        // onBindViewHolder matches neither branch and leaves the row as it was.
        Object item = items.get(position);
        if (item instanceof YoutubeShortsSection) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);

        // Both the holder and the item are checked, so a mismatch between view type and element
        // skips binding instead of throwing.
        if (holder instanceof VideoViewHolder && item instanceof YoutubeVideoItem) {

            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            final YoutubeVideoItem video = (YoutubeVideoItem) item;

            final HomeVideoListItemBinding binding = videoHolder.binding;
            TextView titleView = binding.titleView;
            ImageView moreButton = binding.moreButton;
            View viewObj = binding.getRoot();
            ImageView thumbnailView = binding.thumbnailView;
            ImageView shortsBadge = binding.shortsBadge;
            LinearLayout liveBadge = binding.liveBadge;
            TextView lengthView = binding.lengthView;

            titleView.setText(video.getVideoTitle());

            // The meta line is built from parts: author A with view count 1K views gives A • 1K
            // views, and a video that is not live then adds • and its published time.
            String metaText = video.getAuthor();
            if (!TextUtils.isEmpty(video.getViewCount())) {
                metaText += " • ";
                metaText += video.getViewCount();
            }

            // Every branch sets all three badge views explicitly, because a recycled row may still
            // show the badges of the item it held before.
            if (video.isLive()) {
                liveBadge.setVisibility(View.VISIBLE);
                lengthView.setVisibility(View.GONE);
                shortsBadge.setVisibility(View.GONE);
                // For live videos viewCountText is appended directly, with no separator.
                metaText += video.viewCountText;
            } else if (video.isShorts()) {
                shortsBadge.setVisibility(View.VISIBLE);
                lengthView.setVisibility(View.GONE);
                liveBadge.setVisibility(View.GONE);
                metaText += " • " + video.getPublishedTimeText();
            } else {
                shortsBadge.setVisibility(View.GONE);
                // Empty length text hides the view, but the text is set either way.
                if (TextUtils.isEmpty(video.getLengthText())) {
                    lengthView.setVisibility(View.GONE);
                } else {
                    lengthView.setVisibility(View.VISIBLE);
                }
                liveBadge.setVisibility(View.GONE);
                binding.lengthView.setText(video.getLengthText());
                metaText += " • " + video.getPublishedTimeText();
            }
            moreButton.setVisibility(video.isDownloadable() ? View.VISIBLE : View.GONE);

            binding.metaView.setText(metaText);

            // The cast requires the thumbnail's parent to be a ConstraintLayout. The ratio is
            // width:height, so where the width is the constrained side, a 300 px wide thumbnail is
            // about 168 px tall at 16:9 and 450 px tall at 2:3.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) thumbnailView.getLayoutParams();
            if (video.isShorts()) {
                params.dimensionRatio = "2:3";
            } else  {
                params.dimensionRatio = "16:9";
            }
            // Setting the params back makes the view apply the changed ratio in its next layout.
            thumbnailView.setLayoutParams(params);

            // As in ShortsAdapter, a failed primary load is followed by a request for the fallback
            // URL only when that URL is non-empty.
            Glide.with(viewObj)
                    .load(video.getThumbnail())
                    .error(TextUtils.isEmpty(video.getThumbnailFallback()) ? null : Glide.with(viewObj).load(video.getThumbnailFallback()))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public final boolean onResourceReady(@NonNull Drawable o, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // False lets Glide set the drawable on thumbnailView as usual.
                            return false;
                        }

                        // The fallback thumbnail is loaded by the error request when the primary one fails to load
                        @Override
                        public final boolean onLoadFailed(@Nullable GlideException glideException, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            String fallback = video.getThumbnailFallback();
                            // A true result marks the failure as handled, so Glide skips the
                            // target's own failure handling.
                            return !TextUtils.isEmpty(fallback);
                        }
                    })
                    .into(thumbnailView);

            // The channel avatar is cropped to a circle and has no fallback or listener.
            Glide.with(viewObj)
                    .load(video.getChannelThumbnail())
                    .circleCrop()
                    .into(binding.avatarView);

            // Both click listeners are replaced on every bind, so they report the video now shown
            // rather than one from before recycling.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(video);
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onMoreClick(video);
                }
            });
        } else if (holder instanceof ShortsViewHolder && item instanceof YoutubeShortsSection) {
            ShortsViewHolder shortHolder = (ShortsViewHolder) holder;
            YoutubeShortsSection shortsSection = (YoutubeShortsSection) item;
            // When getItems() returns null, the nested adapter keeps whatever it showed before;
            // otherwise its list is cleared and refilled in place, since ShortsAdapter.items is
            // final, and a full refresh follows.
            if (shortsSection.getItems() != null) {
                ShortsAdapter shortsAdapter = shortHolder.shortsAdapter;
                List shorts = shortsSection.getItems();
                ArrayList shortItems = shortsAdapter.items;
                shortItems.clear();
                if (shorts != null) {
                    shortItems.addAll(shorts);
                }
                shortsAdapter.notifyDataSetChanged();
            }
        }
    }
}
