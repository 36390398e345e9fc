package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalletia.easydown.R;

/**
 * Click listener of several small dialogs, chosen by kind:
 * 0 closes the dialog;
 * 1 closes the error dialog, then runs its optional follow-up;
 * 2 toggles the "don't ask again" check of the download options dialog; the check is kept in the
 *   button's tag and, once set, downloads start with the saved settings without this dialog;
 * 3 asks the edit-playlist-group listener to rename the group shown in the title;
 * 4 and 5 close the version dialog, then run the given action; 4 (update) first tells the
 *   dialog's listener, which opens the store.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DialogClickListener(Dialog dialog, int kind) {
        this(kind, dialog, null);
    }

    public DialogClickListener(EditPlaylistGroupDialog.OnResultListener listener, Dialog dialog, TextView title) {
        this(3, listener, title);
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Dialog) this.first).dismiss();
                return;
            case 1: {
                ((Dialog) this.first).dismiss();
                Runnable onDismiss = (Runnable) this.second;
                if (onDismiss != null) {
                    onDismiss.run();
                }
                return;
            }
            case 2: {
                ImageView button = (ImageView) this.first;
                Activity activity = (Activity) this.second;
                boolean checked = !Boolean.TRUE.equals(button.getTag());
                button.setTag(checked);
                button.setImageResource(checked ? R.drawable.ic_checkbox_on : R.drawable.ic_checkbox_off);
                EzDownPreference.putBoolean(activity, "KEY_CHECK_SAVED_SETTINGS", !checked);
                return;
            }
            case 3:
                ((EditPlaylistGroupDialog.OnResultListener) this.first).onSelectAll((TextView) this.second);
                return;
            default: {
                VersionInfoDialog versionInfoDialog = (VersionInfoDialog) this.first;
                versionInfoDialog.dialog.dismiss();
                if (this.kind == 4) versionInfoDialog.listener.onUpdate();
                ((Runnable) this.second).run();
                return;
            }
        }
    }
}
