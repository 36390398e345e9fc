/*
 * Lists saved shared entries, each a SharedMeta wrapped in an Item with its own selected flag, and
 * handles taps and left swipes on every row. A tap toggles that row's selection. A horizontal drag
 * slides the row's content view left to uncover its delete button, and on release the row either
 * settles open or closes. The swipedHolder and swipedPosition fields are shared by all rows to
 * keep one row open at a time: touching another row closes it, and opening a row clears every
 * selection. Each selection change is reported through notifySelectionChanged as a count of
 * selected rows.
 */
package com.dalletia.easydown.adapter;

import com.bumptech.glide.load.DataSource;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.Target;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.dalletia.easydown.R;
import com.dalletia.easydown.fragment.SharedFragmentListener;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;
import java.util.List;

public class SharedAdapter extends RecyclerView.Adapter<SharedAdapter.ViewHolder> {
    /**
     * The selected flag lives in the adapter rather than in a view, so it survives holder
     * recycling and is redrawn from here on each bind.
     */
    public static class Item {
        public SharedMeta meta;
        public boolean selected;

    }

    public final ArrayList<Item> items = new ArrayList<Item>();

    public SharedFragmentListener swipeHelper;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout content;
        public FrameLayout deleteButton;
        public ImageView thumbnail;
        public FrameLayout placeholder;
        public TextView title;
        public TextView url;
        /**
         * The runnable this holder last posted on its content view during bind. It is kept so that
         * a later bind of the same holder can cancel it before it runs against a different row.
         */
        public ViewAnimRunnable pendingReveal;

        public ViewHolder(@NonNull View itemView) { super(itemView); }
    }

    public interface OnSelectionChangedListener {
        /**
         * Receives the number of selected rows after every change routed through
         * notifySelectionChanged.
         */
        void onSelectionChanged(int selectedCount);
    }

    public OnSelectionChangedListener selectionListener;

    public interface OnSwipeDeleteListener { }

    /**
     * Slides the view to end over 200 ms, slowing toward the end. The call returns at once, so
     * getTranslationX reads intermediate values until the animation finishes.
     */
    public static void animateTranslationX(
            SharedAdapter sharedAdapter,
            View view,
            float end
    ) {
        view.animate().translationX(end)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }



    /**
     * Recounts by scanning every item rather than tracking a running total; with 3 items of which
     * 2 are selected, it reports 2. Without a listener it does nothing.
     */
    public void notifySelectionChanged() {
        if (selectionListener != null) {
            int count = 0;
            for (Item item : items) if (item.selected) count++;
            selectionListener.onSelectionChanged(count);
        }
    }

    @Override public int getItemCount() { return items.size(); }

    /**
     * data must not be null, as the loop iterates it directly. Every new Item starts unselected,
     * so any earlier selection is dropped and the listener hears the new count, which is 0.
     */
    public void setItems(List<SharedMeta> data) {
        items.clear();
        for (SharedMeta m : data) {
            Item itm = new Item();
            itm.meta = m;
            itm.selected = false;
            items.add(itm);
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Matches rows by videoId, which must be non-null on stored items since equals is called on
     * it. For each dead meta, the scan runs from the end and removes only the last matching row,
     * notifying with that row's index at the moment of removal.
     */
    public void removeMetas(ArrayList<SharedMeta> dead) {
        for (SharedMeta m : dead) {
            for (int i = items.size() - 1; i >= 0; i--) {
                Item it = (Item) items.get(i);
                if (it.meta.videoId.equals(m.videoId)) {
                    items.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
        notifySelectionChanged(); // ✅ 선택 상태가 바뀐 것이므로 알림
    }

    /**
     * Returns the metas of selected rows in list order; the result is a new list.
     */
    public final ArrayList<SharedMeta> getSelectedMetas() {
        ArrayList<SharedMeta> selected = new ArrayList<>();
        for (Item item : items) {
            if (item.selected) selected.add(item.meta);
        }
        return selected;
    }

    public final void selectAll() {
        for (Item item : items) {
            item.selected = true;
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * An empty list returns false, so "all selected" never holds with no rows.
     */
    public final boolean areAllSelected() {
        if (items.isEmpty()) return false;
        for (Item item : items) {
            if (!item.selected) return false;
        }
        return true;
    }

    public final void deselectAll() {
        for (Item item : items) {
            item.selected = false;
        }
        notifyDataSetChanged();
        notifySelectionChanged();
    }

    /**
     * Walking backwards keeps the indices still to be visited valid after each removal. For
     * example, with rows 1 and 3 of 5 selected, it removes 3 and then 1, and notifies both indices
     * as they were.
     */
    public final void removeSelectedItems() {
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (item.selected) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
        notifySelectionChanged(); // ✅ 선택 해제 상태 반영
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder h, int pos) {
        final ViewHolder viewHolder = h;
        Item item = (Item) items.get(pos);
        ConstraintLayout itemContent = h.content;
        FrameLayout placeholder = h.placeholder;
        ImageView thumbnail = h.thumbnail;

        SharedMeta meta = item.meta;

        // Falls back to the URL when the title is null or empty, so the title line is never blank
        // while a URL exists.
        h.title.setText((meta.title != null && !meta.title.isEmpty()) ? meta.title : meta.url);
        h.url.setText(meta.url);

        if (meta.thumbnailUrl != null && !meta.thumbnailUrl.isEmpty()) {
            thumbnail.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);

            // Converts a 5 dp corner radius to pixels; at a density of 2.0 this gives 10 px.
            int radiusPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5.0f, thumbnail.getResources().getDisplayMetrics()
            );

            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image and not on the source.
            Glide.with(thumbnail.getContext())
                    .load(meta.thumbnailUrl)
                    .dontAnimate()
                    .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            thumbnail.setVisibility(View.GONE);
                            placeholder.setVisibility(View.VISIBLE);
                            // Returning true stops Glide from applying its own failure handling to
                            // the target, leaving the placeholder frame visible instead.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            thumbnail.setVisibility(View.VISIBLE);
                            placeholder.setVisibility(View.GONE);
                            // Returning false lets Glide go on to set the drawable into the
                            // ImageView.
                            return false;
                        }
                    })
                    .into(thumbnail);
        } else {
            // Clearing cancels any load still pending from this holder's previous row, so a late
            // image can't land on a row without a thumbnail.
            Glide.with(thumbnail.getContext()).clear(thumbnail);
            thumbnail.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        }

        int normalColor = ContextCompat.getColor(h.itemView.getContext(), R.color.g_shared);

        if (item.selected) {
            int selectColor = ContextCompat.getColor(h.itemView.getContext(), R.color.g_shared_select);
            // Draws selectColor over normalColor using selectColor's alpha, so a translucent
            // selection tint keeps the base color underneath.
            int blended = ColorUtils.compositeColors(selectColor, normalColor);
            itemContent.setBackgroundColor(blended);
        } else {
            itemContent.setBackgroundColor(normalColor);
        }

        // 스와이프 반응
        itemContent.getTranslationX();

        // Any reveal posted by an earlier bind is removed first, so it cannot run after this
        // holder has been reused for another row.
        ViewAnimRunnable oldRunnable = viewHolder.pendingReveal;
        if (oldRunnable != null) {
            itemContent.removeCallbacks(oldRunnable);
            viewHolder.pendingReveal = null;
        }

        // The open row re-opens after a rebind; any other row is reset to 0 because a recycled
        // holder may still be slid open from an earlier row.
        if (pos == swipedPosition) {
            viewHolder.pendingReveal = new ViewAnimRunnable(viewHolder, pos);
            itemContent.post(viewHolder.pendingReveal);
        } else {
            itemContent.setTranslationX(0f);
        }

        // 삭제 버튼 클릭
        viewHolder.deleteButton.setOnClickListener(
                new MultiActionClickListener(4, this, viewHolder));

        // 드래그 이동 및 스와이프
        itemContent.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state. A fresh listener is set on every bind, so this state starts over
            // whenever the row is rebound.
            private float downX, downY;
            private float startTranslationX;
            private boolean swiping = false;

            // Obtained on ACTION_DOWN and recycled on every path that ends the gesture, so one
            // tracker is never reused across gestures.
            private VelocityTracker velocityTracker;

            private void recycleVelocityTracker() {
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Position is read at touch time rather than taken from bind, because rows may
                // have moved since. NO_POSITION means the row is not part of the current data, so
                // the touch is declined.
                int pos = viewHolder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return false;

                final int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // The row opens to a quarter of its width, and a drag may go 20 dp further. At a
                // width of 1000 px and density 2, the drag is clamped at −290 px and the row
                // settles at −250 px.
                final int maxSwipe = (int) (v.getWidth() * 0.25f);
                final int deletePaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, v.getResources().getDisplayMetrics());

                switch (e.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        startTranslationX = v.getTranslationX();
                        swiping = false;

                        // Touching a different row first closes the open one and clears the shared
                        // swipe state.
                        if (swipedHolder != null && swipedHolder != viewHolder) {
                            animateTranslationX(SharedAdapter.this, swipedHolder.content, 0f);
                            swipedHolder = null;
                            swipedPosition = RecyclerView.NO_POSITION;
                        }

                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(e);
                        // Consuming the down event is required to receive the MOVE and UP events
                        // that follow.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        float dx = e.getRawX() - downX;
                        float dy = e.getRawY() - downY;
                        if (velocityTracker != null) velocityTracker.addMovement(e);

                        // A swipe begins only once horizontal travel passes touch slop and exceeds
                        // vertical travel. The parent is then told not to intercept, so the list
                        // can't take the gesture over for scrolling.
                        if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            swiping = true;
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // A vertical move past slop, with no swipe started, gives up the gesture
                        // by returning false, so that vertical scrolling can proceed.
                        if (!swiping && Math.abs(dy) > touchSlop) {
                            recycleVelocityTracker();
                            return false;
                        }

                        if (swiping) {
                            // Clamped to [−(maxSwipe + padding), 0] so the row only moves left.
                            // The drag is measured from the translation at touch-down, so an open
                            // row can be pushed further or dragged closed.
                            float next = Math.max(-(maxSwipe + deletePaddingPx), Math.min(0f, startTranslationX + dx));
                            v.setTranslationX(next);
                        }
                        return true;

                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        // A touch that never became a swipe counts as a tap: it closes any open
                        // row, this one included, and toggles this row's selection.
                        if (!swiping) {
                            recycleVelocityTracker();
                            v.getTranslationX();
                            if (swipedHolder != null && swipedHolder != viewHolder) {
                                swipedHolder.content.setTranslationX(0f);
                            }
                            v.setTranslationX(0f);
                            swipedHolder = null;
                            swipedPosition = RecyclerView.NO_POSITION;

                            Item curr = (Item) items.get(pos);
                            curr.selected = !curr.selected;
                            // Rebinding this row redraws its background with the new selection
                            // tint.
                            notifyItemChanged(pos);
                            notifySelectionChanged();
                            return true;
                        }

                        // 스와이프 속도로 판단
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(e);
                            // The units argument 1000 makes the velocity pixels per second.
                            velocityTracker.computeCurrentVelocity(1000);
                            float vx = velocityTracker.getXVelocity(); // px/sec
                            recycleVelocityTracker();

                            float currentX = v.getTranslationX();
                            boolean shouldOpen;

                            // 속도 기준
                            if (vx < -800) {
                                shouldOpen = true;
                            } else if (vx > 800) {
                                shouldOpen = false;
                            } else {
                                float ratioOpen = maxSwipe / 2f;
                                shouldOpen = Math.abs(currentX) >= ratioOpen;
                            }

                            if (shouldOpen) {
                                animateTranslationX(SharedAdapter.this, v, -maxSwipe);
                                // swipedPosition is set before deselectAll, so the full rebind it
                                // triggers takes the re-open branch for this row instead of
                                // resetting its translation to 0.
                                swipedHolder = viewHolder;
                                swipedPosition = pos;
                                deselectAll();
                            } else {
                                animateTranslationX(SharedAdapter.this, v, 0f);
                                swipedHolder = null;
                                swipedPosition = RecyclerView.NO_POSITION;
                            }
                        } else {
                            recycleVelocityTracker();
                        }
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        recycleVelocityTracker();

                        // A cancelled gesture returns the row to where it started, open or closed.
                        // The shared swipe fields are left unchanged.
                        if (startTranslationX != 0f) {
                            animateTranslationX(SharedAdapter.this, v, -maxSwipe);
                        } else {
                            animateTranslationX(SharedAdapter.this, v, 0f);
                        }
                        return true;
                }
                // Any other action, such as an extra pointer going down, is consumed and ignored.
                return true;
            }
        });
    }



    /**
     * The shared open-row state. The holder lets a later touch reach the open row's content view
     * to close it, and the position lets onBindViewHolder re-open that row after a rebind.
     */
    public ViewHolder swipedHolder   = null;
    public int        swipedPosition = RecyclerView.NO_POSITION;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.g_shared_item, parent, false);
        // Views are looked up once per holder here; onBindViewHolder uses all six without null
        // checks, so each ID must exist in g_shared_item.
        ViewHolder h = new ViewHolder(v);
        h.thumbnail    = v.findViewById(R.id.thumbnail);
        h.placeholder = v.findViewById(R.id.thumbnail_placeholder);
        h.title        = v.findViewById(R.id.title_tv);
        h.url          = v.findViewById(R.id.url_tv);
        h.content      = v.findViewById(R.id.item_content);
        h.deleteButton = v.findViewById(R.id.delete_button);
        return h;
    }



}
