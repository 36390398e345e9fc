/*
 * Adapter click callback that only refreshes the trash sheet's select-all button, so its label and
 * colours follow the adapter's current selection.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.adapter.DownloadCompletedAdapter;

class ItemClickListener implements DownloadCompletedAdapter.OnItemClickListener {
        public final TrashBottomSheetDialog dialog;
        public ItemClickListener(final TrashBottomSheetDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void onClick() {
            final TrashBottomSheetDialog d = dialog;
            d.updateSelectAllButton();
        }
    }
