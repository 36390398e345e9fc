/*
 * Serves as one click handler for three unrelated buttons, chosen by kind, with four untyped
 * arguments whose meaning and cast types depend on that kind. Kind 0 dismisses a dialog and starts
 * a download task on a new background thread. Kind 1 dismisses a dialog and opens the new-download
 * sheet. Any other kind toggles every checkbox of a list at once.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.model.YoutubeVideoItem;

import java.util.Set;

public final class DialogClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the select-all toggle; the
     * constructor takes it as its last argument.
     */
    public final int kind;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    public DialogClickListener2(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object fourthArg = this.fourth;
        Object firstArg = this.first;
        Object secondArg = this.second;
        Object thirdArg = this.third;
        switch (i) {
            case 0:
                Dialog dialog = (Dialog) firstArg;
                Activity activity = (Activity) secondArg;
                YoutubeVideoItem youtubeVideoItem = (YoutubeVideoItem) thirdArg;
                Common.DownloadStartListener downloadStartListener = (Common.DownloadStartListener) fourthArg;
                Set set = Common.inProgressIds;
                dialog.dismiss();
                // The task runs on its own thread, not on the click's UI thread;
                // MultiActionRunnable kind 3 receives the activity, the item and the listener.
                new Thread(new MultiActionRunnable((Object) activity, (Object) youtubeVideoItem, (Object) downloadStartListener, 3)).start();
                return;
            case 1:
                Dialog sheetDialog = (Dialog) firstArg;
                Activity sheetActivity = (Activity) secondArg;
                YoutubeVideoItem sheetItem = (YoutubeVideoItem) thirdArg;
                Common.DownloadStartListener sheetListener = (Common.DownloadStartListener) fourthArg;
                Set inProgress = Common.inProgressIds;
                sheetDialog.dismiss();
                Common.showNewDownloadSheet(sheetActivity, sheetItem, sheetListener);
                return;
            default:
                boolean[] checked = (boolean[]) firstArg;
                RecyclerView.Adapter adapter = (RecyclerView.Adapter) secondArg;
                Context context = (Context) thirdArg;
                TextView textView = (TextView) fourthArg;
                // If every entry is already checked, all become unchecked; otherwise all become
                // checked. For {true, false}, allChecked is false, so both end up true, and the
                // button label is updated with that new state.
                boolean allChecked = EditPlaylistGroupDialog.allChecked(checked);
                for (int index = 0; index < checked.length; index++) {
                    checked[index] = !allChecked;
                }
                adapter.notifyDataSetChanged();
                EditPlaylistGroupDialog.updateSelectAllButton(context, textView, !allChecked);
                return;
        }
    }
}
