/*
 * Handles clicks on a downloaded-list row, with the branch picked by the action code given at
 * construction. Action 0 asks the player activity to show its repeat dialog, action 1 forwards a
 * delete request to the swipe-delete listener, and any other value builds an options dialog. Each
 * branch reads the holder's position at click time and drops the click when the holder no longer
 * maps to a row. The options dialog keeps a list of labels and a parallel list of Runnables, and
 * DialogItemClickListener runs the Runnable at the tapped index.
 */
package com.dalletia.easydown.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.ActivityTaskRunnable;
import com.dalletia.easydown.activity.DialogItemClickListener;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.model.DownloadedItem;

import java.util.ArrayList;

public final class DownloadedItemMenuListener implements View.OnClickListener {
    /**
     * 0 means repeat, 1 means delete, and any other value means the options menu.
     */
    public final int action;
    public final DownloadedListAdapter adapter;
    public final DownloadedListAdapter.ViewHolder holder;
    public final DownloadedItem item;

    public DownloadedItemMenuListener(
            DownloadedListAdapter adapter,
            DownloadedListAdapter.ViewHolder holder,
            DownloadedItem item,
            int action
    ) {
        this.action = action;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        DownloadedListAdapter adapter = this.adapter;
        DownloadedListAdapter.ViewHolder holder = this.holder;
        DownloadedItem item = this.item;
        int action = this.action;
        switch (action) {
            case 0: { {
                // The position is read now rather than at bind time because rows can shift after
                // binding, and NO_POSITION means the holder is detached from the data.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                // Each listener is optional, and when it is unset the click does nothing.
                if (adapter.repeatCountClickListener != null) {
                    DownloadedVideoPlayerActivity activity = adapter.repeatCountClickListener.activity;
                    activity.showRepeatDialog(position, item);
                }
            }
            }
            break;
            case 1: { {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                if (adapter.swipeDeleteListener != null) {
                    adapter.swipeDeleteListener.onSwipeDelete(position, item);
                }
            }
            }
            break;
            default: { {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                if (adapter.moreClickListener != null) {
                    DownloadedVideoPlayerActivity activity = adapter.moreClickListener.activity;
                    // The dialog is created on the activity held by the listener, so it belongs to
                    // that activity's window.
                    Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    View v = LayoutInflater.from(activity)
                            .inflate(R.layout.more_menu_dialog, null);

                    dialog.setContentView(v);
                    dialog.setCancelable(true);

                    // getWindow can return null, so the transparent background and the size are
                    // set only when a window exists; the width is 320dp converted to pixels and
                    // the height wraps the content.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setLayout(
                                (int) Common.dpToPx(activity, 320),
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                    }

                    LinearLayout container = v.findViewById(R.id.optionContainer);
                    ArrayList<String> options = new ArrayList<>();
                    ArrayList<Runnable> actions = new ArrayList<>();

                    // Rename and subtitle entries are added only when the item has no safUri,
                    // while export is added for every item, so a SAF item shows one option and any
                    // other item shows three.
                    if (item.safUri == null) {
                        options.add(activity.getString(R.string.rename));
                        actions.add(new ActivityTaskRunnable(activity, item, position, 0));
                    }

                    options.add(activity.getString(R.string.export));
                    actions.add(new ActivityTaskRunnable(activity, item, position, 1));

                    if (item.safUri == null) {
                        options.add(activity.getString(R.string.subtitle_settings));
                        actions.add(() -> {
                            // The same toggle as the player's own subtitle button.
                            View subtitleButton = activity.findViewById(R.id.subtitle_button);
                            if (subtitleButton != null) subtitleButton.performClick();
                        });
                    }

                    // options and actions are filled in lockstep, so index i in one matches i in
                    // the other; adding to only one list would make taps run the wrong action.
                    for (int i = 0; i < options.size(); i++) {
                        TextView tv = (TextView) LayoutInflater.from(activity)
                                .inflate(R.layout.dialog_list_item, container, false);
                        tv.setText(options.get(i));

                        // Each row captures its own copy of the index, because the loop variable
                        // keeps changing.
                        final int index = i;
                        tv.setOnClickListener(new DialogItemClickListener(dialog, actions, index));
                        container.addView(tv);
                    }

                    dialog.show();
                }
            }
        }
        }
    }
}
