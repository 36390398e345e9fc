package com.dalletia.easydown.common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder with no cached views; the adapter finds child views in itemView on every bind.
 */
class AddToPlaylistGroupDialog$1$1 extends RecyclerView.ViewHolder {
    public AddToPlaylistGroupDialog$1$1(View itemView) { super(itemView); }
}
