/*
 * Confirms the rename dialog for a playlist folder. A trimmed name that is not empty and differs
 * from the old one closes the dialog, shows a confirmation text and asks the repository to rename
 * the folder, with FolderRenamedCallback receiving the result.
 */
package com.dalletia.easydown.fragment;

import android.widget.EditText;

import com.dalletia.easydown.model.PlaylistFolderItem;

public final class PlaylistRenameClickListener implements android.view.View.OnClickListener {
    public final EditText input;
    public final String originalName;
    public final EzDownPlaylistFragment fragment;
    public final android.app.Dialog dialog;
    public final android.widget.TextView textView;
    public final PlaylistFolderItem item;

    public PlaylistRenameClickListener(EzDownPlaylistFragment ezDownPlaylistFragment, EditText editText, String str, android.app.Dialog dialog, android.widget.TextView textView, PlaylistFolderItem playlistFolderItem) {
        this.fragment = ezDownPlaylistFragment;
        this.input = editText;
        this.originalName = str;
        this.dialog = dialog;
        this.textView = textView;
        this.item = playlistFolderItem;
    }

    @Override
    public final void onClick(android.view.View view) {
        EzDownPlaylistFragment ezDownPlaylistFragment = this.fragment;
        EditText editText = this.input;
        String str = this.originalName;
        android.app.Dialog dialog = this.dialog;
        android.widget.TextView textView = this.textView;
        PlaylistFolderItem playlistFolderItem = this.item;
        String trim = editText.getText().toString().trim();
        // An empty or unchanged name leaves the dialog open and does nothing.
        if (!android.text.TextUtils.isEmpty(trim) && !trim.equals(str)) {
            dialog.dismiss();
            // Long names are shortened to 12 characters in the message
            String string = ezDownPlaylistFragment.getString(com.dalletia.easydown.R.string.msg_playlist_renamed, new java.lang.Object[]{trim.length() > 12 ? trim.substring(0, 12) + "..." : trim});
            textView.setText(string);
            // The message is set before the repository reports back through the callback.
            ezDownPlaylistFragment.repository.renameFolder(playlistFolderItem.id, trim, new com.dalletia.easydown.fragment.FolderRenamedCallback(ezDownPlaylistFragment));
        }
    }
}
