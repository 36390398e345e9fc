/*
 * Shows a flat list of items to import, each with its title, a mm:ss duration, a selection
 * background and a thumbnail or audio/video placeholder. Views are looked up one by one when a row
 * is created, and the row fails with the name of the first required view it cannot find. Audio is
 * detected from the MIME type of the storage-access URI when there is one, otherwise from the path
 * extension. Only non-audio items load a Glide thumbnail. Selection lives in each item's
 * isSelected flag, which clearSelection, getSelectedItems and isAllSelected read.
 */
package com.dalletia.easydown.adapter;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import android.content.ContentResolver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.databinding.ImportedItemBinding;
import com.dalletia.easydown.fragment.ImportPickResultCallback;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadImportAdapter extends RecyclerView.Adapter<DownloadImportAdapter.ImportedVideoViewHolder> {

    public interface OnItemClickListener {
        void onSelectionChanged();
    }

    /**
     * Callers fill this list directly and must notify the adapter themselves. Position is the list
     * index.
     */
    public final ArrayList<DownloadedItem> items = new ArrayList<>();
    public final DownloadImportAdapter.OnItemClickListener listener;
    public ImportPickResultCallback selectionFragment;

    public DownloadImportAdapter(
            DownloadImportAdapter.OnItemClickListener listener
    ) {
        this.listener = listener;
    }

    public interface SelectionInterceptor {
    }

    @NonNull
    @Override
    public DownloadImportAdapter.ImportedVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, as RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imported_item, parent, false);
        // missingId always holds the id being checked, so when a lookup fails the exception names
        // that view. For example, if thumbnail_image is absent the loop stops with missingId set
        // to it.
        int missingId = R.id.file_icon;
        ImageView placeholderImage = ViewBindings.findChildViewById(view, R.id.file_icon);
        if (placeholderImage != null) {
            missingId = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(view, R.id.thumbnail_image);
            if (thumbnailImage != null) {
                missingId = R.id.length_view;
                TextView durationText = ViewBindings.findChildViewById(view, R.id.length_view);
                if (durationText != null) {
                    missingId = R.id.message_text;
                    TextView titleText = ViewBindings.findChildViewById(view, R.id.message_text);
                    if (titleText != null) {
                        missingId = R.id.menu_icon;
                        ImageView typeIcon = ViewBindings.findChildViewById(view, R.id.menu_icon);
                        if (typeIcon != null) {
                            // The layout root must be a ConstraintLayout, or this cast throws.
                            ImportedItemBinding binding = new ImportedItemBinding((ConstraintLayout) view,
                                    placeholderImage, thumbnailImage, durationText, titleText, typeIcon);
                            return new DownloadImportAdapter.ImportedVideoViewHolder(binding);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadImportAdapter.ImportedVideoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload leaves the row as it is. Only binds without a payload redraw it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadImportAdapter.ImportedVideoViewHolder holder, int position) {
        DownloadedItem item = items.get(position);
        ImportedItemBinding binding = holder.binding;

        // A null entry returns at once and leaves the views as they were.
        if (item == null) {
            return;
        }

        int duration = item.duration;
        // Whole seconds become minutes and seconds with no hours part: 125 gives "02:05" and 3725
        // gives "62:05".
        String durationText = String.format("%02d:%02d", duration / 60, duration % 60);

        binding.titleText.setText(item.title);
        if (!TextUtils.isEmpty(durationText)) {
            binding.durationText.setText(durationText);
        } else {
            binding.durationText.setText("00:00");
        }

        binding.rootView.setBackgroundResource(
                item.isSelected
                        ? R.color.item_selected_bg
                        : R.color.app_background
        );

        // Every bind starts from the placeholder state. The background saved when the holder was
        // made replaces the one a failed load may have set on this recycled view.
        binding.thumbnailImage.setVisibility(View.INVISIBLE);
        binding.typeIcon.setVisibility(View.INVISIBLE);
        binding.placeholderImage.setBackground(holder.placeholderBackground);
        binding.placeholderImage.setVisibility(View.VISIBLE);

        boolean isAudio = false;
        // A storage-access URI takes precedence, and its MIME type comes from the content
        // resolver. Only when there is no URI does the path extension, lowercased, go through
        // MimeTypeMap. Either way, only a type starting with "audio/" counts as audio.
        if (item.safUri != null) {
            ContentResolver contentResolver = binding.rootView.getContext().getContentResolver();
            String mimeType = contentResolver.getType(item.safUri);
            if (mimeType != null && mimeType.startsWith("audio/")) {
                isAudio = true;
            }
        } else if (item.path != null) {
            String extension = Common.fileExtension(item.path);
            if (extension != null) {
                android.webkit.MimeTypeMap mimeTypeMap =
                        android.webkit.MimeTypeMap.getSingleton();

                String mimeType =
                        mimeTypeMap.getMimeTypeFromExtension(
                                extension.toLowerCase()
                        );
                if (mimeType != null && mimeType.startsWith("audio/")) {
                    isAudio = true;
                }
            }
        }
        binding.placeholderImage.setImageResource(
                isAudio
                        ? R.drawable.btn_audio
                        : R.drawable.btn_video
        );

        // 4dp as whole pixels for the thumbnail corners, for example 8 at density 2.0.
        int radiusPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                binding.thumbnailImage.getResources().getDisplayMetrics()
        );

        // Cancels any earlier request on this recycled view, so an old thumbnail cannot land here.
        // Audio rows stop after this and keep the placeholder.
        Glide.with(binding.thumbnailImage.getContext()).clear(binding.thumbnailImage);
        if(item.thumbnail_path != null && !item.thumbnail_path.isEmpty() && !isAudio) {
            Glide.with(binding.thumbnailImage.getContext())
                    .load(item.thumbnail_path)
                    .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                    .listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model, @NonNull com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, boolean isFirstResource) {
                            // On failure the placeholder switches to the generic thumbnail art and
                            // background. Returning true keeps Glide from setting an error
                            // drawable.
                            binding.thumbnailImage.setVisibility(View.INVISIBLE);
                            binding.typeIcon.setVisibility(View.INVISIBLE);
                            binding.placeholderImage.setBackgroundResource(R.drawable.bg_thumbnail_placeholder);
                            binding.placeholderImage.setImageResource(R.drawable.ic_thumbnail_placeholder);
                            binding.placeholderImage.setVisibility(View.VISIBLE);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The listener returns true, so Glide will not set the image. It is
                            // set here by hand, and the thumbnail swaps in for the placeholder.
                            binding.thumbnailImage.setImageDrawable(resource);
                            binding.thumbnailImage.setVisibility(View.VISIBLE);
                            binding.typeIcon.setVisibility(View.VISIBLE);
                            binding.placeholderImage.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    })
                    .into(binding.thumbnailImage);

        }

        // Set on every bind, but the icon is only visible after a thumbnail has loaded.
        binding.typeIcon.setImageResource(
                isAudio
                        ? R.drawable.btn_audio
                        : R.drawable.btn_video
        );

    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    // 取消所有选中
    public void clearSelection() {
        // Resets every flag and rebinds all rows. An empty list returns without notifying, and the
        // listener is not told.
        if (items == null || items.isEmpty())
            return;
        for (DownloadedItem item : items) {
            item.isSelected = false;
        }
        notifyDataSetChanged();
    }

    // 获取所有选中项
    public ArrayList<DownloadedItem> getSelectedItems() {
        // Keeps list order.
        ArrayList<DownloadedItem> selected = new ArrayList<>();
        for (DownloadedItem item : items) {
            if (item.isSelected) {
                selected.add(item);
            }
        }
        return selected;
    }

    // 是否全部选中
    public boolean isAllSelected() {
        // An empty list counts as not all selected.
        if (items == null || items.isEmpty()) {
            return false;
        }

        for (DownloadedItem item : items) {
            if (!item.isSelected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each row's clicks go through one listener made with this holder.
     */
    public class ImportedVideoViewHolder extends RecyclerView.ViewHolder {

        /** The adapter that made this holder; its listeners reach it here. */

        public final DownloadImportAdapter adapter = DownloadImportAdapter.this;
        public final ImportedItemBinding binding;
        /**
         * The placeholder's background from the inflated layout, captured once. Each bind puts it
         * back after a failed load has replaced it.
         */
        private final Drawable placeholderBackground;

        public ImportedVideoViewHolder(ImportedItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.placeholderBackground = binding.placeholderImage.getBackground();
            binding.rootView.setOnClickListener(new SwitchClickListener(this, 1));

        }

    }

}
