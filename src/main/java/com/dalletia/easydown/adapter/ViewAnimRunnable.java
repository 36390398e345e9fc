/*
 * Runnable that acts on one of two view holder types, chosen by which constructor built it. For a
 * shared adapter holder it moves the content view left by a quarter of its width. For a shorts
 * holder it only reads the item and card sizes and changes nothing.
 */
package com.dalletia.easydown.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.databinding.ItemShortsVideoBinding;

public final class ViewAnimRunnable implements Runnable {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    /**
     * Parameter order tells the constructors apart: an int first means a shorts holder (kind 1), a
     * holder first means a shared holder (kind 0).
     */
    public ViewAnimRunnable(int ignored, ShortsAdapter.ShortViewHolder holder) {
        this.kind = 1;
        this.holder = holder;
    }

    public ViewAnimRunnable(SharedAdapter.ViewHolder holder, int ignored) {
        this.kind = 0;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SharedAdapter.ViewHolder holder = (SharedAdapter.ViewHolder) this.holder;
                // Uses the measured width: 400 px gives an offset of -100, while a width of 0
                // (before layout) gives no shift.
                int offset = -(holder.content.getWidth() / 4);
                holder.content.setTranslationX(offset);
                break;
            default:
                ShortsAdapter.ShortViewHolder holder2 = (ShortsAdapter.ShortViewHolder) this.holder;
                holder2.itemView.getWidth();
                holder2.itemView.getHeight();
                ItemShortsVideoBinding binding = holder2.binding;
                binding.cardView.getWidth();
                binding.cardView.getHeight();
                break;
        }
    }
}
