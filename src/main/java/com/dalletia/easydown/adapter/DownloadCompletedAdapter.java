/*
 * A RecyclerView adapter that lists downloaded items. Two separate kinds of selection apply. Each
 * item's isSelected flag drives the row background and getSelectedItems/areAllSelected. selectedId
 * marks the single row whose mo_download_id is in title-edit mode, where an EditText replaces the
 * subtitle. setItems replaces the list and ends edit mode, while clearHighlight ends it and
 * redraws only the row that was being edited. Each holder wires its click, editor-action and
 * back-key listeners once, and exposes the adapter to them.
 */
package com.dalletia.easydown.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.databinding.DownloadedItemBinding;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadCompletedAdapter
        extends RecyclerView.Adapter<DownloadCompletedAdapter.DownloadedVideoViewHolder> {

    /** 아이템 클릭 콜백 */
    public interface OnItemClickListener {
        void onClick();
    }

    /**
     * Integer.MIN_VALUE means that no row is being edited; clearHighlight only searches for a row
     * when the value is zero or more.
     */
    public int selectedId = Integer.MIN_VALUE; // 현재 선택 중인 mo_download_id


    public final ArrayList<DownloadedItem> items = new ArrayList<>();
    public final OnItemClickListener clickListener;

    public DownloadCompletedAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns a new list, so callers can iterate it while the adapter's list changes.
     */
    public ArrayList<DownloadedItem> getSelectedItems() {
        ArrayList<DownloadedItem> list = new ArrayList<>();
        for (DownloadedItem item : items) {
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }

    public boolean areAllSelected() {
        if (items == null || items.isEmpty()) return false;
        for (DownloadedItem item : items) {
            if (!item.isSelected) {
                return false;
            }
        }
        return true;
    }

    /** 기존 items 를 직접 갱신 */
    public void setItems(List<DownloadedItem> newItems) {
        // The list is refilled in place, so the items field itself never changes.
        items.clear();
        items.addAll(newItems);

        // Edit mode is ended because the edited row may no longer be in the new list.
        selectedId = Integer.MIN_VALUE;
        for (int i = 0; i < newItems.size(); i++) {
            String title = newItems.get(i).title;
        }
        notifyDataSetChanged();
    }

    /**
     * Example: selectedId 7 and the row at position 3 has mo_download_id 7, so the value is reset
     * and only position 3 is redrawn. If no row matches, the value is reset with no notify call.
     */
    public void clearHighlight() {
        int prev = selectedId;
        int prevPos = RecyclerView.NO_POSITION;
        if (prev >= 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).mo_download_id == prev) { prevPos = i; break; }
            }
        }
        selectedId = Integer.MIN_VALUE;
        if (prevPos >= 0) notifyItemChanged(prevPos);
    }

    public class DownloadedVideoViewHolder extends RecyclerView.ViewHolder {

        /** The adapter that made this holder; its listeners reach it here. */

        public final DownloadCompletedAdapter adapter = DownloadCompletedAdapter.this;

        public final DownloadedItemBinding binding;

        /**
         * The root and content layouts get DownloadedVideoClickListener instances with indexes 0
         * and 1, and the title EditText gets editor-action and key listeners, all built with this
         * holder.
         */
        public DownloadedVideoViewHolder(DownloadedItemBinding b) {
            super(b.rootLayout);
            this.binding = b;
            binding.rootLayout.setOnClickListener(new DownloadedVideoClickListener(this,0));

            final EditText titleEdit = binding.searchInput;

            titleEdit.setOnEditorActionListener(new EditorActionListener(this, 0));

            titleEdit.setOnKeyListener(new BackKeyListener(this));
            binding.contentLayout.setOnClickListener(new DownloadedVideoClickListener(this,1));
        }

    }

    @NonNull
    @Override
    public DownloadedVideoViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        DownloadedItemBinding binding = DownloadedItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent);
        return new DownloadedVideoViewHolder(binding);

    }


    @Override
    public int getItemCount() {
        // Shows zero rows rather than failing if items is null.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadedVideoViewHolder holder, int position) {

        DownloadedItem item = items.get(position);
        // This is edit mode by mo_download_id; it is separate from the item's own isSelected flag
        // used for the background.
        boolean isSelected = item.mo_download_id == selectedId;

        DownloadedItemBinding b = holder.binding;

        // 편집 컨테이너 처리
        b.contentLayout.setVisibility(View.GONE);

        View infoLayout = b.infoLayout;
        View actionLayout = b.actionLayout;
        TextView titleText = b.titleText;
        TextView aliasText = b.subtitleText;
        TextView filterText = b.statusText;
        TextView progressText = b.progressText;
        EditText titleEdit = b.searchInput;
        ImageView menuIcon = b.menuIcon;
        ImageView thumbImage = b.thumbnailImage;

        aliasText.setText(item.title);
        titleEdit.setText(item.title);

        // Exactly one of the subtitle and the title editor is visible, chosen by edit mode.
        aliasText.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        titleEdit.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        // 채널명 / 날짜
        titleText.setText(item.channel);

        // The mo date row shows only for a non-negative id and a positive timestamp; the pc row
        // below follows the same rule.
        if (item.mo_download_id >= 0 && item.mo_created_at > 0) {
            infoLayout.setVisibility(View.VISIBLE);
            filterText.setText(Common.formatDate(item.mo_created_at));
        } else {
            infoLayout.setVisibility(View.GONE);
        }

        if (item.pc_download_id >= 0 && item.pc_created_at > 0) {
            actionLayout.setVisibility(View.VISIBLE);
            progressText.setText(Common.formatDate(item.pc_created_at));
        } else {
            actionLayout.setVisibility(View.GONE);
        }

        int bgRes;
        if (item.isSelected) {
            bgRes = R.color.selected_light;
        } else {
            bgRes = R.color.item_bg_normal;
        }
        b.rootLayout.setBackgroundResource(bgRes);

        // 썸네일 (Glide)
        int radiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, thumbImage.getResources().getDisplayMetrics());
        Glide.with(thumbImage.getContext())
                .load(item.thumbnail_path)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                .into(thumbImage);

        // A path ending in m4a or opus gets the playlist icon, and any other path with a dot gets
        // the videocam icon.
        if (item.path != null && item.path.contains(".")) {
            if (item.path.endsWith("m4a") || item.path.endsWith("opus")) {
                menuIcon.setImageResource(R.drawable.playlist);
            } else {
                menuIcon.setImageResource(R.drawable.videocam);
            }

        }

    }

}
