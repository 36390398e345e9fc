/*
 * Reloads the fragment's shared list through loadItems whenever the trash bottom sheet reports
 * that its contents changed.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.SharedTrashBottomSheetDialog;

public final class SharedTrashResultListener implements SharedTrashBottomSheetDialog.OnResultListener {
    public final SharedFragment fragment;

    public SharedTrashResultListener(SharedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTrashChanged() {
        this.fragment.loadItems();
    }
}
