/*
 * Handles what the folder edit dialog returns. onResult passes the dialog's two id lists to
 * repository.moveVideos for this folder, and FolderVideosMovedCallback continues from there.
 * onSelectAll opens a rename dialog for the folder, wiring a FolderRenameWatcher to the counter
 * and save button and a PlaylistRenameClickListener to save.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.EditPlaylistGroupDialog;
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.util.ArrayList;
import java.util.Objects;

class FolderEditResultListener implements EditPlaylistGroupDialog.OnResultListener {
    public final FolderEditDownloadsCallback parent;
    
    public FolderEditResultListener(final FolderEditDownloadsCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onResult(final ArrayList<String> list, final ArrayList<String> list2) {
        // The folder item and fragment are reached through parent.parent, the
        // FolderVideoIdsCallback that started this flow.
        final FolderVideoIdsCallback outer = this.parent.parent;
        final long id = outer.item.id;
        Objects.toString(list);
        Objects.toString(list2);
        outer.fragment.repository.moveVideos(outer.item.id, list, list2, new FolderVideosMovedCallback(this));
    }
    
    @Override
    public void onSelectAll(final TextView textView) {
        final EzDownPlaylistFragment fragment = this.parent.parent.fragment;
        final PlaylistFolderItem item = this.parent.parent.item;
        final Context requireContext = fragment.requireContext();
        final Dialog dialog = new Dialog(requireContext);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the inflated layout supplies the only title.
        dialog.requestWindowFeature(1);
        final View inflate = LayoutInflater.from(requireContext).inflate(R.layout.view_bottom_sheet_edit_create_folder, (ViewGroup)null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            // The transparent background lets the layout draw its own shape. The width is 320dp
            // converted to pixels, and -2 is WRAP_CONTENT for the height.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout((int)Common.dpToPx(requireContext, 320.0f), -2);
            // Soft input mode 4 is SOFT_INPUT_STATE_VISIBLE, so the keyboard opens with the dialog
            // for the focused EditText.
            dialog.getWindow().setSoftInputMode(4);
        }
        ((TextView)inflate.findViewById(R.id.dialog_title)).setText(R.string.edit_folder_title);
        final EditText editText = (EditText)inflate.findViewById(R.id.folder_name_edittext);
        final ImageView imageView = (ImageView)inflate.findViewById(R.id.delete_button);
        final TextView textView2 = (TextView)inflate.findViewById(R.id.count_text);
        editText.setText(item.folderName);
        editText.setSelection(editText.getText().length());
        final String folderName = item.folderName;
        int length;
        // A null folder name counts as length 0: the counter reads 0/200 and the clear button gets
        // 8 (GONE) instead of 0 (VISIBLE).
        if (folderName != null) {
            length = folderName.length();
        }
        else {
            length = 0;
        }
        textView2.setText(length + "/200");
        fragment.setCountColor(textView2, length);
        int visibility;
        if (length > 0) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        imageView.setVisibility(visibility);
        final TextView textView3 = (TextView)inflate.findViewById(R.id.save_button);
        final String folderName2 = item.folderName;
        String s;
        // The original name falls back to an empty string, so the watcher and save listener never
        // compare against null; with a null name, any non-blank text enables save.
        if (folderName2 != null) {
            s = folderName2;
        }
        else {
            s = "";
        }
        // Save starts disabled because the prefilled text equals the original name;
        // FolderRenameWatcher enables it once the text changes.
        EzDownPlaylistFragment.setButtonEnabled(textView3, false);
        editText.addTextChangedListener(new FolderRenameWatcher(fragment, textView2, imageView, textView3, s));
        imageView.setOnClickListener(new ClearTextClickListener(editText, 1));
        // The save listener gets the dialog to close, the original name, the folder item and
        // textView, the view the edit dialog passed to onSelectAll.
        textView3.setOnClickListener(new PlaylistRenameClickListener(fragment, editText, s, dialog, textView, item));
        inflate.findViewById(R.id.cancel_button).setOnClickListener(new DismissDialogListener(dialog, 1));
        editText.requestFocus();
        dialog.show();
    }
}
