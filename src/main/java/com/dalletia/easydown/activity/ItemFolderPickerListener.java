/*
 * Handles the result of the add-to-playlist folder picker for one downloaded video. Confirming
 * sends the folder changes to the repository and lets ItemFoldersUpdatedCallback refresh the row
 * and report the added folders. Cancelling opens a separate dialog for typing a new playlist name,
 * whose save button adds the same item at the same position. The activity, repository, item and
 * position are all reached through the outer ItemCheckedFoldersCallback and its own outer.
 */
package com.dalletia.easydown.activity;

import android.graphics.Color;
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
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.util.ArrayList;
import java.util.HashSet;

class ItemFolderPickerListener implements AddToPlaylistGroupDialog.OnResultListener {
    public final ItemCheckedFoldersCallback outer;
    /**
     * Ids of the folders that held the video when the picker opened; read after the update to
     * decide whether the item is still in any playlist.
     */
    public final HashSet<Long> selected;

    public ItemFolderPickerListener(ItemCheckedFoldersCallback outer, HashSet<Long> selected) {
        this.outer = outer;
        this.selected = selected;
    }

    @Override
    public final void onConfirm(ArrayList<Long> changedIds, ArrayList<Long> removedIds) {
        // An untouched picker makes no repository call and shows no toast.
        if (changedIds.isEmpty() && removedIds.isEmpty()) return;

        ArrayList<String> addedNames = new ArrayList<>();
        // Names follow the order of outer.folders, not of changedIds, and ids with no matching
        // folder are skipped: folders A(1), B(2), C(3) with changedIds [3, 1] give [A, C].
        for (PlaylistFolderItem folder : outer.folders) {
            if (changedIds.contains(folder.id)) addedNames.add(folder.folderName);
        }
        outer.outer.playlistRepository.updateVideoFolders(
                outer.outer.item.videoId, changedIds, removedIds,
                new ItemFoldersUpdatedCallback(this, changedIds, removedIds, addedNames));
    }

    @Override
    public final void onCancel() {
        DownloadedVideoPlayerActivity activity = outer.outer.activity;
        DownloadedItem item = outer.outer.item;
        int position = outer.outer.position;

        // Fixed 320 dp width; the transparent window background lets the layout draw its own
        // shape, and the keyboard opens with the dialog.
        int dialogWidth = (int) Common.dpToPx(activity, 320.0F);

        android.app.Dialog dialog = new android.app.Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = android.view.LayoutInflater.from(activity)
                .inflate(R.layout.dialog_rename_playlist_group, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);

        Window win = dialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            win.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Thiết lập nội dung
        // (set content)
        TextView title = dialogView.findViewById(R.id.dialog_title_text);
        title.setText(R.string.playlist_name_title);
        EditText editName = dialogView.findViewById(R.id.downloaded_video_player_input);
        ImageView clear = dialogView.findViewById(R.id.clear_icon);
        TextView tvCounter = dialogView.findViewById(R.id.counter_view);
        tvCounter.setText("0/200");

        clear.setVisibility(View.GONE);
        TextView btnSave = dialogView.findViewById(R.id.save_button);
        // Save starts disabled and the counter at 0/200, matching the empty field until
        // ItemNewFolderNameWatcher sees non-blank text.
        DownloadedVideoPlayerActivity.setButtonEnabled(btnSave, false);

        editName.addTextChangedListener(new ItemNewFolderNameWatcher(activity, tvCounter, clear, btnSave));
        clear.setOnClickListener(new ClearTextClickListener(editName, 1));
        btnSave.setOnClickListener(new PlaylistAddClickListener(activity, editName, dialog, item, position));
        dialogView.findViewById(R.id.dialog_close_button).setOnClickListener(new DialogDismissClickListener(dialog, 1));

        editName.requestFocus();
        dialog.show();
    }
}
