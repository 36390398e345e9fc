/*
 * Binds a list of downloaded media items into swipeable rows for a RecyclerView.
 * onCreateViewHolder inflates the row layout, checks that each required child view exists and
 * wraps them in a CustomListItemBinding. onBindViewHolder fills in text, icons and a Glide
 * thumbnail, then installs click listeners and a per-row touch listener. A rebind with the
 * "highlight" payload refreshes only the selected look, and setSelectedPosition relies on that.
 * The single selectedPosition, the multi-select set selectedPositions, selectionMode and
 * swipedViewHolder are shared by binding and the touch listener, and a new gesture on one row
 * first closes any other row left swiped open.
 */
package com.dalletia.easydown.adapter;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.activity.DownloadedVideoPlayerCallbacks;
import com.dalletia.easydown.databinding.CustomListItemBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.view.EqualizerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DownloadedListAdapter
        extends RecyclerView.Adapter<DownloadedListAdapter.ViewHolder> {

    public interface OnItemClick { void onItemClick(int position); }
    public interface OnItemLongClick { void onSelectionChange(); }

    /**
     * Row shown as current, with its selected state and animated equalizer; NO_POSITION means
     * none. It is separate from selectedPositions, which holds the choices made in selection mode.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;   // 현재 선택 위치 (-1로 초기화)
    /**
     * Written by setSelectedPosition so the old row can be re-notified and lose its highlight.
     */
    public int previousSelectedPosition = RecyclerView.NO_POSITION;
    public interface OnDragStartListener { void onDragStart(RecyclerView.ViewHolder holder); }

    public interface OnSwipeDeleteListener { void onSwipeDelete(int position, DownloadedItem item); }

    public interface OnRepeatCountClickListener {}
    public interface OnStarClickListener {}
    public interface OnMoreClickListener {}
    public interface OnSelectionChangeListener { void onSelectionChanged(); }

    /**
     * Held by reference as passed to the constructor; selectedPosition and selectedPositions are
     * plain indexes into it.
     */
    public final List<DownloadedItem> items;
    /**
     * The only listener set by the constructor; a tap outside selection mode calls it without a
     * null check.
     */
    public final DownloadedVideoPlayerCallbacks itemClickListener;
    /**
     * Of these optional listeners, code in this class reads only selectionChangeListener, and only
     * after a null check.
     */
    public DownloadedVideoPlayerCallbacks itemLongClickListener;
    public DownloadedVideoPlayerCallbacks dragStartListener;
    public DownloadedVideoPlayerCallbacks swipeDeleteListener;
    public DownloadedVideoPlayerCallbacks repeatCountClickListener;
    public DownloadedVideoPlayerCallbacks starClickListener;
    public DownloadedVideoPlayerCallbacks moreClickListener;
    public DownloadedVideoPlayerCallbacks selectionChangeListener;
    /**
     * When true, rows hide actionLayout, the touch listener skips swiping, and a tap toggles
     * selection instead of calling itemClickListener.
     */
    public boolean selectionMode = false;
    /**
     * Positions checked in selection mode; each one gets the item_selected_bg background on a full
     * or highlight bind.
     */
    public final HashSet<Integer> selectedPositions = new HashSet<>();
    /**
     * Shows or hides the repeat count label, playlist icon and more layout together on each full
     * bind.
     */
    public boolean showRepeatCounts = false;
    /**
     * Row left open at -deleteWidth; cleared when that holder is rebound, by resetSwipe, or when a
     * gesture starts on another row.
     */
    public ViewHolder swipedViewHolder = null;
    /**
     * While true the touch listener returns false at once, so it handles no swipe, tap or long
     * press.
     */
    public boolean swipeLocked = false;
    public boolean equalizerVisible = false;

    /**
     * binding is assigned by onCreateViewHolder after construction, so a holder built any other
     * way has a null binding.
     */
    public static class ViewHolder extends  RecyclerView.ViewHolder{
        public CustomListItemBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This local is the single row item and shadows the list field, which is reached as
        // this.items.
        DownloadedItem items = this.items.get(position);
        CustomListItemBinding binding = holder.binding;

        // Holders are recycled, so any leftover swipe offset is cleared and the holder is dropped
        // as swipedViewHolder; otherwise a reused row could appear already opened.
        binding.contentLayout.setTranslationX(0f);

        if (swipedViewHolder == holder) {
            swipedViewHolder = null;
        }

        // UI 요소들 가시성/텍스트 설정
        binding.actionLayout.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);

        binding.sideIcon.setVisibility(equalizerVisible ? View.VISIBLE : View.GONE);

        binding.titleText.setText(items.title);
        // formatDuring turns seconds into clock text, e.g. 65 → "01:05".
        binding.durationText.setText(formatDuring(items.duration));

        if (showRepeatCounts) {
            binding.repeatCountText.setVisibility(View.VISIBLE);
            binding.repeatCountText.setText("x" + items.repeatCount);
            // The last argument (0 here, 1 for the playlist icon, 2 for the more layout) tells
            // DownloadedItemMenuListener which view it is attached to.
            binding.repeatCountText.setOnClickListener(new DownloadedItemMenuListener(this, holder, items, 0));
        } else {
            binding.repeatCountText.setVisibility(View.GONE);
            // The listener is cleared when the label is hidden, so a recycled row keeps no handler
            // bound to an earlier item.
            binding.repeatCountText.setOnClickListener(null);
        }

        // Only path-based items show the playlist icon; an item with a SAF Uri never does. The
        // filled icon marks isInPlaylistGroup.
        if (showRepeatCounts && items.safUri == null) {
            binding.playlistIcon.setVisibility(View.VISIBLE);
            binding.playlistIcon.setImageResource(items.isInPlaylistGroup ? R.drawable.ic_downloaded_folder_settings_fill : R.drawable.ic_downloaded_folder_settings);
            binding.playlistIcon.setOnClickListener(new DownloadedItemMenuListener(this, holder, items, 1));
        } else {
            binding.playlistIcon.setVisibility(View.GONE);
            binding.playlistIcon.setOnClickListener(null);
        }

        if (showRepeatCounts) {
            binding.moreLayout.setVisibility(View.VISIBLE);
            binding.moreLayout.setOnClickListener(new DownloadedItemMenuListener(this, holder, items, 2));
        } else {
            binding.moreLayout.setVisibility(View.GONE);
        }

        // 썸네일 & 아이콘 초기화
        binding.thumbnailView.setVisibility(View.INVISIBLE);
        binding.thumbnailTypeIcon.setVisibility(View.INVISIBLE);
        binding.fileIcon.setVisibility(View.VISIBLE); // 기본 아이콘 보이기

        Context context = holder.itemView.getContext();
        boolean isAudio = false;

        // SAF items ask the ContentResolver for a MIME type; path items map their lower-cased
        // extension through MimeTypeMap. Only an "audio/…" type counts as audio, e.g.
        // "audio/mpeg"; "video/mp4" or a null type is treated as video.
        if (items.safUri != null) {
            String mimeType = context.getContentResolver().getType(items.safUri);
            isAudio = mimeType != null && mimeType.startsWith("audio/");
        } else if (items.path != null) {
            String ext = Common.fileExtension(items.path);
            if (ext != null) {
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
                isAudio = mime != null && mime.startsWith("audio/");
            }
        }

        // 기본 아이콘 설정
        binding.fileIcon.setImageResource(isAudio ? R.drawable.ic_downloaded_audio_file_fill
                : R.drawable.ic_downloaded_video_file_fill);

        // 썸네일 로딩
        int cornerRadiusPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5,
                binding.thumbnailView.getResources().getDisplayMetrics()
        );

        // Both callbacks return true, which tells Glide the listener handled the result, so
        // onResourceReady sets the drawable itself and swaps the icons, and onLoadFailed keeps the
        // file icon.
        if (items.thumbnail_path != null && !items.thumbnail_path.isEmpty()) {
            ((RequestBuilder) Glide.with(binding.thumbnailView.getContext())
                    .load(items.thumbnail_path)
                    .transform(new CenterCrop(), new RoundedCorners(cornerRadiusPx)))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            binding.thumbnailView.setImageDrawable(resource);
                            binding.thumbnailView.setVisibility(View.VISIBLE);
                            binding.thumbnailTypeIcon.setVisibility(View.VISIBLE);
                            binding.fileIcon.setVisibility(View.INVISIBLE);
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            binding.thumbnailView.setVisibility(View.INVISIBLE);
                            binding.thumbnailTypeIcon.setVisibility(View.INVISIBLE);
                            binding.fileIcon.setVisibility(View.VISIBLE);
                            return true;
                        }
                    })
                    .into(binding.thumbnailView);
        } else {
            // With no thumbnail, any request still tied to this view is cleared so a recycled row
            // cannot receive the previous item's image.
            Glide.with(binding.thumbnailView.getContext()).clear(binding.thumbnailView);
        }
        binding.thumbnailTypeIcon.setImageResource(isAudio ? R.drawable.ic_downloaded_audio_file_fill
                : R.drawable.ic_downloaded_video_file_fill);

        // 선택 상태 표시
        boolean isSelected = position == selectedPosition;
        binding.contentLayout.setSelected(isSelected);

        // Only the row at selectedPosition runs the equalizer; every other row stops it and hides
        // it.
        setEqualizerAnimating(binding.equalizerView, isSelected);

        if (selectedPositions.contains(position)) {
            binding.contentLayout.setBackgroundResource(R.color.item_selected_bg);
        } else {
            binding.contentLayout.setBackgroundResource(R.color.item_bg_normal);
        }

        // 이벤트 리스너
        binding.contentLayout.setOnClickListener(new DownloadedRowClickListener(this, holder, 0));
        binding.contentLayout.setOnLongClickListener(new DownloadedLongClickListener(this, holder));

        binding.wrapperLayout.setOnClickListener(new DownloadedRowClickListener(this, holder, 1));

        // 스와이프 터치 처리
        holder.binding.contentLayout.setOnTouchListener(new SwipeTouchListener() {
            // Raw screen coordinates are used so the deltas stay correct while the view itself is
            // being translated.
            private float downX, downY, startTranslationX;
            private VelocityTracker velocityTracker;

            // Posts the long-press runnable on the main thread; every path that ends or redirects
            // the gesture removes it.
            private final Handler handler = new Handler(Looper.getMainLooper());
            private LongPressRunnable longPressRunnable;


            private DownloadedListAdapter adapter;

            {
                adapter = DownloadedListAdapter.this;
            }

            // Returns the tracker to the system pool and nulls the field, so a second call does
            // nothing.
            private void recycleVelocityTracker() {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (adapter.swipeLocked) {
                    return false;  // 스와이프 잠금 중 제스처 무시
                }
                // Uses the holder's current adapter position rather than the bound one; it is
                // NO_POSITION, for example while the item is being removed, and then the event is
                // left unconsumed.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return false;

                // Example: a 1080 px row gives deleteWidth 270, and maxSwipeOffset 270 + 60 = 330
                // on a 3x screen.
                int deleteWidth = v.getWidth() / 4; // 스와이프 고정 너비 (뷰 폭의 1/4)
                int maxSwipeOffset = deleteWidth + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, v.getResources().getDisplayMetrics());  // 20dp 여유분

                // 선택된 항목이나 선택 모드에서는 스와이프 불가
                if (adapterPosition != adapter.selectedPosition && !adapter.selectionMode) {
                    int action = event.getActionMasked();
                    switch (action) {
                        // Returning true claims the gesture, so the MOVE and UP events that follow
                        // are delivered here.
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startTranslationX = v.getTranslationX();
                            swiping = false;
                            gestureIgnored = false;

                            // Only one row stays open: a touch on a different row animates the
                            // open one closed first.
                            if (adapter.swipedViewHolder != null && adapter.swipedViewHolder != holder) {
                                animateTranslationX(adapter.swipedViewHolder.binding.contentLayout, 0f);
                                adapter.swipedViewHolder = null;
                            }

                            velocityTracker = VelocityTracker.obtain();
                            velocityTracker.addMovement(event);

                            // Fires after the system long-press timeout unless a swipe, a vertical
                            // move, UP or CANCEL removes it first.
                            longPressRunnable = new LongPressRunnable(this, System.currentTimeMillis(), adapterPosition, v, event, holder);
                            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());

                            return true;

                        case MotionEvent.ACTION_MOVE:
                            if (gestureIgnored) {
                                break;
                            }

                            float deltaX = event.getRawX() - downX;
                            float deltaY = event.getRawY() - downY;

                            if (velocityTracker != null) {
                                velocityTracker.addMovement(event);
                            }

                            // A swipe starts only once horizontal travel passes the touch slop and
                            // exceeds vertical travel. The parent is then told not to intercept,
                            // so the list will not take the gesture over, and the long press is
                            // cancelled.
                            if (!swiping && Math.abs(deltaX) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop() && Math.abs(deltaX) > Math.abs(deltaY)) {
                                swiping = true;
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                handler.removeCallbacks(longPressRunnable);
                            }

                            // Vertical travel past the slop before any swipe is treated as a
                            // scroll: the long press is dropped and the event is not consumed.
                            if (!swiping && Math.abs(deltaY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                                handler.removeCallbacks(longPressRunnable);
                                return false;
                            }

                            if (swiping) {
                                // The drag starts from the offset at DOWN, so an open row at -270
                                // dragged right by 100 moves to -170. The result is clamped to
                                // [-maxSwipeOffset, 0], so the row never moves right of its rest
                                // position.
                                float newTranslation = startTranslationX + deltaX;

                                // 제한: 스와이프 고정 너비 + 여유분까지만 이동 가능
                                newTranslation = Math.max(-maxSwipeOffset, Math.min(0, newTranslation));

                                v.setTranslationX(newTranslation);
                            }

                            break;

                        case MotionEvent.ACTION_UP:
                            handler.removeCallbacks(longPressRunnable);
                            v.getParent().requestDisallowInterceptTouchEvent(false);

                            // When gestureIgnored is set, MOVE events break early and UP only
                            // cleans up.
                            if (gestureIgnored) {
                                recycleVelocityTracker();
                                return true;
                            }

                            // A release without a swipe counts as a tap: in selection mode it
                            // toggles the row, otherwise it reports the position to
                            // itemClickListener.
                            if (!swiping) {
                                recycleVelocityTracker();
                                if (adapter.selectionMode) {
                                    adapter.toggleSelection(adapterPosition);
                                } else {
                                    adapter.itemClickListener.onItemClick(adapterPosition);
                                }
                                return true;
                            }

                            if (velocityTracker != null) {
                                velocityTracker.addMovement(event);
                                // Velocity is in px per second. Beyond ±800 the fling direction
                                // decides; otherwise distance decides, e.g. with deleteWidth 270 a
                                // release at -140 (≥ 135) snaps open and one at -120 closes.
                                velocityTracker.computeCurrentVelocity(1000);
                                float velocityX = velocityTracker.getXVelocity();
                                recycleVelocityTracker();

                                float currentTranslation = v.getTranslationX();

                                if (velocityX < -800) {
                                    // 빠르게 왼쪽으로 스와이프 → 삭제 모드로 고정
                                    animateTranslationX(v, -deleteWidth);
                                    adapter.swipedViewHolder = holder;
                                } else if (velocityX > 800) {
                                    // 빠르게 오른쪽으로 스와이프 → 원복
                                    animateTranslationX(v, 0);
                                    adapter.swipedViewHolder = null;
                                } else {
                                    // 속도 평균이면 스와이프 거리 기준
                                    if (Math.abs(currentTranslation) >= deleteWidth / 2f) {
                                        // 절반 이상 스와이프 → 삭제 모드로 고정
                                        animateTranslationX(v, -deleteWidth);
                                        adapter.swipedViewHolder = holder;
                                    } else {
                                        // 절반 미만 → 원복
                                        animateTranslationX(v, 0);
                                        adapter.swipedViewHolder = null;
                                    }
                                }
                            } else {
                                recycleVelocityTracker();
                            }

                            return true;

                        // Restores the position the gesture began from: a row that started open
                        // snaps back to -deleteWidth and one at rest returns to 0.
                        // swipedViewHolder is left as it was.
                        case MotionEvent.ACTION_CANCEL:
                            handler.removeCallbacks(longPressRunnable);
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            swiping = false;
                            gestureIgnored = false;
                            recycleVelocityTracker();

                            if (startTranslationX != 0) {
                                animateTranslationX(v, -deleteWidth);
                            } else {
                                animateTranslationX(v, 0);
                            }
                            return true;
                    }
                    // Actions other than DOWN, MOVE, UP and CANCEL are consumed without effect.
                    return true;
                }
                event.getActionMasked();
                // For the row at selectedPosition, or while in selection mode, any pending long
                // press is dropped and the event is not consumed.
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                }
                return false;
            }
        });
    }

    /**
     * A partial rebind for the "highlight" payload that setSelectedPosition sends changes only the
     * selected state, the equalizer and the background, leaving swipe offset, listeners and
     * thumbnail alone. Only the first payload is checked; anything else falls through to super,
     * which runs the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && "highlight".equals(payloads.get(0))) {
            boolean isSelected = position == selectedPosition;
            holder.binding.contentLayout.setSelected(isSelected);
            setEqualizerAnimating(holder.binding.equalizerView, isSelected);

            if (selectedPositions.contains(position)) {
                holder.binding.contentLayout.setBackgroundResource(R.color.item_selected_bg);
            } else {
                holder.binding.contentLayout.setBackgroundResource(R.color.item_bg_normal);
            }

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    public void resetSwipe() {  // 스와이프된 아이템 원위치
        if (swipedViewHolder != null) {
            animateTranslationX(swipedViewHolder.binding.contentLayout, 0f);
            swipedViewHolder = null;
        }
    }

    /**
     * Uses a 200 ms decelerating animation; a new call on the same view replaces its running
     * translationX animation.
     */
    public static void animateTranslationX(View view, float translationX) {
        view.animate().translationX(translationX).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * All listeners except itemClickListener stay null until they are assigned through the public
     * fields.
     */
    public DownloadedListAdapter(List<DownloadedItem> items, DownloadedVideoPlayerCallbacks itemClickListener){
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Example: moving from 2 to 5 sends "highlight" to rows 2 and 5. The old row is skipped when
     * it is NO_POSITION, so the first selection refreshes only the new row.
     */
    public void setSelectedPosition(int position) {
        previousSelectedPosition = selectedPosition;
        selectedPosition = position;
        items.size();
        if (previousSelectedPosition >= 0) notifyItemChanged(previousSelectedPosition, "highlight");
        notifyItemChanged(selectedPosition, "highlight");
    }

    @NonNull
    @Override
    public DownloadedListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_list_item, parent, false);

        // 필수 뷰 조회
        TextView labelText = (TextView) ViewBindings.findChildViewById(view, R.id.btn_delete);
        RelativeLayout moreLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
        ImageView playlistIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.drag_handle);
        TextView durationText = (TextView) ViewBindings.findChildViewById(view, R.id.duration_text);
        ImageView fileIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.file_icon);
        ImageView sideIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.selection_check);
        EqualizerView equalizerView = (EqualizerView) ViewBindings.findChildViewById(view, R.id.equalizer_view);
        LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.action_layout);
        FrameLayout wrapperLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.wrapper_layout);
        ImageView overlayIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.overlay_icon);
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.downloaded_list_content_layout);
        ImageView thumbnailView = (ImageView) ViewBindings.findChildViewById(view, R.id.thumbnail_image);
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, R.id.message_text);
        TextView repeatCountText = (TextView) ViewBindings.findChildViewById(view, R.id.repeat_count_text);
        ImageView thumbnailTypeIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.menu_icon);

        // 처음으로 빠진 뷰의 ID
        int missingId = 0;
        if (labelText == null) missingId = R.id.btn_delete;
        else if (moreLayout == null) missingId = R.id.content_layout;
        else if (playlistIcon == null) missingId = R.id.drag_handle;
        else if (durationText == null) missingId = R.id.duration_text;
        else if (fileIcon == null) missingId = R.id.file_icon;
        else if (sideIcon == null) missingId = R.id.selection_check;
        else if (equalizerView == null) missingId = R.id.equalizer_view;
        else if (actionLayout == null) missingId = R.id.action_layout;
        else if (wrapperLayout == null) missingId = R.id.wrapper_layout;
        else if (overlayIcon == null) missingId = R.id.overlay_icon;
        else if (contentLayout == null) missingId = R.id.downloaded_list_content_layout;
        else if (thumbnailView == null) missingId = R.id.thumbnail_image;
        else if (titleText == null) missingId = R.id.message_text;
        else if (repeatCountText == null) missingId = R.id.repeat_count_text;
        else if (thumbnailTypeIcon == null) missingId = R.id.menu_icon;

        if (missingId != 0) {
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The layout's root must be a FrameLayout; any other root makes this cast throw.
        FrameLayout root = (FrameLayout) view;
        CustomListItemBinding binding = new CustomListItemBinding(root, moreLayout, playlistIcon,
                durationText, fileIcon, sideIcon, equalizerView, actionLayout, wrapperLayout,
                contentLayout, thumbnailView, titleText, repeatCountText, thumbnailTypeIcon);
        ViewHolder holder = new ViewHolder(root);
        holder.binding = binding;
        return holder;
    }

    /**
     * Toggles sideIcon on a holder directly without changing equalizerVisible, so the next full
     * bind reapplies the field's value. Holders of other types are ignored.
     */
    public static void setEqualizerVisible(RecyclerView.ViewHolder holder, boolean visible) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            vh.binding.sideIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starting makes the view visible and then starts its animation. Stopping clears
     * shouldAnimate, cancels the animation and sets the view to GONE, so it takes no layout space.
     */
    public static void setEqualizerAnimating(EqualizerView equalizerView, boolean isAnimating) {
        int vis = equalizerView.getVisibility();
        int w = equalizerView.getWidth();
        int h = equalizerView.getHeight();
        int layerType = equalizerView.getLayerType();

        if (isAnimating) {
            equalizerView.setVisibility(View.VISIBLE);
            equalizerView.startAnimation();
        } else {
            Log.d("EQ_DEBUG", "stopAnimation called, isAnimating=" + equalizerView.isAnimating+" shouldAnimate="+equalizerView.shouldAnimate);
            equalizerView.shouldAnimate = false;
            equalizerView.cancelAnimation();
            equalizerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items !=null
                ?items.size():0;
    }

    /**
     * Gives the row a full rebind without a payload so its background updates, then tells
     * selectionChangeListener if one is set.
     */
    public void toggleSelection(int pos) {
        if (selectedPositions.contains(pos)) selectedPositions.remove(pos);
        else selectedPositions.add(pos);
        notifyItemChanged(pos);

        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged();
        }
    }

    /**
     * The set is a HashSet, so the result is not in position order. Positions outside the current
     * list are skipped, e.g. {0, 7} on a 5-item list yields only item 0.
     */
    public java.util.ArrayList<DownloadedItem> getSelectedItems() {
        java.util.ArrayList<DownloadedItem> result = new java.util.ArrayList<>();
        for (int pos : selectedPositions) {
            if (pos >= 0 && pos < items.size()) result.add(items.get(pos));
        }
        return result;
    }

    /**
     * The fraction is dropped, and hours appear only when nonzero and without padding, e.g. 3725.9
     * → 3725 → "1:02:05" and 65 → "01:05". Zero or a negative value gives "00:00".
     */
    private String formatDuring(double duringS){
        if(duringS <= 0) return "00:00";
        int totalSeconds = (int) duringS;
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        return hours > 0
                ? String.format("%d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);}

    /** A row's swipe and long-press handler; LongPressRunnable reads its gesture state. */
    abstract class SwipeTouchListener implements View.OnTouchListener {
        /**
         * Set once the slop test recognises a horizontal drag, and reset on each DOWN and CANCEL.
         */
        boolean swiping = false;
        /**
         * Reset to false on each DOWN and CANCEL; the touch listener itself never sets it to true.
         */
        boolean gestureIgnored = false;
        final DownloadedListAdapter adapter = DownloadedListAdapter.this;
    }
}
