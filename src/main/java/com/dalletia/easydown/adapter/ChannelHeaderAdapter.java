/*
 * A RecyclerView adapter that shows at most one header row, depending on hasHeader. The header
 * inflates a layout with a channel name label and a horizontal nested list. That nested list is
 * fed by a single ProfileChannelAdapter built from the video-click listener. Each holder wires its
 * views once in its constructor, and exposes the outer adapter so its listeners can reach the
 * shared state.
 */
package com.dalletia.easydown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.ItemChannelHeaderBinding;
import com.dalletia.easydown.fragment.SubscribeFirstListener;

public class ChannelHeaderAdapter
        extends RecyclerView.Adapter<ChannelHeaderAdapter.HeaderViewHolder> {
    /**
     * Created once in the constructor and handed to every header holder's nested list, so all
     * headers share one item source.
     */
    public final ProfileChannelAdapter profileChannelAdapter;
    public final SubscribeFirstListener clickListener;
    /**
     * Controls whether getItemCount reports a row. Changing it does not notify the RecyclerView by
     * itself, so the caller has to send the notify call.
     */
    public boolean hasHeader = false;

    public interface OnAllClickListener {

    }

    public ChannelHeaderAdapter(
            Context ctx,
            SubscribeFirstListener onVideoClick,
            SubscribeFirstListener onNameClick) {
        this.clickListener = onNameClick;
        this.profileChannelAdapter = new ProfileChannelAdapter(onVideoClick);
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_header, parent, false);
        // 필수 뷰를 찾지 못하면 해당 ID 이름으로 예외를 던진다
        int missingId = R.id.channel_name_text;
        TextView channelNameText = (TextView) ViewBindings.findChildViewById(view, R.id.channel_name_text);
        if (channelNameText != null) {
            // missingId is moved forward before each lookup, so the exception below names the
            // first view that was absent.
            missingId = R.id.videos_recycler_view;
            RecyclerView videosRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.videos_recycler_view);
            if (videosRecyclerView != null) {
                ItemChannelHeaderBinding binding = new ItemChannelHeaderBinding(
                        (ConstraintLayout) view, channelNameText, videosRecyclerView);
                return new HeaderViewHolder(binding);
            }
        }
        // Reached only when one of the two lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Nothing is bound per position; the holder set up all of its views when it was built.
     */
    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return hasHeader ? 1 : 0;
    }

    /**
     * Non-static so the constructor can reach profileChannelAdapter on the enclosing adapter.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        /** The adapter that made this holder; its listeners reach it here. */

        public final ChannelHeaderAdapter adapter = ChannelHeaderAdapter.this;
        public HeaderViewHolder(ItemChannelHeaderBinding binding) {
            super(binding.getRoot());
            RecyclerView videosRecyclerView = binding.videosRecyclerView;
            // Horizontal and not reversed, so the videos scroll left to right.
            videosRecyclerView.setLayoutManager(new LinearLayoutManager(
                    videosRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            videosRecyclerView.setAdapter(profileChannelAdapter);
            // The name label's click goes to a SwitchClickListener built with this holder and the
            // index 0.
            binding.channelNameText.setOnClickListener(new SwitchClickListener(this, 0));

        }
    }
}
