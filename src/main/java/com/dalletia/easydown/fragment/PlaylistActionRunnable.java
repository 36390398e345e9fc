/*
 * Runs one of two actions for a downloaded item on behalf of EzDownPlaylistFragment. Loading asks
 * the fragment's repository to refresh its local state, and the result goes to a
 * VideoFolderListCallback built for the item. The popup action builds a remove-from-playlist
 * confirmation whose button clicks are routed, along with the item, to a listener.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadedItem;

/**
 * Runnable of EzDownPlaylistFragment for one downloaded item:
 *   ACTION_LOAD_PLAYLISTS -- asks the repository for the playlists
 *   ACTION_SHOW_POPUP     -- shows a confirmation dialog for the item
 */
public final class PlaylistActionRunnable implements Runnable {

    public static final int ACTION_LOAD_PLAYLISTS = 0;
    public static final int ACTION_SHOW_POPUP     = 1;

    public final int action;
    public final EzDownPlaylistFragment fragment;
    public final DownloadedItem item;

    public PlaylistActionRunnable(EzDownPlaylistFragment fragment, DownloadedItem item, int action) {
        this.action = action;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void run() {
        switch (action) {
            case ACTION_LOAD_PLAYLISTS:
                // The result comes back asynchronously through the callback, which holds the
                // fragment and the item.
                fragment.repository.refreshLocalState(new VideoFolderListCallback(fragment, item));
                break;
            case ACTION_SHOW_POPUP:
            // Unknown action values also show the removal dialog.
            default: {
                CustomDialog dialog = new CustomDialog(fragment.requireActivity());
                // show() runs before the texts and listener are set, and showDialog() runs after
                // them.
                dialog.show();

                dialog.setTitleText(fragment.getString(R.string.remove_from_playlist));
                dialog.setMessageText(fragment.getString(R.string.remove_from_playlist_message));
                dialog.setLeftButtonText(fragment.getString(R.string.cancel_label));
                dialog.setRightButtonText(fragment.getString(R.string.confirm_ok));
                // Button clicks go to MenuRemoveVideoConfirmListener, together with this item.
                dialog.setClickListener(new MenuRemoveVideoConfirmListener(fragment, item));
                dialog.showDialog();
                break;
            }
        }
    }
}
