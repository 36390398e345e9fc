/*
 * Turns a list of downloaded items into the flat row list a RecyclerView shows: items with no
 * series name become item rows, and each distinct series becomes one header row that holds its
 * items as children. Item rows are drawn with their title or an inline title editor, their dates,
 * an in-progress overlay, an audio or video icon and a Glide thumbnail. Selection lives in each
 * item's isSelected flag. Ids in selectedIds or excludedIds are left out of select-all,
 * deselect-all and the all-selected check. Binds that carry a payload only repaint the selection
 * background.
 */
package com.dalletia.easydown.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.databinding.DownloadedItemBinding;
import com.dalletia.easydown.databinding.ItemSeriesHeaderBinding;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Header rows and item rows share one adapter, and Row.type is the view type.
 */
public class DownloadCompletedGroupedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * May be null; selectAll and deselectAll check it before calling onSelectionChanged.
     */
    public final OnItemClickListener listener;

    // When true, the item's content layout is shown while binding
    public boolean selectionMode = true;
    // mo_download_id of the item whose title editor is shown, -1 for none
    public int selectedId = -1;
    /**
     * Ids in this set get the in-progress overlay when bound. selectAll, deselectAll and
     * isAllSelected skip them. Only clearSelection empties it, and it is separate from each item's
     * isSelected flag.
     */
    public final HashSet<Integer> selectedIds = new HashSet<>();

    /**
     * Ids skipped by selectAll, deselectAll and isAllSelected in the same way. It has no effect on
     * how a row is drawn.
     */
    public final HashSet<Integer> excludedIds = new HashSet<>();

    /**
     * Adapter position equals index here, and setItems rebuilds the list.
     */
    public final ArrayList<Row> rows = new ArrayList<>();

    /**
     * One displayed row. Item rows use only item. Header rows use seriesName, children and
     * expanded, and their item is null.
     */
    public static class Row {
        public int type; // 0 = item row, 1 = series header row
        public String seriesName;
        public DownloadedItem item;
        /**
         * The list built in setItems for this series. Its items are not rows themselves.
         */
        public List<DownloadedItem> children;
        /**
         * Only sets the arrow rotation when the header is bound. setItems starts every header
         * collapsed.
         */
        public boolean expanded;
    }

    public DownloadCompletedGroupedAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.selectionMode = true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<DownloadedItem> newItems) {

        rows.clear();

        Map<String, List<DownloadedItem>> groups = new LinkedHashMap<>();

        for (DownloadedItem it : newItems) {

            if (TextUtils.isEmpty(it.series_name)) {
                Row r = new Row();
                r.type = 0;
                r.item = it;
                rows.add(r);
                continue;
            }

            // The LinkedHashMap keeps series in first-seen order and keeps items in input order
            // within each series.
            groups.computeIfAbsent(it.series_name, k -> new ArrayList<>()).add(it);
        }

        for (String series : groups.keySet()) {

            List<DownloadedItem> children = groups.get(series);

            Row h = new Row();
            h.type = 1;
            h.seriesName = series;
            h.children = children;
            h.expanded = false;

            rows.add(h);
        }

        // No row has a -1 id when bound, so every title editor is hidden.
        selectedId = -1;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectAll() {
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            if (r.type == 0) {
                int id = r.item.mo_download_id;
                if (!selectedIds.contains(id) && !excludedIds.contains(id)) {
                    r.item.isSelected = true;
                    // The "selection" payload sends the row to the payload bind, which repaints
                    // only the background.
                    notifyItemChanged(i, "selection");
                }
            }
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void deselectAll() {
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            if (r.type == 0) {
                int id = r.item.mo_download_id;
                if (!selectedIds.contains(id) && !excludedIds.contains(id)) {
                    r.item.isSelected = false;
                    notifyItemChanged(i, "selection");
                }
            }
        }
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    /**
     * Empties both id sets and rebinds every row, which drops every in-progress overlay. It does
     * not change any item's isSelected flag or notify the listener.
     */
    public void clearSelection() {
        HashSet<Integer> selectedIds = this.selectedIds;
        Objects.toString(selectedIds);
        selectedIds.clear();
        excludedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns item rows and series children in row order, so ungrouped items come before the
     * grouped ones.
     */
    public List<DownloadedItem> getAllItems() {
        List<DownloadedItem> result = new ArrayList<>();

        for (Row r : rows) {
            if (r.type == 0) {
                result.add(r.item);
            } else if (r.type == 1) {
                // 标题下的子项也要加入 result
                if (r.children != null) {
                    result.addAll(r.children);
                }
            }
        }
        return result;
    }

    /**
     * Reads only item rows. Items held under a series header are never returned, even if their
     * flag is set.
     */
    public ArrayList<DownloadedItem> getSelectedItems() {
        ArrayList<DownloadedItem> result = new ArrayList<>();

        for (Row r : rows) {
            if (r.type == 0) {
                if (r.item.isSelected) {
                    result.add(r.item);
                }
            }
        }

        return result;
    }

    /**
     * Returns true only if at least one item row is counted and every counted row is selected.
     * Rows in selectedIds or excludedIds are not counted. With no item rows, or only skipped ones,
     * it returns false. For example, with ids 1 (selected), 2 (in selectedIds) and 3 (not
     * selected), it returns false at 3.
     */
    public boolean isAllSelected() {

        boolean anySelectable = false;

        for (Row r : rows) {

            if (r.type != 0) continue;

            DownloadedItem item = r.item;
            int id = item.mo_download_id;

            if (selectedIds.contains(id) || excludedIds.contains(id)) {
                continue;
            }

            if (!item.isSelected) {
                return false;
            }
            anySelectable = true;
        }
        return anySelectable;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * 0 for item rows and 1 for headers. onCreateViewHolder picks the layout from this value.
     */
    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 1 gets a header holder. Any other value gets an item holder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            ItemSeriesHeaderBinding binding = ItemSeriesHeaderBinding.inflate(inflater, parent);
            return new HeaderVH(binding);
        } else {
            DownloadedItemBinding binding = DownloadedItemBinding.inflate(inflater, parent);
            return new ItemVH(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);

        // Branches on the holder class rather than the row type. Both come from the same Row.type
        // through getItemViewType.
        if (holder instanceof HeaderVH) {

            // =========================
            // series header
            // =========================
            HeaderVH vh = (HeaderVH) holder;

            ItemSeriesHeaderBinding binding = vh.binding;

            binding.subtitleView.setText(row.seriesName);
            // The title shows how many items the series holds, so a series of three shows "3".
            binding.titleView.setText(String.valueOf(row.children.size()));
            // Turns the arrow 90 degrees when the header is expanded and resets it to 0 when
            // collapsed.
            binding.imageView.setRotation(row.expanded ? 90 : 0);

            // The listener gets the holder and this row, and a new one is attached on every bind.
            binding.rootView.setOnClickListener(new MultiActionClickListener(2, vh, row));
        } else {
            ItemVH vh = (ItemVH) holder;
            DownloadedItem item = row.item;

            DownloadedItemBinding binding = vh.binding;

            // Here selected means the title editor is open for this row, not item.isSelected. When
            // selectedId is 42, row 42 hides its title text and shows the editor filled with the
            // title.
            boolean isSelected = item.mo_download_id == selectedId;

            binding.titleText.setText(item.title);

            binding.searchInput.setText(item.title);

            binding.titleText.setVisibility(isSelected ? View.GONE : View.VISIBLE);
            binding.searchInput.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            binding.progressText.setText(item.channel);

            binding.contentLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

            // The mobile date row shows only for a non-negative mobile id with a positive
            // timestamp. Any other row hides it, and the date text later follows that visibility.
            if (item.mo_download_id >= 0 && item.mo_created_at > 0) {
                binding.infoLayout.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(Common.formatDate(item.mo_created_at));
            } else {
                binding.infoLayout.setVisibility(View.GONE);
            }

            // =========================
            // selection highlight
            // =========================

            binding.rootLayout.setBackgroundResource(
                    item.isSelected
                            ? R.color.item_selected_bg
                            : R.color.app_background
            );

            // Turns 4dp into whole pixels for the corner radius: 8 at density 2.0, 6 at 1.5. The
            // cast drops any fraction.
            int radiusPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    binding.thumbnailImage.getResources().getDisplayMetrics()
            );

            // =========================
            // 是否在下载中
            // =========================

            boolean isInProgress = selectedIds.contains(item.mo_download_id);
            Objects.toString(selectedIds);
            // Rows whose id is in selectedIds get the overlay and the in-progress text. Every
            // other row hides the overlay, because recycled views may still show it.
            if (isInProgress) {
                // Black at alpha 128 of 255, so about half the thumbnail shows through.
                binding.thumbnailFrame.setBackgroundColor(Color.argb(128, 0, 0, 0));
                binding.thumbnailFrame.setVisibility(View.VISIBLE);
                binding.sizeText.setText(R.string.msg_in_progress);
            } else {
                binding.thumbnailFrame.setVisibility(View.GONE);
            }

            // =========================
            // 是否音频
            // =========================

            boolean isAudio = false;
            // A non-empty quality decides on its own, and only "AUDIO_ONLY" counts as audio.
            // Without a quality, the path suffix decides, and the check is case-sensitive.
            if(!TextUtils.isEmpty(item.quality)) {
                isAudio = item.quality.equals("AUDIO_ONLY");
            } else {
                isAudio = item.path != null && (item.path.endsWith("m4a") || item.path.endsWith("opus") || item.path.endsWith("webm"));
            }
            // Only rows that have a path use this icon.
            int headerIcon = isAudio ? R.drawable.btn_audio : R.drawable.btn_video;

            // =========================
            // 完成的downloaded
            // =========================

            if (item.path != null) {
                // A row with a file path is drawn as finished: full thumbnail, audio or video icon
                // and channel text.
                binding.divider.setVisibility(View.GONE);
                binding.thumbnailImage.setAlpha(1.0f);
                binding.thumbnailImage.setVisibility(View.VISIBLE);
                binding.progressFrame.setVisibility(View.GONE);
                binding.titleText.setTextColor(context.getResources().getColor(R.color.select_text_active));

                // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped
                // image that fills the view.
                Glide.with(binding.thumbnailImage.getContext())
                        .load(item.thumbnail_path)
                        .dontAnimate()
                        .transform(
                                new CenterCrop(),
                                new RoundedCorners(radiusPx)
                        )
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(
                                    @Nullable com.bumptech.glide.load.engine.GlideException e,
                                    Object model,
                                    Target<Drawable> target,
                                    boolean isFirstResource
                            ) {

                                // Returning true stops Glide from putting an error drawable in the
                                // view. The progress frame takes the thumbnail's place instead.
                                binding.thumbnailImage.setVisibility(View.GONE);
                                binding.progressFrame.setVisibility(View.VISIBLE);
                                binding.menuIcon.setVisibility(View.GONE);
                                binding.divider.setVisibility(View.GONE);

                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Drawable resource,
                                    Object model,
                                    Target<Drawable> target,
                                    DataSource dataSource,
                                    boolean isFirstResource
                            ) {

                                binding.thumbnailImage.setVisibility(View.VISIBLE);
                                binding.progressFrame.setVisibility(View.GONE);

                                // Returning false lets Glide set the loaded drawable on the view
                                // itself.
                                return false;
                            }
                        })
                        .into(binding.thumbnailImage);

                binding.menuIcon.setVisibility(View.VISIBLE);
                binding.menuIcon.setImageResource(headerIcon);

                binding.progressText.setVisibility(View.VISIBLE);
                // The PC date row follows the same rule as the mobile one: a non-negative id and a
                // positive timestamp.
                if (item.pc_download_id >= 0 && item.pc_created_at > 0) {
                    binding.actionLayout.setVisibility(View.VISIBLE);
                    binding.statusText.setText(Common.formatDate(item.pc_created_at));
                } else {
                    binding.actionLayout.setVisibility(View.GONE);
                }

                // Rows with a path always show the content layout, whatever selectionMode set
                // above.
                binding.contentLayout.setVisibility(View.VISIBLE);
            }
            // =========================
            // 未完成的LIST
            // =========================

            else {
                // A row without a path gets the plain title colour and hides the channel text and
                // all date and content rows.
                binding.titleText.setTextColor(context.getResources().getColor(R.color.item_title_plain));
                binding.progressText.setVisibility(View.GONE);
                binding.infoLayout.setVisibility(View.GONE);
                binding.actionLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(item.thumbnail_path)) {
                    binding.thumbnailImage.setAlpha(1.0f);
                    // Clears the image a recycled view may still hold, so it does not show while
                    // the new thumbnail loads.
                    binding.thumbnailImage.setImageDrawable(null);
                    binding.thumbnailImage.setVisibility(View.VISIBLE);
                    binding.progressFrame.setVisibility(View.GONE);
                    binding.divider.setVisibility(View.VISIBLE);
                    binding.menuIcon.setVisibility(View.VISIBLE);

                    // Unfinished rows show the more-options icon rather than the audio or video
                    // icon.
                    binding.menuIcon.setImageResource(R.drawable.ic_more_vertical);

                    Glide.with(binding.thumbnailImage.getContext())
                            .load(item.thumbnail_path)
                            .dontAnimate()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(radiusPx)
                            )
                            .listener(new RequestListener<Drawable>() {

                                @Override
                                public boolean onLoadFailed(
                                        @Nullable com.bumptech.glide.load.engine.GlideException e,
                                        Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource
                                ) {

                                    // A failed load falls back to the progress frame and hides the
                                    // divider and menu icon. Returning true keeps Glide's error
                                    // handling out of the view.
                                    binding.thumbnailImage.setVisibility(View.GONE);
                                    binding.divider.setVisibility(View.GONE);
                                    binding.progressFrame.setVisibility(View.VISIBLE);
                                    binding.menuIcon.setVisibility(View.GONE);

                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Drawable resource,
                                        Object model,
                                        Target<Drawable> target,
                                        DataSource dataSource,
                                        boolean isFirstResource
                                ) {

                                    binding.thumbnailImage.setVisibility(View.VISIBLE);
                                    binding.progressFrame.setVisibility(View.GONE);

                                    return false;
                                }
                            })
                            .into(binding.thumbnailImage);
                } else {
                    // Clearing cancels any load still pending for this recycled view, so an
                    // earlier row's thumbnail cannot arrive after this bind.
                    Glide.with(binding.thumbnailImage.getContext())
                            .clear(binding.thumbnailImage);
                    binding.thumbnailImage.setVisibility(View.GONE);
                    binding.divider.setVisibility(View.GONE);
                    binding.progressFrame.setVisibility(View.VISIBLE);
                    binding.menuIcon.setVisibility(View.GONE);
                }
            }

            // The date text stands outside the info layout because the trash list writes its title
            // in it and hides that layout without a mobile date; here it shows and hides with it.
            binding.subtitleText.setVisibility(binding.infoLayout.getVisibility());
        }
    }

    /**
     * A non-empty payload on an item row only repaints the selection background. Header rows and
     * binds without a payload go to the base method, which runs the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (!payloads.isEmpty() && holder instanceof ItemVH) {

            Row row = rows.get(position);
            DownloadedItem item = row.item;

            ItemVH vh = (ItemVH) holder;
            DownloadedItemBinding binding = vh.binding;

            binding.rootLayout.setBackgroundResource(
                    item.isSelected
                            ? R.color.item_selected_bg
                            : R.color.app_background
            );

            return;
        }

        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Listeners are attached once per holder, so they do not depend on a row position fixed at
     * creation.
     */
    public class ItemVH extends RecyclerView.ViewHolder {
        /** The adapter that made this holder; its listeners reach it here. */
        public final DownloadCompletedGroupedAdapter adapter = DownloadCompletedGroupedAdapter.this;

        public final DownloadedItemBinding binding;

        public ItemVH(@NonNull DownloadedItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.rootLayout.setOnClickListener(new GroupedItemClickListener(this, 0));
            binding.contentLayout.setOnClickListener(new GroupedItemClickListener(this, 1));

            // The title editor's actions go through a listener built with this holder.
            binding.searchInput.setOnEditorActionListener(new EditorActionListener(this, 1));
        }

    }

    public class HeaderVH extends RecyclerView.ViewHolder {

        /** The adapter that made this holder; its listeners reach it here. */

        public final DownloadCompletedGroupedAdapter adapter = DownloadCompletedGroupedAdapter.this;
        public static final int DEFAULT_TYPE = 0;

        public final ItemSeriesHeaderBinding binding;

        public HeaderVH(@NonNull ItemSeriesHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * selectAll and deselectAll call onSelectionChanged once per call. The other methods are not
     * called in this class.
     */
    public interface OnItemClickListener {
        void onItemClicked(DownloadedItem item);

        void onSelectionChanged();

        public void onItemRenamed(DownloadedItem downloadedItem, String newTitle);
    }


}
