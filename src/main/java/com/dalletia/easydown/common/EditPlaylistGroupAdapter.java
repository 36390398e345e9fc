/*
 * Turns parallel lists of playlist-group names, ids and image URLs into checkbox rows for the edit
 * dialog. Each row shows its entry in the shared checkedStates array, which the dialog also holds.
 * Groups whose id is in highlightedIds are highlighted. Taps go to a SelectionClickListener that
 * gets the same array and the select-all button.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalletia.easydown.R;

import java.util.ArrayList;
import java.util.HashSet;

class EditPlaylistGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final boolean[] checkedStates;
    public final TextView selectAllButton;
    public final ArrayList names;
    public final ArrayList ids;
    public final HashSet highlightedIds;
    public final ArrayList imageUrls;
    public final int cornerRadius;

    public EditPlaylistGroupAdapter(ArrayList names, boolean[] checkedStates, ArrayList ids, HashSet highlightedIds, Context context, ArrayList imageUrls, int cornerRadius, TextView selectAllButton) {
        this.names = names;
        this.checkedStates = checkedStates;
        this.ids = ids;
        this.highlightedIds = highlightedIds;
        this.context = context;
        this.imageUrls = imageUrls;
        this.cornerRadius = cornerRadius;
        this.selectAllButton = selectAllButton;
    }

    @Override
    public final int getItemCount() { return this.ids.size(); }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageView imageView = viewHolder.itemView.findViewById(R.id.check_image);
        ImageView playlistImageView = viewHolder.itemView.findViewById(R.id.playlist_image);
        TextView textView = viewHolder.itemView.findViewById(R.id.group_name);
        View view = viewHolder.itemView.findViewById(R.id.overlay_view);

        textView.setText((CharSequence) this.names.get(i));
        boolean isChecked = this.checkedStates[i];
        imageView.setImageResource(isChecked ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);

        String playlistGroupId = (String) this.ids.get(i);
        boolean isHighlighted = this.highlightedIds.contains(playlistGroupId);

        // A highlighted group hides the overlay and shows its name in the activated colour; other
        // groups keep the overlay visible. A row layout without an overlay view is tolerated.
        if (view != null) { view.setVisibility(isHighlighted ? View.GONE : View.VISIBLE); }

        int colorRes = isHighlighted ? R.color.colorActivatedText : R.color.colorListTitleText;
        textView.setTextColor(ContextCompat.getColor(this.context, colorRes));

        String url = (String) this.imageUrls.get(i);
        if (url != null && !url.isEmpty()) {
            // Images are centre-cropped, then their corners are rounded by cornerRadius pixels.
            Glide.with(playlistImageView.getContext()).load(url).transform(new CenterCrop(), new RoundedCorners(this.cornerRadius)).into(playlistImageView);
        } else {
            // Rows are recycled, so clearing any pending load before setting the placeholder stops
            // an earlier row's image from arriving in this view.
            Glide.with(playlistImageView.getContext()).clear(playlistImageView);
            playlistImageView.setImageResource(R.drawable.ic_image_placholder);
        }

        // A new listener is built on every bind and set on both the checkbox image and the whole
        // row, so both taps reach the same handler with this holder.
        SelectionClickListener selectionClickListener = new SelectionClickListener(viewHolder, this.checkedStates, imageView, this.context, this.selectAllButton);
        imageView.setOnClickListener(selectionClickListener);
        viewHolder.itemView.setOnClickListener(selectionClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) { return new ItemViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_playlist_group_item, viewGroup, false)); }
}
