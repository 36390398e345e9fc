/*
 * Shows a list of ChannelItem entries as rows with a round thumbnail, a channel name and a status
 * background, and passes a tapped row's item to the OnItemClickListener given at construction.
 * onCreateViewHolder builds each row's binding by looking up its child views by ID, and throws if
 * any is absent. onBindViewHolder then fills the row from the items list, which callers assign
 * directly and may leave null to show no rows.
 */
package com.dalletia.easydown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.SubscribeListItemBinding;
import com.dalletia.easydown.model.ChannelItem;

import java.util.ArrayList;

public class ProfileChannelAdapter extends RecyclerView.Adapter<ProfileChannelAdapter.SubscribeChannelViewHolder> {

    /**
     * Raw list whose elements are cast to ChannelItem on bind. Null means zero rows, because
     * getItemCount checks it. There is no setter, so the adapter sees a replaced or edited list
     * only after a notify method is called.
     */
    public ArrayList items = null;

    /**
     * May be null, in which case taps are ignored, since the click handler checks it before
     * calling.
     */
    public final OnItemClickListener itemClickListener;

    public ProfileChannelAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public class SubscribeChannelViewHolder extends RecyclerView.ViewHolder {
        public final SubscribeListItemBinding binding;

        public SubscribeChannelViewHolder(SubscribeListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ChannelItem item);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SubscribeChannelViewHolder holder, int position) {
        SubscribeChannelViewHolder itemHolder = holder;
        ChannelItem item = (ChannelItem) items.get(position);

        SubscribeListItemBinding binding = itemHolder.binding;
        int pos = itemHolder.getBindingAdapterPosition();

        // Only the row at adapter position 0 gets the badge. Both branches set visibility because
        // holders are reused: a holder that once showed row 0 would otherwise keep its badge on
        // another row.
        if(pos == 0) {
            binding.badgeView.setVisibility(View.VISIBLE);
        } else {
            binding.badgeView.setVisibility(View.GONE);
        }

        TextView titleView = binding.titleView;
        View statusView = binding.statusView;
        View thumbnailView = binding.getRoot();

        titleView.setText(item.getChannelName());
        // The constant goes first so that a null status cannot throw. Any value other than that
        // exact string, null included, gets the "none" background.
        if("CHANNEL_STATUS_LIVE".equals(item.getChannelStatus())) {
            statusView.setBackgroundResource(R.drawable.g_channel_new_btn);
        } else {
            statusView.setBackgroundResource(R.drawable.g_channel_none_btn);
        }


        // Glide is tied to the row's root view, so the load follows that view's lifecycle. Loading
        // into the same ImageView on a rebind replaces the earlier request for it.
        Glide.with(thumbnailView)
                .load(item.getChannelThumbnail())
                .circleCrop()
                .into(binding.thumbnailView);

        // The handler captures this bind's item, so each rebind swaps in the item now shown in the
        // row.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public SubscribeChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_list_item, parent, false);
        // ID of the child view being looked up, reported if it is missing
        int missingId = R.id.thumbnail_view;
        ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail_view);
        // Each successful lookup moves missingId on to the next ID before it is looked up, so the
        // message names the first absent view. For example, if channel_text is missing, the chain
        // falls through with missingId still set to channel_text.
        if (thumbnailView != null) {
            missingId = R.id.channel_text;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.channel_text);
            if (titleView != null) {
                missingId = R.id.badge_view;
                View badgeView = ViewBindings.findChildViewById(view, R.id.badge_view);
                if (badgeView != null) {
                    missingId = R.id.profile_channel_status_view;
                    ImageView statusView = (ImageView) ViewBindings.findChildViewById(view, R.id.profile_channel_status_view);
                    if (statusView != null) {
                        // The cast requires the subscribe_list_item layout's root to be a
                        // ConstraintLayout.
                        SubscribeListItemBinding binding = new SubscribeListItemBinding((ConstraintLayout) view,
                                thumbnailView, titleView, badgeView, statusView);
                        return new SubscribeChannelViewHolder(binding);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
