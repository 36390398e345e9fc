/*
 * Creates a playlist from the create-playlist dialog. The entered name is trimmed, and an empty
 * result is ignored. A valid name closes the dialog and passes the name and a one-entry list
 * holding the item's video id to the repository. PlaylistFolderCreatedCallback receives the
 * outcome with the name.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

/**
 * Click listener of the create-playlist dialog: creates a playlist with the entered name that
 * holds the given item. An empty name is ignored.
 */
public final class PlaylistAddClickListener implements View.OnClickListener {

    public final EzDownPlaylistFragment fragment;
    public final EditText input;
    public final Dialog dialog;
    public final DownloadedItem item;

    public PlaylistAddClickListener(EzDownPlaylistFragment fragment,
                                     EditText input, Dialog dialog,
                                     DownloadedItem item) {
        this.fragment = fragment;
        this.input = input;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Trimming makes a name of only spaces count as empty. For example, "  " becomes "", the
        // click does nothing, and the dialog stays open.
        String name = input.getText().toString().trim();
        if (TextUtils.isEmpty(name)) return;
        // The dialog is dismissed before the repository call, so it is already gone when the
        // callback runs.
        dialog.dismiss();
        ArrayList<String> videoIds = new ArrayList<>();
        videoIds.add(item.videoId);
        fragment.repository.createFolder(name, videoIds, new PlaylistFolderCreatedCallback(fragment, name));
    }
}
