/*
 * Builds and shows a dialog that lists playlist groups with checkboxes, pre-checked from a set of
 * ids, and reports the result to a listener. Ids, names and thumbnails come in three parallel
 * lists with matching indexes. One isChecked array is shared by the row adapter and the confirm
 * handler. The confirm handler also gets a copy of the starting state, matching the added and
 * removed id lists of onConfirm. Showing is skipped for a finishing or destroyed activity.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

import java.util.ArrayList;
import java.util.HashSet;

public class AddToPlaylistGroupDialog {

    public interface OnResultListener {
        void onConfirm(ArrayList<Long> addedIds, ArrayList<Long> removedIds);
        void onCancel();
    }

    /**
     * listItemsName supplies the Long values that are tested against listCheckedThumbPath and
     * passed to the confirm handler. listConstItemName and listItemsThumbnail must have at least
     * as many entries, index for index.
     */
    public static void show(Context context, ArrayList<Long> listItemsName, ArrayList<String> listConstItemName, ArrayList<String> listItemsThumbnail, HashSet<Long> listCheckedThumbPath,OnResultListener listener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Returns without showing anything and without calling the listener, since a dialog
            // cannot be shown on a finishing or destroyed activity.
            if (activity.isFinishing() || activity.isDestroyed()) return;
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.en_playlist_dialog, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) Common.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Row i is checked when its id is in the set. For example, ids [3, 7, 9] with the set {7}
        // give [false, true, false].
        boolean[] isChecked = new boolean[listItemsName.size()];
        for (int i = 0; i < listItemsName.size(); i++) {
            isChecked[i] = listCheckedThumbPath.contains(listItemsName.get(i));
        }
        // The snapshot is taken before the adapter receives isChecked, so confirm can compare each
        // row's final state with its start.
        boolean[] originalState = isChecked.clone();
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With up to five rows the list wraps its content. Above five, its height is capped at
        // about 234 dp and it scrolls.
        if (listItemsName.size() > 5) {
            int fixedHeightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 233.99998f, context.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = fixedHeightPixels;
            recyclerView.setLayoutParams(params);
        }
        float cornerRadiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        PlaylistGroupAdapter adapter = new PlaylistGroupAdapter(listConstItemName,isChecked,listItemsThumbnail,cornerRadiusPx,context,listItemsName);
        recyclerView.setAdapter(adapter);

        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new PlaylistGroupCancelClickListener(0, dialog, listener));

        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new PlaylistGroupConfirmClickListener(dialog, listener, listItemsName, isChecked, originalState, 0));

        // If show throws, the error is only logged and the listener is never called.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
