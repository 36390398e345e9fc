/*
 * Lists downloaded videos and audio in a RecyclerView; each row shows a title, a formatted
 * duration, a thumbnail loaded by Glide, and a state that depends on whether the file at item.path
 * exists. Rows whose file exists show a type icon chosen from the path's ending, and rows whose
 * file does not exist show the pending overlay and the status icon instead. Row and thumbnail
 * click handlers are attached once per holder, while the more button gets a new
 * MultiActionClickListener on each bind carrying that row's item. The adapter-wide selectionMode
 * flag shows or hides each row's selection check when the row is bound.
 */
package com.dalletia.easydown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.dalletia.easydown.R;
import com.dalletia.easydown.databinding.ItemPlaylistVideoBinding;
import com.dalletia.easydown.model.DownloadedItem;

import java.io.File;
import java.util.ArrayList;

public class PlaylistVideoAdapter extends RecyclerView.Adapter<PlaylistVideoAdapter.ViewHolder> {

  public interface OnItemClickListener {

    void onItemClick(DownloadedItem item);
    void onThumbnailClick(DownloadedItem item);
    void onItemMoreClick(DownloadedItem item);
  }

  public final Context context;
  public final OnItemClickListener listener;
  public final ArrayList<DownloadedItem> items = new ArrayList<>();
  /**
   * Read in onBindViewHolder, so a change shows only once rows are rebound.
   */
  public boolean selectionMode = false;

  public class ViewHolder extends RecyclerView.ViewHolder {

    /** The adapter that made this holder; its listeners reach it here. */

    public final PlaylistVideoAdapter adapter = PlaylistVideoAdapter.this;
    public final ItemPlaylistVideoBinding binding;

    /**
     * Attached once at creation, not on each bind; the root gets code 0 and thumbnailContainer
     * gets code 1 with the same listener class.
     */
    public ViewHolder(ItemPlaylistVideoBinding binding) {
      super(binding.getRoot());
      this.binding = binding;

      this.binding.getRoot().setOnClickListener(
          new PlaylistVideoClickListener(this, 0));

      this.binding.thumbnailContainer.setOnClickListener(
          new PlaylistVideoClickListener(this, 1));
    }
  }

  public PlaylistVideoAdapter(Context context, OnItemClickListener l) {
    this.context = context;
    this.listener = l;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Same ordered lookup as in the folder adapter: missingId moves ahead before each of the ten
    // lookups, so the exception names the first absent child; for example, if only duration_text
    // is absent, the message ends with that id's resource name.
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_video, parent, false);
    // Id of the first required child view that turns out to be missing
    int missingId = R.id.content_layout;
    RelativeLayout thumbnailContainer = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
    if (thumbnailContainer != null) {
      missingId = R.id.drag_handle;
      ImageView menuButton = (ImageView) ViewBindings.findChildViewById(view, R.id.drag_handle);
      if (menuButton != null) {
        missingId = R.id.duration_text;
        TextView durationView = (TextView) ViewBindings.findChildViewById(view, R.id.duration_text);
        if (durationView != null) {
          missingId = R.id.selection_check;
          ImageView selectionCheck = (ImageView) ViewBindings.findChildViewById(view, R.id.selection_check);
          if (selectionCheck != null) {
            missingId = R.id.status_view;
            ImageView statusView = (ImageView) ViewBindings.findChildViewById(view, R.id.status_view);
            if (statusView != null) {
              missingId = R.id.pending_overlay;
              View pendingOverlay = ViewBindings.findChildViewById(view, R.id.pending_overlay);
              if (pendingOverlay != null) {
                missingId = R.id.thumbnail_image;
                ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail_image);
                if (thumbnailView != null) {
                  missingId = R.id.thumbnail_play_frame;
                  // thumbnail_play_frame must exist, but it is not passed into the binding.
                  if (ViewBindings.findChildViewById(view, R.id.thumbnail_play_frame) != null) {
                    missingId = R.id.message_text;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.message_text);
                    if (titleView != null) {
                      missingId = R.id.menu_icon;
                      ImageView typeIconView = (ImageView) ViewBindings.findChildViewById(view, R.id.menu_icon);
                      if (typeIconView != null) {
                        ItemPlaylistVideoBinding binding = new ItemPlaylistVideoBinding((ConstraintLayout) view,
                            thumbnailContainer, menuButton, durationView, selectionCheck, statusView,
                            pendingOverlay, thumbnailView, titleView, typeIconView);
                        return new ViewHolder(binding);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    ViewHolder vh = holder;
    PlaylistVideoAdapter adapter = this;
    DownloadedItem item = items.get(position);
    Context context = adapter.context;
    ItemPlaylistVideoBinding b = vh.binding;
    // A null entry leaves the row exactly as it was last bound.
    if (item == null) return;

    TextView titleView = b.titleView;
    ImageView menuButton = b.menuButton;
    ImageView statusView = b.statusView;
    View pendingOverlay = b.pendingOverlay;
    ImageView thumbnailView = b.thumbnailView;
    TextView durationView = b.durationView;
    ImageView typeIconView = b.typeIconView;
    titleView.setText(item.title);

    // duration is in seconds; for example, 3725 gives h=1, m=2, s=5, which formats as "1:02:05",
    // and 125 gives "2:05", while 0 or a negative value leaves the text empty.
    if (item.duration > 0) {
      int h = item.duration / 3600;
      int m = (item.duration % 3600) / 60;
      int s = item.duration % 60;
      String dur;
      if (h > 0) {
        dur = String.format("%d:%02d:%02d", h, m, s);
      } else {
        dur = String.format("%d:%02d", m, s);
      }
      durationView.setText(dur);
    } else {
      durationView.setText("");
    }

    // ── Nền item ──
    int bg = item.isSelected ? R.color.selected_tab : R.color.card;
    b.rootView.setBackgroundResource(bg);
    // Glide's into(ImageView) cancels any earlier request on the same view, so a recycled row does
    // not receive the previous item's thumbnail.
    Glide.with(thumbnailView.getContext())
        .load(item.thumbnail_path)
        .dontAnimate()
        .transform(new CenterCrop())
        .into(thumbnailView);

    // ── Màu tiêu đề ──
    if (item.path != null && new File(item.path).exists()) {
      // Reached only when path is non-null and a file exists there; the title gets the normal
      // colour, the overlay and status icon are hidden, and the type icon is shown.
      titleView.setTextColor(
          ContextCompat.getColor(context, R.color.black_text));
      pendingOverlay.setVisibility(View.GONE);
      statusView.setVisibility(View.GONE);
      typeIconView.setVisibility(View.VISIBLE);
      String extension = item.path;
      // The ending test looks at the whole path, not a parsed extension: endings m4a and opus give
      // the audio icon and anything else gives the video icon, while a path with no dot skips both
      // and keeps the icon from the view's previous bind.
      if (extension.contains(".")) {
        if (extension.endsWith("m4a") || extension.endsWith("opus")) {
          typeIconView.setImageResource(R.drawable.ic_audio_fill);
        } else {
          typeIconView.setImageResource(R.drawable.ic_video_1);
        }
      }

    } else {
      // A null path or a missing file marks the row as pending, with a primary-coloured title, the
      // overlay and status icon visible, and the type icon hidden.
      titleView.setTextColor(
          ContextCompat.getColor(context, R.color.btn_primary_bg));
      pendingOverlay.setVisibility(View.VISIBLE);
      statusView.setVisibility(View.VISIBLE);
      typeIconView.setVisibility(View.GONE);
    }

    // ── Nút ⋯ ──
    int menu_icon = R.drawable.ic_more_2;
    menuButton.setImageResource(menu_icon);
    // Rebuilt on each bind so that it holds this row's item, together with the holder and action
    // code 3.
    menuButton.setOnClickListener(new MultiActionClickListener(3, vh, item));
    // ── Selection overlay ──
    b.selectionCheck.setVisibility(
        (selectionMode) ? View.VISIBLE : View.GONE);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

}
