/*
 * Confirm button of the new-folder dialog for a multi-item selection. After trimming, an empty
 * name leaves the dialog open. Otherwise the dialog closes and PlaylistRepository creates a folder
 * with that name containing each selected item's video id. SelectionFolderCreatedCallback gets the
 * name and the original item list.
 */
package com.dalletia.easydown.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistSaveClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DownloadedVideoPlayerActivity activity;
    public final EditText nameInput;
    /**
     * Holds DownloadedItem objects; each is cast when its video id is collected.
     */
    public final ArrayList items;

    public PlaylistSaveClickListener(DownloadedVideoPlayerActivity downloadedVideoPlayerActivity, EditText editText, Dialog dialog, ArrayList arrayList) {
        this.activity = downloadedVideoPlayerActivity;
        this.nameInput = editText;
        this.dialog = dialog;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        boolean flag = DownloadedVideoPlayerActivity.inPictureInPicture;
        String text = this.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.dialog.dismiss();
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        PlaylistRepository playlistRepository = PlaylistRepository.getInstance(downloadedVideoPlayerActivity);
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        // Ids keep selection order and pass through as they are, duplicates and nulls included. An
        // empty selection sends an empty id list.
        while (it.hasNext()) {
            arrayList.add(((DownloadedItem) it.next()).videoId);
        }
        playlistRepository.createFolder(text, arrayList, new SelectionFolderCreatedCallback(downloadedVideoPlayerActivity, text, this.items));
    }
}
