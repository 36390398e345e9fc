/*
 * Handles folder-list interactions for EzDownPlaylistFragment. Add-folder only refreshes the
 * selection controls. A tap outside selection mode opens a three-action options dialog, with each
 * action an EzDownPlaylistTask. A long press either toggles selection or, for a folder with
 * videos, swaps the screen to that folder's video list in drag mode.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.PlaylistFolderAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.model.PlaylistFolderItem;

/**
 * Click and long-press handler for the folder list; all state it reads and writes lives on the
 * fragment held in fragment.
 */
class FolderListClickListener implements PlaylistFolderAdapter.OnItemClickListener {
    public final EzDownPlaylistFragment fragment;

    public FolderListClickListener(final EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAddFolderClick() {
        EzDownPlaylistFragment.updateSelectionVisibility(this.fragment);
    }
    
    @Override
    public void onFolderClick(final PlaylistFolderItem playlistFolderItem) {
        // Taps are ignored in selection mode, where only long presses change the selection.
        if (this.fragment.selectionActive) {
            return;
        }
        final Context requireContext = this.fragment.requireContext();
        final Dialog dialog = new Dialog(requireContext);
        // Feature 1 is FEATURE_NO_TITLE; the dialog is then sized to 320dp wide and wraps its
        // height, with a transparent window background.
        dialog.requestWindowFeature(1);
        View inflate = LayoutInflater.from(requireContext).inflate(R.layout.view_bottom_sheet_item_options, (ViewGroup)null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout((int)Common.dpToPx(requireContext, 320.0f), -2);
        }
        final LinearLayout linearLayout = (LinearLayout)inflate.findViewById(R.id.bottom_sheet_contents);
        // Labels and tasks share indices: the row showing the label at index i runs the task built
        // with mode i, for i from 0 to 2.
        final String[] array = { this.fragment.getString(R.string.download_queue_download), this.fragment.getString(R.string.popup_menu_queue_repeat), this.fragment.getString(R.string.popup_menu_delete) };
        final EzDownPlaylistTask ezDownPlaylistTask = new EzDownPlaylistTask(this.fragment, playlistFolderItem, 0);
        final EzDownPlaylistTask ezDownPlaylistTask2 = new EzDownPlaylistTask(this.fragment, playlistFolderItem, 1);
        final EzDownPlaylistTask ezDownPlaylistTask3 = new EzDownPlaylistTask(this.fragment, playlistFolderItem, 2);
        final Runnable[] array2 = new Runnable[3];
        array2[0] = ezDownPlaylistTask;
        array2[1] = ezDownPlaylistTask2;
        array2[2] = ezDownPlaylistTask3;
        for (int i = 0; i < 3; ++i) {
            // Rows are inflated with attachToRoot false and added explicitly;
            // DialogItemClickListener gets the whole task array plus index i to pick which one to
            // run.
            final TextView textView = (TextView)LayoutInflater.from(requireContext).inflate(R.layout.item_bottom_sheet_option, linearLayout, false);
            textView.setText(array[i]);
            textView.setOnClickListener(new DialogItemClickListener(dialog, array2, i, 0));
            linearLayout.addView(textView);
        }
        dialog.show();
    }
    
    @Override
    public void onFolderLongClick(PlaylistFolderItem playlistFolderItem, int position) {
        if (this.fragment.selectionActive) {
            // In selection mode a long press flips isSelected, redraws only that row, and updates
            // the selection controls instead of opening the folder.
            playlistFolderItem.isSelected = !playlistFolderItem.isSelected;
            this.fragment.folderAdapter.notifyItemChanged(position);
            EzDownPlaylistFragment.updateSelectionVisibility(this.fragment);
            return;
        }
        final long id = playlistFolderItem.id;
        final int videoCount = playlistFolderItem.videoCount;
        // Empty folders only show a toast; for example, a videoCount of 0 never enters drag mode.
        if (videoCount > 0) {
            // The fragment keeps the opened folder's id in downloadId, and dragMode is reset to 0
            // before the video list is shown.
            this.fragment.downloadId = id;
            this.fragment.dragMode = 0;
            this.fragment.binding.titleView.setText(this.fragment.getString(R.string.drag_mode_title));
            final String folderName = playlistFolderItem.folderName;
            // This swaps the folder list for the video layout; DetailSlideOutListener swaps
            // them back when its animation ends.
            this.fragment.binding.headerLayout.setVisibility(View.GONE);
            this.fragment.binding.playlistFolderLayout.setVisibility(View.GONE);
            this.fragment.binding.playlistDetailLayout.setVisibility(View.VISIBLE);
            // bottom_slide_in animates the detail layout after it has been made visible.
            final Animation loadAnimation = AnimationUtils.loadAnimation(this.fragment.requireContext(), R.anim.bottom_slide_in);
            this.fragment.binding.playlistDetailLayout.startAnimation(loadAnimation);
            this.fragment.binding.toolbarTitle.setText(folderName);
            this.fragment.binding.folderNameText.setText(folderName);
            // The same RecyclerView serves every folder, so it is scrolled back to the top before
            // this folder's videos load.
            this.fragment.binding.videoRecyclerView.scrollToPosition(0);
            this.fragment.setDragMode();
            this.fragment.loadFolderVideos(id);
        }
        else {
            CustomToast.showToastRes(this.fragment.getActivity(), R.string.playlist_empty_message);
        }
    }
}
