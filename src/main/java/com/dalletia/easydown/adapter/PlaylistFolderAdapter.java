/*
 * Lists playlist folders in a RecyclerView; each row shows a name, a video count and a selection
 * background, plus either a loaded thumbnail or a grey placeholder with a playlist icon.
 * updateItems replaces the contents of the final items list in place and lets DiffUtil dispatch
 * the insert, remove, move and change events that drive onBindViewHolder. Each ViewHolder owns at
 * most one pending thumbnail load in thumbnailTarget. Binding a non-null item clears any earlier
 * load, and the palette callback checks that its target is still current before passing the
 * palette to PaletteCallbackListener. Click listeners are attached once per holder, and
 * getSelectedItems reads the per-item isSelected flags.
 */
package com.dalletia.easydown.adapter;

import com.bumptech.glide.request.target.Target;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.ItemPlaylistFolderBinding;
import com.dalletia.easydown.model.PlaylistFolderItem;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PlaylistFolderAdapter extends RecyclerView.Adapter<PlaylistFolderAdapter.ViewHolder> {

  public interface OnItemClickListener {
    void onAddFolderClick();
    void onFolderClick(PlaylistFolderItem folder);
    void onFolderLongClick(PlaylistFolderItem folder, int adapterPosition);
  }

  public final Context context;
  public final OnItemClickListener listener;
  public final ArrayList<PlaylistFolderItem> items = new ArrayList<>();
  public boolean selectionMode = false;

  public PlaylistFolderAdapter(Context context, OnItemClickListener l) {
    this.context = context;
    this.listener = l;
  }


  public class ViewHolder extends RecyclerView.ViewHolder {


    /** The adapter that made this holder; its listeners reach it here. */


    public final PlaylistFolderAdapter adapter = PlaylistFolderAdapter.this;
    public final ItemPlaylistFolderBinding binding;
    /** Thumbnail load currently owned by this holder, if any. */
    private CustomTarget<Bitmap> thumbnailTarget;

    /**
     * Listeners are attached once at creation rather than on each bind; the root and the menu
     * button get the same listener class with codes 0 and 1, which tell the two taps apart.
     */
    public ViewHolder(ItemPlaylistFolderBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      this.binding.getRoot().setOnClickListener(
          new PlaylistFolderClickListener(this, 0));

      this.binding.getRoot().setOnLongClickListener(
          new HolderLongClickListener(this, 0));

      this.binding.menuButton.setOnClickListener(
          new PlaylistFolderClickListener(this, 1));
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // missingId is moved to the next id before each lookup, so falling out of the nested checks
    // reports the first absent child; for example, with count_view absent the checks stop while
    // missingId is R.id.count_view, and the thrown message ends with that id's resource name.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_folder, parent, false);
    // Id of the first required child view that turns out to be missing
    int missingId = R.id.content_layout;
    RelativeLayout menuButton = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
    if (menuButton != null) {
      missingId = R.id.card_background;
      View cardBackground = ViewBindings.findChildViewById(view, R.id.card_background);
      if (cardBackground != null) {
        missingId = R.id.count_view;
        TextView countView = (TextView) ViewBindings.findChildViewById(view, R.id.count_view);
        if (countView != null) {
          missingId = R.id.thumbnail_image;
          ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail_image);
          if (thumbnailView != null) {
            missingId = R.id.thumbnail_play_frame;
            // thumbnail_play_frame must exist, but it is not passed into the binding.
            if (ViewBindings.findChildViewById(view, R.id.thumbnail_play_frame) != null) {
              missingId = R.id.message_text;
              TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.message_text);
              if (titleView != null) {
                ItemPlaylistFolderBinding binding = new ItemPlaylistFolderBinding((ConstraintLayout) view,
                    menuButton, cardBackground, countView, thumbnailView, titleView);
                return new ViewHolder(binding);
              }
            }
          }
        }
      }
    }
    // getResourceName returns the full package:type/entry name used in the NullPointerException
    // message.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    ViewHolder vh = holder;
    PlaylistFolderItem item = items.get(position);
    Context context = this.context;
    ItemPlaylistFolderBinding b = vh.binding;
    // A null entry returns before the earlier thumbnail load is cleared, so the row keeps whatever
    // it showed before.
    if (item == null) return;

    // Cancels the load started by this holder's previous bind, so a slow bitmap for an older item
    // cannot land in this row; Glide's clear also calls onLoadCleared on that target.
    if (vh.thumbnailTarget != null) {
      Glide.with(b.thumbnailView.getContext()).clear(vh.thumbnailTarget);
      vh.thumbnailTarget = null;
    }

    TextView titleView = b.titleView;
    View bg = b.cardBackground;
    ImageView iv = b.thumbnailView;
    titleView.setText(item.folderName);
    b.countView.setText(context.getString(R.string.f_videos, item.videoCount));

    // ── Nền item ──
    int bg_res = item.isSelected ? R.color.selected_tab : R.color.card;
    b.rootView.setBackgroundResource(bg_res);

    // 4dp converted to pixels and truncated by the int cast; at density 2.75 this gives 11.0, so
    // 11 px, and at density 1.5 it gives 6 px.
    int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
        iv.getResources().getDisplayMetrics());

    // Gives the card a translucent background with rounded top corners: 0xFFDDDDDD gets alpha 77
    // of 255, about 30%, and the no-thumbnail branch below replaces it with an opaque grey.
    applyTopRoundedBackground(this, bg, 0xFFDDDDDD, (float) radius);

    if (!TextUtils.isEmpty(item.thumbnailPath)) {
      iv.setBackgroundResource(R.drawable.bg_img_default);
      iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
      RequestBuilder<Bitmap> builder = Glide.with(iv.getContext()).asBitmap()
          .load(item.thumbnailPath).transform(new CenterCrop());

      // The bitmap is delivered to a custom target instead of straight into the ImageView, so that
      // the same bitmap can also be fed to Palette.
      CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap src, @Nullable Transition<? super Bitmap> trns) {
          vh.binding.thumbnailView.setImageBitmap(src);

          Palette.Builder pb = new Palette.Builder(src);
          CustomTarget<Bitmap> self = this;
          // Palette generation finishes asynchronously, and by then the holder may have been
          // rebound, so the result is used only while this target is still the holder's current
          // one.
          pb.generate(palette -> {
            if (vh.thumbnailTarget == self) new PaletteCallbackListener(vh, radius).onGenerated(palette);
          });
        }

        // The bitmap is released from the ImageView here, since Glide may recycle it.
        @Override
        public void onLoadCleared(@Nullable Drawable drawable) {
          vh.binding.thumbnailView.setImageDrawable(drawable);
        }
      };
      // Stored before into() so that both the palette identity check and the next bind's clear see
      // this target.
      vh.thumbnailTarget = target;
      builder.into(target);

    } else {
      // Without a thumbnail path, the image gets a grey rounded background and a centred 26dp
      // icon, and the card background is replaced with the same grey with its top corners rounded.
      int imgColor = ContextCompat.getColor(context, R.color.grey_5);
      GradientDrawable imgBackground = new GradientDrawable();
      imgBackground.setShape(GradientDrawable.RECTANGLE);
      imgBackground.setCornerRadius(radius);
      imgBackground.setColor(imgColor);
      iv.setBackground(imgBackground);

      iv.setScaleType(ImageView.ScaleType.CENTER);
      int icon_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f,
          iv.getResources().getDisplayMetrics());

      Integer icon = R.drawable.ic_playlist_outline;
      RequestManager manager = Glide.with(iv.getContext());
      RequestBuilder<Drawable> builder = manager.as(Drawable.class);
      // Loading into iv through Glide replaces any Glide request previously tied to that view, and
      // override fixes the decoded icon to icon_size by icon_size.
      builder.load(icon).dontAnimate()
          .override(icon_size, icon_size).into(iv);

      GradientDrawable cardDrawable = new GradientDrawable();
      cardDrawable.setShape(GradientDrawable.RECTANGLE);
      cardDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f});
      cardDrawable.setColor(imgColor);
      bg.setBackground(cardDrawable);
    }
  }

  /**
   * Corner radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
   * the two top corners are rounded; the alpha of color is replaced with 77.
   */
  public static void applyTopRoundedBackground(PlaylistFolderAdapter adapter, View view, int color, float radius) {
    GradientDrawable gd = new GradientDrawable();
    gd.setShape(GradientDrawable.RECTANGLE);
    float[] radii = new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f};
    gd.setCornerRadii(radii);
    gd.setColor(ColorUtils.setAlphaComponent(color, 77));
    view.setBackground(gd);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }
  /**
   * The old contents are copied first because items is cleared and refilled in place, and a null
   * newItems leaves the list empty so every row is removed. Example: old ids [1,2] and new ids
   * [2,3] dispatch a removal of 1 and an insertion of 3, and 2 is rebound only if its name, count,
   * thumbnail path or isSelected differs.
   */
  public void updateItems(List<PlaylistFolderItem> newItems) {
    List<PlaylistFolderItem> oldItems = new ArrayList<>(this.items);
    this.items.clear();
    if (newItems != null) this.items.addAll(newItems);

    // The diff runs synchronously on the calling thread; rows are matched by id, and the four
    // compared fields are the ones onBindViewHolder shows, so changes to any other field of an
    // item trigger no rebind.
    DiffUtil.calculateDiff(new DiffUtil.Callback() {
      @Override public int getOldListSize() { return oldItems.size(); }
      @Override public int getNewListSize() { return items.size(); }
      @Override public boolean areItemsTheSame(int o, int n) {
        return oldItems.get(o).id == items.get(n).id;
      }
      @Override public boolean areContentsTheSame(int o, int n) {
        PlaylistFolderItem a = oldItems.get(o), b = items.get(n);
        return Objects.equals(a.folderName, b.folderName)
            && a.videoCount == b.videoCount
            && Objects.equals(a.thumbnailPath, b.thumbnailPath)
            && a.isSelected == b.isSelected;
      }
    }).dispatchUpdatesTo(new AdapterListUpdateCallback(this));
  }


  /**
   * Returns a new list, in display order, of the same item objects whose isSelected flag is set;
   * the list is empty when none are selected.
   */
  public ArrayList<PlaylistFolderItem> getSelectedItems() {
    ArrayList<PlaylistFolderItem> result = new ArrayList<>();
    for (PlaylistFolderItem i : items) if (i.isSelected) result.add(i);
    return result;
  }
}
