/*
 * Plain holder for a playlist-group row; the adapter looks up its views on each bind.
 */
package com.dalletia.easydown.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class PlaylistGroupViewHolder extends RecyclerView.ViewHolder {
    public PlaylistGroupViewHolder(View itemView) { super(itemView); }
}
