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
        // onLeftClick is the confirm button (overwrite the server folders): a full sync, the same
        // as the no-conflict path. The cancel button (onRightClick) syncs without overwriting.
        new Thread(new PlaylistSyncTask(repository, new VoidCallback(), true)).start();
    }

    @Override
    public void onRightClick() {
        new Thread(new PlaylistSyncTask(repository, new VoidCallback(), false)).start();
    }
}
