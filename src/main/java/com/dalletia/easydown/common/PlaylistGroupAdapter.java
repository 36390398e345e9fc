/*
 * Shows playlist groups as checkable rows, reading each row's info text, thumbnail path and check
 * state by position from parallel lists and an array, with the row count taken from the titles. A
 * row with a thumbnail path loads it through Glide into a PlaylistGroupThumbnailTarget, which then
 * tints the top overlay from the picture. A row without one gets a flat placeholder colour, a
 * centred add-playlist icon and a matching overlay. The Glide target is kept in the thumbnail's
 * tag, so a recycled row can cancel it on the next bind.
 */
package com.dalletia.easydown.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.Target;
import com.dalletia.easydown.R;

import java.util.ArrayList;

// ================= ADAPTER (Nằm riêng biệt) =================
class PlaylistGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<String> listTitles;
    public final ArrayList<String> listInfos;
    public final ArrayList<String> listThumbnails;
    /**
     * Passed to every SelectToggleClickListener bound here; it needs an entry for each position
     * below listTitles.size(), or binding throws.
     */
    public final boolean[] isCheckedArray;
    public final float cornerRadius;

    /**
     * The arguments come in a different order from the fields, and the lists and array are stored
     * as given, so later changes to them show on the next bind.
     */
    public PlaylistGroupAdapter(ArrayList infos, boolean[] isChecked, ArrayList thumbnails, float radius, Context context, ArrayList titles) {
        this.listInfos = infos;
        this.isCheckedArray = isChecked;
        this.listThumbnails = thumbnails;
        this.cornerRadius = radius;
        this.context = context;
        this.listTitles = titles;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.en_playlist_dialog_item, parent, false);
        return new PlaylistGroupViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imgCheck = holder.itemView.findViewById(R.id.imgCheck);
        ImageView imgThumb = holder.itemView.findViewById(R.id.imgThumb);
        View overlay = holder.itemView.findViewById(R.id.gradientTopOverlay);
        TextView listInfo = holder.itemView.findViewById(R.id.playlist_item_info);
        listInfo.setText(this.listInfos.get(position));
        imgCheck.setImageResource(this.isCheckedArray[position] ? R.drawable.checkbox_select : R.drawable.checkbox_box);

        // A load still pending from an earlier bind of this recycled row is cleared first.
        Object pendingTarget = imgThumb.getTag(R.id.imgThumb);
        if (pendingTarget instanceof Target) {
            Glide.with(imgThumb.getContext()).clear((Target<?>) pendingTarget);
        }
        // Reset before either branch; only the thumbnail branch stores a new target, so a
        // placeholder row keeps none.
        imgThumb.setTag(R.id.imgThumb, null);

        String thumbPath = this.listThumbnails.get(position);

        if (!TextUtils.isEmpty(thumbPath)) {
            // Unlike the placeholder branch, this one leaves the overlay alone: it keeps its old
            // background until the palette listener tints it, or for good if no dominant swatch is
            // found.
            imgThumb.setBackgroundResource(R.drawable.thumb_error_background);
            imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Decodes at the thumbnail's layout-params size, so the bitmap matches the view set in
            // the row layout.
            RequestBuilder<Bitmap> request = Glide.with(imgThumb.getContext())
                    .asBitmap()
                    .load(thumbPath)
                    .override(imgThumb.getLayoutParams().width, imgThumb.getLayoutParams().height);
            request = request.centerCrop();
            // into returns the target itself, which is what the tag keeps for the next bind to
            // clear.
            imgThumb.setTag(R.id.imgThumb, request.into(new PlaylistGroupThumbnailTarget(this, imgThumb, overlay)));

        } else {
            int placeholderColor = ContextCompat.getColor(this.context, R.color.color_512);

            GradientDrawable bgItem = new GradientDrawable();
            bgItem.setShape(GradientDrawable.RECTANGLE);
            bgItem.setCornerRadius(this.cornerRadius);
            bgItem.setColor(placeholderColor);
            imgThumb.setBackground(bgItem);

            imgThumb.setScaleType(ImageView.ScaleType.CENTER);

            int height = imgThumb.getLayoutParams().height;
            // The icon is 60% of the view's height; for example, a 100 px tall thumbnail gets a 60
            // x 60 px icon.
            int iconSize = (int) (height * 0.6f);

            RequestManager manager = Glide.with(imgThumb.getContext());
            RequestBuilder<Drawable> builder = manager.as(Drawable.class);
            builder.load(R.drawable.ic_playlist_add)
                    .centerInside()
                    .override(iconSize, iconSize)
                    .into(imgThumb);

            // --- Gradient Top Overlay ---
            GradientDrawable overlayDrawable = new GradientDrawable();
            overlayDrawable.setShape(GradientDrawable.RECTANGLE);

            // Radius chỉ bo 4 góc trên (4 giá trị đầu)
            overlayDrawable.setCornerRadii(new float[]{
                    cornerRadius, cornerRadius, // Góc trên trái
                    cornerRadius, cornerRadius, // Góc trên phải
                    0f, 0f, 0f, 0f              // Góc dưới KHÔNG BO
            });

            // This uses the same colour as the thumbnail background, so the overlay drops any tint
            // left from a recycled row.
            overlayDrawable.setColor(placeholderColor);
            overlay.setBackground(overlayDrawable);
        }
        // The check icon (kind 0) and the whole row (kind 1) get listeners over the same array and
        // icon, and both are replaced on every bind.
        imgCheck.setOnClickListener(new SelectToggleClickListener(holder, this.isCheckedArray, imgCheck, 0));

        holder.itemView.setOnClickListener(new SelectToggleClickListener(holder, this.isCheckedArray, imgCheck, 1));
    }

    @Override
    public final int getItemCount() {
        // The count comes from the titles alone, so the infos, thumbnails and check array must be
        // at least this long.
        return this.listTitles.size();
    }
}
