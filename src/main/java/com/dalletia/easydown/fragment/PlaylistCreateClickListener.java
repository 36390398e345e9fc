/*
 * Creates a new playlist, named from a dialog's text field, that starts with one downloaded item.
 * The name is trimmed first, and a blank name returns before dismissing, so the dialog stays open
 * for another try. The repository receives a one-element list holding the item's videoId, and it
 * reports back through OfflineFolderCreatedCallback with the fragment and the name.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;

/**
 * 재생목록 생성 버튼 클릭 리스너
 * 입력한 이름으로 새 재생목록을 만들고 해당 항목을 추가
 */
public final class PlaylistCreateClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;
    public final DownloadedItem item;
    public final EditText nameInput;
    public final OfflineSecondFragment fragment;

    public PlaylistCreateClickListener(
        OfflineSecondFragment fragment,
        EditText nameInput,
        Dialog dialog,
        DownloadedItem item,
        Context context
    ) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.dialog = dialog;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) return;
        // The dialog is dismissed before the repository call, so it is already closed by the time
        // the callback runs.
        dialog.dismiss();
        ArrayList<String> songIds = new ArrayList<>();
        songIds.add(item.videoId);
        PlaylistRepository.getInstance(context).createFolder(name, songIds, new OfflineFolderCreatedCallback(fragment, name));
    }
}
