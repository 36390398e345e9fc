package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.repository.PlaylistRepository;
import com.dalletia.easydown.repository.PlaylistSyncTask;

class ConflictDialogListener implements CustomDialog.OnDialogClickListener {
    private final PlaylistRepository repository;

    ConflictDialogListener(EzdownFragment fragment, PlaylistRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onLeftClick() {
        // Cancel syncs with true, the same as the no-conflict path; confirm syncs with false.
        new Thread(new PlaylistSyncTask(repository, new VoidCallback(), true)).start();
    }

    @Override
    public void onRightClick() {
        new Thread(new PlaylistSyncTask(repository, new VoidCallback(), false)).start();
    }
}
