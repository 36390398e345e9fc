/*
 * Confirm button of the new-folder dialog for a single downloaded item. It trims the typed name
 * and ignores the click when nothing is left. Otherwise it closes the dialog and asks
 * PlaylistRepository to create a folder with that name, holding only the item's video id.
 * ItemFolderCreatedCallback receives the activity, item, list position and name to act on once
 * creation finishes.
 */
package com.dalletia.easydown.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;

public final class PlaylistAddClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DownloadedVideoPlayerActivity activity;
    public final int position;
    public final EditText nameInput;
    public final DownloadedItem item;

    public PlaylistAddClickListener(DownloadedVideoPlayerActivity downloadedVideoPlayerActivity, EditText editText, Dialog dialog, DownloadedItem downloadedItem, int i) {
        this.activity = downloadedVideoPlayerActivity;
        this.nameInput = editText;
        this.dialog = dialog;
        this.item = downloadedItem;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = DownloadedVideoPlayerActivity.inPictureInPicture;
        String text = this.nameInput.getText().toString().trim();
        // An empty or whitespace-only name returns before dismiss, so the dialog stays open.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.dialog.dismiss();
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        PlaylistRepository playlistRepository = PlaylistRepository.getInstance(downloadedVideoPlayerActivity);
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.item.videoId);
        // The folder starts with one entry. position is not used here and is only handed on to the
        // callback.
        playlistRepository.createFolder(text, arrayList, new ItemFolderCreatedCallback(downloadedVideoPlayerActivity, this.item, this.position, text));
    }
}
