/*
 * Shows a dialog for choosing which playlist groups an item belongs to and reports the choice
 * through OnResultListener. showPlaylistGroupDialog fills a checkedStates array from the
 * pre-selected ids and keeps an untouched copy. It shares the live array with the adapter, the
 * select-all listener and the OK listener. The OK listener also gets the copy and the id list, and
 * cancel gets its own listener with the title. allChecked and updateSelectAllButton keep the
 * select-all button's label and style matched to the array.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EditPlaylistGroupDialog {

    /**
     * Returns true only when the array is non-empty and every entry is true. An empty array gives
     * false, so a dialog with no groups shows the select-all label.
     */
    public static boolean allChecked(boolean[] states) {
        boolean hasValue = states.length > 0;
        for (boolean value : states) {
            if (!value) { hasValue = false; break; }
        }
        return hasValue;
    }

    public static void updateSelectAllButton(Context context, TextView target, boolean allChecked) {
        if (allChecked) {
            target.setText(R.string.common_deselect_all);
            target.setBackgroundResource(R.drawable.bg_deselect_all);
            target.setTextColor(ContextCompat.getColor(context, R.color.colorActivatedText));
        } else {
            target.setText(R.string.common_select_all);
            target.setBackgroundResource(R.drawable.custom_theme_button);
            target.setTextColor(ContextCompat.getColor(context, R.color.whiteTextColor));
        }
    }

    public static void showPlaylistGroupDialog(Context context, String playlistGroupName, ArrayList<String> playlistGroupIds, ArrayList<String> playlistGroupNames, ArrayList<String> playlistGroupImageUrls, Set<String> preSelectedIds, HashSet<String> lastCreatedOrEditedPlaylistGroupIds, OnResultListener onResultListener) {
        // Does nothing when the context is an activity that is finishing or destroyed; a context
        // that is not an activity is not checked.
        if ((context instanceof Activity) && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) return;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dv = LayoutInflater.from(context).inflate(R.layout.edit_playlist_group_dialog_layout, null);
        dialog.setContentView(dv);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout((int) Common.dpToPx(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView title = dv.findViewById(R.id.title);
        String displayName = playlistGroupName;
        // A name longer than 12 characters is cut to its first 12 plus "...", so "Morning Workout
        // Mix" becomes "Morning Work...".
        if (playlistGroupName != null && playlistGroupName.length() > 12) {
            displayName = playlistGroupName.substring(0, 12) + "...";
        }
        title.setText(context.getString(R.string.add_to_playlist_group, displayName));

        final boolean[] checkedStates = new boolean[playlistGroupIds.size()];
        for (int i = 0; i < playlistGroupIds.size(); i++) {
            checkedStates[i] = preSelectedIds.contains(playlistGroupIds.get(i));
        }
        // The clone is taken before any listener can change checkedStates, so it keeps the
        // starting selection for the OK listener next to the live array.
        final boolean[] originalCheckedStates = checkedStates.clone();

        RecyclerView recyclerView = dv.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // With more than five groups the list height is fixed at 277.2dp in pixels, so the rows
        // scroll inside the dialog. Five or fewer keep the layout's own height.
        if (playlistGroupIds.size() > 5) {
            int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 277.2f, context.getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = heightInPixels;
            recyclerView.setLayoutParams(params);
        }

        // 4dp in pixels, used as the corner radius of the row images.
        final int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

        // Select All 버튼 참조 저장
        final TextView selectAllBtn = dv.findViewById(R.id.select_all_btn);

        // 초기 버튼 상태 설정
        boolean initialAllChecked = allChecked(checkedStates);
        updateSelectAllButton(context, selectAllBtn, initialAllChecked);

        EditPlaylistGroupAdapter adapter = new EditPlaylistGroupAdapter(playlistGroupNames, checkedStates, playlistGroupIds, lastCreatedOrEditedPlaylistGroupIds, context, playlistGroupImageUrls, cornerRadius, selectAllBtn);
        recyclerView.setAdapter(adapter);

        selectAllBtn.setOnClickListener(new DialogClickListener2(checkedStates, adapter, context, selectAllBtn, 2));

        TextView cancel_btn = dv.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new DialogClickListener(onResultListener, dialog, title));
        TextView ok_btn = dv.findViewById(R.id.ok_btn);
        // OK gets the group ids, the live states and the starting snapshot, all indexed in the
        // same order.
        ok_btn.setOnClickListener(new SelectionClickListener(dialog, onResultListener, playlistGroupIds, checkedStates, originalCheckedStates, 1));
        // An exception from show is printed and dropped, and the dialog stays hidden.
        try { dialog.show(); } catch (Exception e) { e.printStackTrace(); }
    }

    public interface OnResultListener {
        void onSelectAll(TextView selectAllButton);
        void onResult(ArrayList<String> addedPlaylistGroupNames, ArrayList<String> deletedPlaylistGroupNames);
    }
}
