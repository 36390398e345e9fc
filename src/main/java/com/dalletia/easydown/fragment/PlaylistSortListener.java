/*
 * Applies a choice from a sort menu to EzDownPlaylistFragment. sortKind 0 sets dragMode and
 * reloads the folder's videos; any other value sets sortMode and reloads the list.
 */
package com.dalletia.easydown.fragment;

public final class PlaylistSortListener implements EzDownPlaylistFragment.OnSortSelectedListener {
    public final int sortKind;
    public final EzDownPlaylistFragment fragment;
    public final String[] options;

    public PlaylistSortListener(EzDownPlaylistFragment ezDownPlaylistFragment, String[] options, int sortKind) {
        this.sortKind = sortKind;
        this.fragment = ezDownPlaylistFragment;
        this.options = options;
    }

    @Override
    public final void onSortSelected(int position) {
        switch (sortKind) {
            case 0:
                EzDownPlaylistFragment ezDownPlaylistFragment = this.fragment;
                ezDownPlaylistFragment.dragMode = position;
                // position indexes options, so it must lie within the array; the label shows the
                // chosen text.
                ezDownPlaylistFragment.binding.orderLabel.setText(this.options[position]);
                // The mode field is set before setDragMode and the reload, so both read the new
                // value.
                ezDownPlaylistFragment.setDragMode();
                ezDownPlaylistFragment.loadFolderVideos(ezDownPlaylistFragment.downloadId);
                return;
            default:
                EzDownPlaylistFragment playlistFragment = this.fragment;
                playlistFragment.sortMode = position;
                playlistFragment.binding.sortLabel.setText(this.options[position]);
                playlistFragment.loadData();
                return;
        }
    }
}
