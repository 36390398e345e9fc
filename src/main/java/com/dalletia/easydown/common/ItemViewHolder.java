/*
 * Holds a row view for the recycler without caching any child views.
 */
package com.dalletia.easydown.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
