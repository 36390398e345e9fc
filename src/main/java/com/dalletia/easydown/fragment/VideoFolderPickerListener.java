/*
 * Receives the picker's result for one video. A confirm with changes updates the video's folder
 * memberships in the repository and then, through VideoFoldersUpdatedCallback, reloads the
 * folder's videos. Cancel instead opens a dialog for naming a new playlist. The fragment and the
 * item are read through parent.parent, the VideoFolderListCallback that started the flow.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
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

class VideoFolderPickerListener implements AddToPlaylistGroupDialog.OnResultListener {
    public final VideoCheckedFoldersCallback parent;

    public VideoFolderPickerListener(VideoCheckedFoldersCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(ArrayList<Long> addedIds, ArrayList<Long> removedIds) {
        // With nothing added or removed, there is no repository call and no reload.
        if (addedIds.isEmpty() && removedIds.isEmpty()) {
            return;
        }
        VideoFolderListCallback outer = parent.parent;
        outer.fragment.repository.updateVideoFolders(outer.item.videoId, addedIds, removedIds, new VideoFoldersUpdatedCallback(this));
    }

    @Override
    public void onCancel() {
        // Cancelling opens a dialog for entering a new playlist name for the same item. Saving is
        // handled by PlaylistAddClickListener.
        VideoFolderListCallback outer = this.parent.parent;
        EzDownPlaylistFragment fragment = outer.fragment;
        DownloadedItem item = outer.item;
        Context context = fragment.requireContext();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_playlist, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        // getWindow can return null, and then the window sizing and keyboard settings are skipped.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 320 dp converted to pixels for the screen density; height wraps the
            // content.
            dialog.getWindow().setLayout((int) Common.dpToPx(context, 320.0F), WindowManager.LayoutParams.WRAP_CONTENT);
            // Together with the focus request made before show, this brings up the keyboard with
            // the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.playlist_title_add);

        EditText etName = view.findViewById(R.id.etName);
        ImageView ivClearName = view.findViewById(R.id.ivClearName);
        TextView tvCount = view.findViewById(R.id.tvCount);
        // The counter and its colour start at zero, matching the empty name field.
        tvCount.setText("0/200");
        fragment.setCountColor(tvCount, 0);
        ivClearName.setVisibility(View.GONE);

        TextView tvSave = view.findViewById(R.id.tvSave);
        // Save starts disabled; the watcher below receives the counter, the clear icon and the
        // save button.
        EzDownPlaylistFragment.setButtonEnabled(tvSave, false);

        etName.addTextChangedListener(new NewFolderNameWatcher(fragment, tvCount, ivClearName, tvSave));

        ivClearName.setOnClickListener(new ClearTextClickListener(etName, 0));

        // The save listener gets the same item the picker was opened for.
        tvSave.setOnClickListener(new PlaylistAddClickListener(fragment, etName, dialog, item));

        view.findViewById(R.id.ivClose).setOnClickListener(new DismissDialogListener(dialog, 0));

        etName.requestFocus();
        dialog.show();
    }
}
