/*
 * Click handler for playlist folder rows. Action 0 passes the folder and its position to
 * onFolderLongClick, and any other action passes the folder to onFolderClick. Both read the item
 * at the live binding position and do nothing when the holder has no position or the listener is
 * unset.
 */
package com.dalletia.easydown.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.PlaylistFolderItem;

public final class PlaylistFolderClickListener implements View.OnClickListener {
    /**
     * 0 routes the click to onFolderLongClick, the only branch that also passes the row position;
     * any other value calls onFolderClick.
     */
    public final int action;
    public final PlaylistFolderAdapter.ViewHolder holder;

    public PlaylistFolderClickListener(
            PlaylistFolderAdapter.ViewHolder holder,
            int action
    ) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { {
                PlaylistFolderAdapter adapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                PlaylistFolderItem item = adapter.items.get(position);
                if (adapter.listener != null) {
                    adapter.listener.onFolderLongClick(item, position);
                }
            }
            }
            break;
            default: { {
                PlaylistFolderAdapter adapter = holder.adapter;
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                PlaylistFolderItem item = adapter.items.get(position);
                if (adapter.listener != null) {
                    adapter.listener.onFolderClick(item);
                }
            }
            }
            break;
        }
    }
}
