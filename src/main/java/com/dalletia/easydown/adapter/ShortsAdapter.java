/*
 * Shows a list of short-video items, each as a card whose image comes from a thumbnail URL. The
 * owner fills the public items list and must then notify the adapter; VideoListAdapter does this
 * for each shorts section it binds. onCreateViewHolder inflates the row, checks for its three
 * required child views and, in horizontal mode, sets the row width. onBindViewHolder loads the
 * thumbnail with a fallback, connects both click targets to the shared listener and posts a
 * ViewAnimRunnable for the row.
 */
package com.dalletia.easydown.adapter;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.google.android.material.card.MaterialCardView;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.ItemShortsVideoBinding;
import com.dalletia.easydown.model.YoutubeVideoItem;

import java.util.ArrayList;
import java.util.Objects;

public class ShortsAdapter extends RecyclerView.Adapter<ShortsAdapter.ShortViewHolder> {

    /**
     * Raw list shared with the owner, which changes it in place because the field is final; every
     * element must be a YoutubeVideoItem or onBindViewHolder throws ClassCastException.
     */
    public final ArrayList items = new ArrayList();
    public final Context context;
    /**
     * Shared with the parent VideoListAdapter and may be null, so both click handlers check it
     * before calling.
     */
    public final VideoListAdapter.OnItemClickListener listener;

    /**
     * When true, onCreateViewHolder sets each row's root to 160 dp wide; otherwise the inflated
     * width is kept.
     */
    public final boolean horizontal;

    public ShortsAdapter(Context context,  VideoListAdapter.OnItemClickListener listener, boolean horizontal) {
        this.context = context;
        this.listener = listener;
        this.horizontal = horizontal;
    }

    public class ShortViewHolder extends RecyclerView.ViewHolder {
        public final ItemShortsVideoBinding binding;
        public ShortViewHolder(ItemShortsVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @NonNull
    @Override
    public ShortsAdapter.ShortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shorts_video, parent, false);
        // id always holds the view currently being looked up, so if a lookup fails the exception
        // below names the first missing view.
        int id = R.id.more_button;
        ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.more_button);
        if (thumbnailView != null) {
            id = R.id.icon_view;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, R.id.icon_view);
            if (iconView != null) {
                id = R.id.card_view;
                MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_view);
                if (cardView != null) {
                    ItemShortsVideoBinding binding = new ItemShortsVideoBinding((ConstraintLayout) view, thumbnailView,
                            iconView, cardView);

                    int width = parent.getWidth();

                    int height = parent.getHeight();
                    int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                    float scaleFactor = context.getResources().getDisplayMetrics().density;

                    // 160 dp is converted to pixels by the display density and truncated to an
                    // int, e.g. density 1.5 gives 240 px and 2.625 gives 420 px.
                    if (horizontal) {
                        ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
                        // If the inflated root has no layout params, new ones are made with
                        // wrap_content height; otherwise only the width changes and the existing
                        // height is kept.
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(
                                    (int) (160 * context.getResources().getDisplayMetrics().density),
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                        } else {
                            params.width = (int) (160 * context.getResources().getDisplayMetrics().density);
                        }
                        binding.getRoot().setLayoutParams(params);
                    }


                    return new ShortViewHolder(binding);
                }
            }
        }
        // getResourceName returns the full package:type/name form, so the message identifies the
        // exact id.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShortViewHolder holder, int position) {
        final YoutubeVideoItem item = (YoutubeVideoItem) items.get(position);
        ItemShortsVideoBinding binding = holder.binding;
        Objects.toString(binding.iconView);

        // The primary thumbnail loads into iconView; an error request for the fallback URL is
        // attached only when that URL is non-empty, otherwise error receives null and a failure
        // gets no second attempt.
        Glide.with(binding.getRoot())
                .load(item.getThumbnail())
                .error(TextUtils.isEmpty(item.getThumbnailFallback()) ? null : Glide.with(binding.getRoot()).load(item.getThumbnailFallback()))
                .listener(new RequestListener<Drawable>() {
                    // The fallback thumbnail is loaded by the error request when the primary one fails to load
                    @Override
                    public final boolean onLoadFailed(@Nullable GlideException glideException, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        String alternateUrl = item.getThumbnailFallback();
                        // The return value matches this check: it is true only when a fallback URL
                        // was present, so the error request loads it into iconView.
                        return !TextUtils.isEmpty(alternateUrl);
                    }

                    // Returning false leaves Glide to put the loaded drawable into iconView as
                    // usual.
                    @Override
                    public final boolean onResourceReady(@NonNull Drawable drawable, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(binding.iconView);

        // The item captured here belongs to this bind; because the listener is set again on every
        // bind, a recycled row never reports an earlier item.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VideoListAdapter.OnItemClickListener clickListener = ShortsAdapter.this.listener;
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
        // thumbnailView holds the view with id more_button; it is shown only for downloadable
        // items, and GONE also frees its space in the layout.
        ImageView imageView = binding.thumbnailView;
        imageView.setVisibility(item.isDownloadable() ? View.VISIBLE : View.GONE);
        // Tapping it reports onMoreClick rather than onItemClick for the same item.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VideoListAdapter.OnItemClickListener clickListener = ShortsAdapter.this.listener;
                if (clickListener != null) {
                    clickListener.onMoreClick(item);
                }
            }
        });

        // The runnable goes onto the item view's message queue, so it runs after this bind
        // returns, with the position and holder from bind time.
        holder.itemView.post(new ViewAnimRunnable(position, holder));
    }
}
