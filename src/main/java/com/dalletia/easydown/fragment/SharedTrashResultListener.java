package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.SharedTrashBottomSheetDialog;

/**
 * Reloads the list whenever the trash contents change, so restored or purged entries show up.
 */
class TrashResultListener implements SharedTrashBottomSheetDialog.OnResultListener {
    public final SharedFragment fragment;

    public TrashResultListener(SharedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTrashChanged() {
        this.fragment.loadItems();
    }
}
