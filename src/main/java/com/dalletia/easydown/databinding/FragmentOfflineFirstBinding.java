/*
 * Gives the downloading tab typed references to the views of the fragment_offline_first layout.
 * inflate builds that layout and passes its root to bind. bind looks up each required view beneath
 * the root in order and returns a binding of them, or throws with the first id not found.
 * offline_second_text_view_1 is checked but not kept.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the downloading tab: the list, the select-all toggle, the delete, stop and cancel
 * buttons and the empty state.
 */
public final class FragmentOfflineFirstBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView btnDelete;
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final LinearLayout toggleSelectAll;
    @NonNull
    public final TextView btnStop;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView tvSelectAll;

    /**
     * Stores each view as given with no checks; only bind verifies that the views exist.
     */
    public FragmentOfflineFirstBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomLayout,
            @NonNull TextView btnDelete,
            @NonNull TextView btnCancel,
            @NonNull LinearLayout toggleSelectAll,
            @NonNull TextView btnStop,
            @NonNull ConstraintLayout emptyLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull RelativeLayout headerLayout,
            @NonNull TextView tvSelectAll) {
        this.root = rootView;
        this.bottomLayout = bottomLayout;
        this.btnDelete = btnDelete;
        this.btnCancel = btnCancel;
        this.toggleSelectAll = toggleSelectAll;
        this.btnStop = btnStop;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.tvSelectAll = tvSelectAll;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOfflineFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOfflineFirstBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout root rather than parent, so bind
        // searches the right tree; parent, when given, still supplies layout params.
        View resource = inflater.inflate(R.layout.fragment_offline_first, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Lookups run in a fixed order inside the labeled block. The first null result breaks out to
     * the throw, so only one missing id is reported even when several are absent.
     */
    @NonNull
    public static FragmentOfflineFirstBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // bottomLayout, toggleSelectAll, recyclerView and tvSelectAll come from ids
            // bottom_action_layout, select_all_button, completed_list and select_all_text. The
            // library and imports layouts reuse some of these ids, but each bind searches only the
            // root it is given.
            id = R.id.bottom_action_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break bind;
            }
            id = R.id.btn_delete;
            TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break bind;
            }
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break bind;
            }
            id = R.id.select_all_button;
            LinearLayout toggleSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (toggleSelectAll == null) {
                break bind;
            }
            id = R.id.btn_stop;
            TextView btnStop = ViewBindings.findChildViewById(rootView, id);
            if (btnStop == null) {
                break bind;
            }
            id = R.id.empty_layout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break bind;
            }
            // Checked for presence only; a layout without this view fails bind even though no
            // field refers to it.
            id = R.id.offline_second_text_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.completed_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break bind;
            }
            id = R.id.header_layout;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break bind;
            }
            id = R.id.select_all_text;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break bind;
            }
            // The cast throws ClassCastException when the root is not a ConstraintLayout.
            return new FragmentOfflineFirstBinding((ConstraintLayout) rootView, bottomLayout,
                    btnDelete, btnCancel, toggleSelectAll, btnStop, emptyLayout, recyclerView,
                    headerLayout, tvSelectAll);
        }
        // Turns the last id tried into its package:type/entry name for the message;
        // Resources.NotFoundException is thrown instead if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
