/*
 * Compares the names from the first load with the list this second load returns. With no common
 * name, or when the load fails, a full sync (flag true) starts on its own thread. With any common
 * name a confirmation dialog asks the user, and ConflictDialogListener starts the sync from either
 * button.
 */
package com.dalletia.easydown.fragment;

import androidx.fragment.app.FragmentActivity;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.repository.PlaylistSyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PlaylistConflictCallback implements PlaylistRepository.Callback<List<String>> {
    private final PlaylistCheckCallback parent;
    private final List<String> names;

    PlaylistConflictCallback(PlaylistCheckCallback parent, List<String> names) {
        this.parent = parent;
        this.names = names;
    }

    @Override
    public void onSuccess(List<String> serverSongs) {
        PlaylistRepository repository = parent.repository;
        List<String> sourceNames = names;

        // A null server list counts as empty, and a set makes each lookup constant time. Example:
        // first list [A, B] and server [B, C] give conflicts [B], so the dialog is shown.
        Set<String> serverSongsSet = new HashSet<>(serverSongs != null ? serverSongs : new ArrayList<>());
        List<String> conflictingNames = new ArrayList<>();
        for (String sourceName : sourceNames) {
            if (serverSongsSet.contains(sourceName)) conflictingNames.add(sourceName);
        }
        sourceNames.size();
        serverSongsSet.size();
        conflictingNames.size();

        if (conflictingNames.isEmpty()) {
            new Thread(new PlaylistSyncTask(repository, new VoidCallback(), true)).start();
            return;
        }

        EzdownFragment frag = parent.fragment;
        FragmentActivity activity = frag.getActivity();
        // With no activity attached, neither a dialog nor a sync happens.
        if (activity == null) return;
        CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setTitleText("동일한 폴더명이 서버에 존재합니다.");
        dialog.setMessageText("로컬 폴더의 내용으로 서버 폴더를\n덮어쓰시겠습니까?");
        dialog.setLeftButtonText("취소");
        dialog.setRightButtonText("확인");
        // onLeftClick starts the sync with true, onRightClick with false.
        dialog.setClickListener(new ConflictDialogListener(frag, repository));
        dialog.showDialog();
    }

    @Override
    public void onError(String error) {
        PlaylistRepository repository = parent.repository;
        new Thread(new PlaylistSyncTask(repository, new VoidCallback(), true)).start();
    }
}
