package com.dalletia.easydown.common;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.dalletia.easydown.room.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Work handed from a background thread or a delay back to the UI thread, chosen by kind. The types
 * of first and second depend on the kind:
 * 0 shows the loaded trash list (LoadTrashCallback, list);
 * 2 selects the saved resolution in the new-download sheet (sheet, DownloadInfo);
 * 3 removes an in-app push banner after its slide-out (container, banner);
 * 4 queues the items of a finished session that failed and announces them (manager, items);
 * 5 brings a just-revealed view into sight (button, revealed view);
 * 6 shows the loaded shared trash (sheet, list);
 * 7 reports deleted trash items and closes the sheet (sheet, items).
 */
public final class DeferredTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TrashBottomSheetDialog dialog = ((LoadTrashCallback) this.first).dialog;
                ArrayList list = (ArrayList) this.second;
                dialog.adapter.setItems(list);
                dialog.setEmptyState(list.isEmpty());
                dialog.updateSelectAllButton();
                return;
            }
            case 2: {
                DownloadNewBottomSheetDialog dialog = (DownloadNewBottomSheetDialog) this.first;
                DownloadInfo info = (DownloadInfo) this.second;
                String[] values = DownloadNewBottomSheetDialog.RESOLUTION_VALUES;
                for (int i = 0; i < values.length; i++) {
                    if (values[i].equals(info.quality)) {
                        dialog.binding.resolutionSpinner.setSelection(i);
                        return;
                    }
                }
                return;
            }
            case 3:
                ((ViewGroup) this.first).removeView((View) this.second);
                return;
            case 4: {
                PlayDownloadSessionManager manager = (PlayDownloadSessionManager) this.first;
                List items = (List) this.second;
                // Queued for whichever screen polls next; the broadcast lets a started screen
                // announce them at once.
                synchronized (manager) {
                    manager.pendingLists.add(items);
                }
                if (manager.context != null) {
                    Intent intent = new Intent("com.dalletia.easydown.action.REDOWNLOAD_ERRORS");
                    intent.setPackage(manager.context.getPackageName());
                    intent.putExtra("errorCount", items.size());
                    manager.context.sendBroadcast(intent);
                }
                return;
            }
            case 5: {
                View revealed = (View) this.second;
                revealed.requestRectangleOnScreen(new Rect(0, 0, revealed.getWidth(), revealed.getHeight()));
                return;
            }
            case 6: {
                SharedTrashBottomSheetDialog dialog = (SharedTrashBottomSheetDialog) this.first;
                dialog.trashItems = new ArrayList((List) this.second);
                dialog.refreshList();
                dialog.updateSelectAllButton();
                return;
            }
            default: {
                TrashBottomSheetDialog dialog = (TrashBottomSheetDialog) this.first;
                ArrayList items = (ArrayList) this.second;
                if (dialog.resultListener != null) {
                    dialog.resultListener.onItemsDeleted(items);
                }
                if (dialog.isAdded()) {
                    dialog.dismiss();
                }
                return;
            }
        }
    }
}
