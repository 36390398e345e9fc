/*
 * Relays each selection change from DownloadImportAdapter to the fragment, which refreshes its
 * select-all button and swaps the import button for the selection bar.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.adapter.DownloadImportAdapter;

class ImportSelectionListener implements DownloadImportAdapter.OnItemClickListener {
    public final OfflineThirdFragment fragment;

    public ImportSelectionListener(OfflineThirdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelectionChanged() {
        this.fragment.updateSelectButton();
        this.fragment.updateEmptyState();
    }
}
