/*
 * Handles the three kinds of tap on a video row of the playlist screen. A row tap asks to confirm
 * removing the item, the more button opens a small options dialog, and a thumbnail tap plays only
 * that video. Each handler reads its strings and context from the held fragment, so it must run
 * while the fragment is attached, because requireActivity and requireContext throw otherwise. The
 * chosen actions are handed to RowRemoveVideoConfirmListener, PlaylistActionRunnable and
 * DialogItemClickListener.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.PlaylistVideoAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

class FolderVideoClickListener implements PlaylistVideoAdapter.OnItemClickListener {
    public final EzDownPlaylistFragment fragment;

    public FolderVideoClickListener(EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DownloadedItem item) {
        // A row tap opens a confirmation dialog. RowRemoveVideoConfirmListener handles the chosen
        // button for this item.
        EzDownPlaylistFragment fragment = this.fragment;
        CustomDialog customDialog = new CustomDialog(fragment.requireActivity());
        customDialog.show();
        customDialog.setTitleText(fragment.getString(R.string.remove_from_playlist));
        customDialog.setMessageText(fragment.getString(R.string.remove_from_playlist_message));
        customDialog.setLeftButtonText(fragment.getString(R.string.cancel_label));
        customDialog.setRightButtonText(fragment.getString(R.string.confirm_ok));
        customDialog.setClickListener(new RowRemoveVideoConfirmListener(fragment, item));
        customDialog.showDialog();
    }

    @Override
    public void onItemMoreClick(DownloadedItem item) {
        EzDownPlaylistFragment fragment = this.fragment;
        Context context = fragment.requireContext();
        final Dialog dialog = new Dialog(context);
        // Android only accepts window features before content is added, so this call must stay
        // ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_playlist_options, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        // The window can be null. The transparent background lets the layout's own shape show, and
        // the width is fixed at 320dp converted to pixels while the height wraps the options.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) Common.dpToPx(context, 320.0F), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        ViewGroup linearOptions = (LinearLayout) view.findViewById(R.id.linearOptions);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Labels and actions are matched by index. PlaylistActionRunnable codes 0 and 1 must stay in
        // the same order as their labels.
        String[] labels = {fragment.getString(R.string.playlist_item_play), fragment.getString(R.string.remove_from_playlist)};
        Runnable[] actions = {new PlaylistActionRunnable(fragment, item, PlaylistActionRunnable.ACTION_LOAD_PLAYLISTS),
                new PlaylistActionRunnable(fragment, item, PlaylistActionRunnable.ACTION_SHOW_POPUP)};

        for (int i = 0; i < labels.length; i++) {
            // Inflating with the container but attachToRoot false gives the row the container's
            // layout params without adding it, and addView below then attaches it once.
            TextView tvOption = (TextView) inflater.inflate(R.layout.playlist_option_item, linearOptions, false);
            tvOption.setText(labels[i]);
            // Each row's listener gets the dialog, the whole actions array and its own index i,
            // which picks the matching Runnable.
            tvOption.setOnClickListener(new DialogItemClickListener(dialog, actions, i, 1));
            linearOptions.addView(tvOption);
        }

        dialog.show();
    }

    @Override
    public void onThumbnailClick(DownloadedItem item) {
        // The tapped item is wrapped in a one-element list so the shared checkAndPlay path can
        // play it like a list.
        ArrayList<DownloadedItem> listToPlay = new ArrayList<>();
        listToPlay.add(item);
        EzDownPlaylistFragment.checkAndPlay(fragment, listToPlay);
    }
}
