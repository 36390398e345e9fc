/*
 * Shows a header row followed by one row per channel in a RecyclerView. Position 0 is always the
 * header, inflated from its own layout and filled by headerBinder when that is set; position n
 * from 1 on shows channels[n - 1]. Channel rows show the name, the decoded URL with the subscriber
 * count, the description and a circle-cropped thumbnail. A tap passes the row's ChannelItem to
 * itemClickListener.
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.FullSubscribeChannelListItemBinding;
import com.dalletia.easydown.fragment.SubscribeSecondListener;
import com.dalletia.easydown.model.ChannelItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FullProfileChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnHeaderBindListener {}

    public final OnItemClickListener itemClickListener;
    /**
     * While null, the adapter shows only the header row.
     */
    public ArrayList<ChannelItem> channels = null;
    /**
     * Optional; it is given the header's root view on every header bind.
     */
    public SubscribeSecondListener headerBinder;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ChannelItem item);
    }

    public class SubscribeChannelViewHolder extends RecyclerView.ViewHolder {
        public final FullSubscribeChannelListItemBinding binding;

        public SubscribeChannelViewHolder(FullSubscribeChannelListItemBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 channels → 4 rows.
        if (channels !=null)
            return channels.size()+1;
        else
            return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is a channel row; onCreateViewHolder and
        // onBindViewHolder branch on these values.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The SubscribeSecondListener is stored as the OnItemClickListener and receives channel taps;
     * headerBinder is assigned separately.
     */
    public FullProfileChannelAdapter(SubscribeSecondListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.subscribe_fragment_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.full_subscribe_channel_list_item, parent, false);

            // 필수 뷰 조회
            TextView descText = (TextView) ViewBindings.findChildViewById(view, R.id.desc_text);
            ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail_view);
            TextView infoText = (TextView) ViewBindings.findChildViewById(view, R.id.info_text);
            TextView nameText = (TextView) ViewBindings.findChildViewById(view, R.id.channel_text);

            // 처음으로 빠진 뷰의 ID
            int missingId = 0;
            if (descText == null) missingId = R.id.desc_text;
            else if (thumbnailView == null) missingId = R.id.thumbnail_view;
            else if (infoText == null) missingId = R.id.info_text;
            else if (nameText == null) missingId = R.id.channel_text;

            if (missingId != 0) {
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }

            FullSubscribeChannelListItemBinding binding =
                    new FullSubscribeChannelListItemBinding((ConstraintLayout) view,
                            descText, thumbnailView, infoText, nameText);
            return new SubscribeChannelViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            if (headerBinder!=null){
                headerBinder.onHeaderBind(holder.itemView);
            }
        } else if (holder instanceof SubscribeChannelViewHolder) {
            // Skips the header row: adapter position 1 shows channels[0].
            int channelIndex = position - 1;
            SubscribeChannelViewHolder channelHolder = (SubscribeChannelViewHolder) holder;
            ChannelItem item = channels.get(channelIndex);
            int adapterPosition = channelHolder.getBindingAdapterPosition();

            FullSubscribeChannelListItemBinding binding = channelHolder.binding;
            View cardView = binding.rootView;
            binding.nameText.setText(item.getChannelName());

            String url;
            // Example: "/%40name" decodes to "/@name", loses its leading slash and becomes "@name
            // · " followed by the subscriber text.
            try {
                url = URLDecoder.decode(
                        item.getChannelUrl(),
                        StandardCharsets.UTF_8.name()
                );

                if (url.startsWith("/")) {
                    url = url.substring(1);
                }

                url += " · " + item.getChannelSubscribers();
                binding.infoText.setText(url);

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is supported on every Java platform, so this path is not expected; if it
                // ran, infoText would keep its earlier text.
                e.printStackTrace();
            }

            binding.descText.setText(item.getChannelDesc());

            // Glide 로드 및 원형 크롭
            ((RequestBuilder) Glide.with(cardView)
                    .load(item.getChannelThumbnail())
                    .circleCrop())
                    .into(binding.thumbnailView);

            // Each bind attaches a new listener that captures this row's item, so a recycled card
            // reports the channel it currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }
}
