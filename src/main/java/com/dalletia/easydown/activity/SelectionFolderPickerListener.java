/*
 * Acts on the folder picker result for the items held by the owning SelectionFolderListCallback.
 * Confirming sends the video ids of every item to each chosen folder through the repository. One
 * SelectionVideosAddedCallback per folder shares a counter, so the list refresh and the exit from
 * selection mode wait until the count reaches the folder count. onCancel opens a dialog to name a
 * new folder. SelectionNewFolderNameWatcher checks its input and PlaylistSaveClickListener saves
 * it.
 */
package com.dalletia.easydown.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.AddToPlaylistGroupDialog;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

class SelectionFolderPickerListener implements AddToPlaylistGroupDialog.OnResultListener {
    public final SelectionFolderListCallback owner;
        public SelectionFolderPickerListener(SelectionFolderListCallback owner) { this.owner = owner; }
        @Override
        public final void onConfirm(ArrayList<Long> selectedIds, ArrayList<Long> deselectedIds) {
            // With no folder chosen nothing is sent and selection mode stays on.
            if (selectedIds.isEmpty()) return;
            ArrayList<String> videoIds = new ArrayList<>();
            // One id list is built and reused for every chosen folder.
            for (DownloadedItem i : owner.items) videoIds.add(i.videoId);
            // A one-element array lets all callbacks bump one shared count; with 3 folders total
            // is 3 and the third reply finishes the batch.
            final int[] counter = {0};
            final int total = selectedIds.size();
            for (long gid : selectedIds) {
                owner.playlistRepository.addVideos(gid, videoIds, new SelectionVideosAddedCallback(this, counter, total));
            }
        }
        @Override public final void onCancel() {
            // 새 그룹 만들기 다이얼로그
            DownloadedVideoPlayerActivity activity = owner.activity;
            ArrayList<DownloadedItem> items = owner.items;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_rename_playlist_group, null);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Fixed width of 320dp converted to pixels, with the height following the content.
                dialog.getWindow().setLayout((int) Common.dpToPx(activity, 320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Asks for the soft keyboard to be visible when the window gets focus, matching
                // requestFocus below.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            ((TextView) view.findViewById(R.id.dialog_title_text)).setText(R.string.playlist_name_title);
            EditText input = (EditText) view.findViewById(R.id.downloaded_video_player_input);
            ImageView clearIcon = (ImageView) view.findViewById(R.id.clear_icon);
            TextView counterView = (TextView) view.findViewById(R.id.counter_view);
            // Start state for an empty field, since the watcher updates these only after the text
            // changes.
            counterView.setText("0/200");
            clearIcon.setVisibility(View.GONE);
            TextView saveButton = (TextView) view.findViewById(R.id.save_button);
            DownloadedVideoPlayerActivity.setButtonEnabled(saveButton, false);
            input.addTextChangedListener(new SelectionNewFolderNameWatcher(activity, counterView, clearIcon, saveButton));
            // Setting empty text fires the watcher, which hides the icon and disables save again.
            clearIcon.setOnClickListener(v -> input.setText(""));
            // Saving is left to PlaylistSaveClickListener, which gets the input, the dialog to close
            // and the items.
            saveButton.setOnClickListener(new PlaylistSaveClickListener(activity, input, dialog, items));
            // The close button dismisses without saving; setCancelable(true) also lets back or an
            // outside tap close it.
            view.findViewById(R.id.dialog_close_button).setOnClickListener(v -> dialog.dismiss());
            input.requestFocus();
            dialog.show();
        }
}
