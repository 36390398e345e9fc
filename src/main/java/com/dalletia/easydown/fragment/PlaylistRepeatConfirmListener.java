/*
 * Turns the repeat counts confirmed in RepeatSettingDialog into a request for the folder's videos.
 * Only counts that differ from the originals are sent.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.RepeatSettingDialog;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.retrofit.request.PlaylistRepeatRequest;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistRepeatConfirmListener implements RepeatSettingDialog.OnConfirmListener {
    public final FolderRepeatLoadCallback parent;
    public final List items;
    public final int[] originalRepeats;
    public final PlaylistFolderItem folder;

    public PlaylistRepeatConfirmListener(FolderRepeatLoadCallback parent, List items, int[] originalRepeats, PlaylistFolderItem folder) {
        this.parent = parent;
        this.items = items;
        this.originalRepeats = originalRepeats;
        this.folder = folder;
    }

    @Override
    public final void onConfirm(int[] repeats) {
        ArrayList changes = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            // Both arrays are read at each index of items, so they must be at least that long.
            // Example: originals {1,2,1} and repeats {1,3,1} yield one RepeatSetting, for the
            // second video with 3.
            if (repeats[i] != originalRepeats[i]) {
                changes.add(new PlaylistRepeatRequest.RepeatSetting(((DownloadedItem) items.get(i)).videoId, repeats[i]));
            }
        }
        // When nothing changed, no request is sent.
        if (changes.isEmpty()) {
            return;
        }
        parent.fragment.repository.repeatVideos(folder.id, changes, new RepeatCountsSavedCallback(parent));
    }
}
