/*
 * Gives the imports tab typed references to the views of the fragment_offline_third layout.
 * inflate builds that layout and passes its root to bind. bind looks up each required view beneath
 * the root in a fixed order and returns a binding of them, or throws with the first id not found.
 * The barrier and header_layout are checked but not kept.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the imports tab: the list, the select-all button, the import, add, delete and play
 * buttons and the empty state.
 */
public final class FragmentOfflineThirdBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    /**
     * Filled from id bottom_action_layout, which the other two tab layouts also bind as their
     * bottom bar.
     */
    @NonNull
    public final LinearLayout selectionBar;
    @NonNull
    public final TextView addButton;
    @NonNull
    public final TextView importButton;
    /**
     * Filled from id left_button.
     */
    @NonNull
    public final TextView deleteButton;
    /**
     * Filled from id right_button.
     */
    @NonNull
    public final TextView playButton;
    @NonNull
    public final LinearLayout selectAllButton;
    /**
     * Filled from id empty_layout.
     */
    @NonNull
    public final ConstraintLayout emptyView;
    @NonNull
    public final ConstraintLayout listContainer;
    /**
     * Filled from id completed_list; listContainer is a separate view under id list_container.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView selectAllText;

    /**
     * Stores each view as given with no checks. Several parameters are TextViews, so bind's
     * arguments must keep this order or fields quietly take each other's views.
     */
    public FragmentOfflineThirdBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout selectionBar,
            @NonNull TextView addButton,
            @NonNull TextView importButton,
            @NonNull TextView deleteButton,
            @NonNull TextView playButton,
            @NonNull LinearLayout selectAllButton,
            @NonNull ConstraintLayout emptyView,
            @NonNull ConstraintLayout listContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView selectAllText) {
        this.root = rootView;
        this.selectionBar = selectionBar;
        this.addButton = addButton;
        this.importButton = importButton;
        this.deleteButton = deleteButton;
        this.playButton = playButton;
        this.selectAllButton = selectAllButton;
        this.emptyView = emptyView;
        this.listContainer = listContainer;
        this.recyclerView = recyclerView;
        this.selectAllText = selectAllText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentOfflineThirdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOfflineThirdBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root rather than parent, so bind searches
        // the right tree; parent, when given, still supplies layout params.
        View resource = inflater.inflate(R.layout.fragment_offline_third, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * The first null lookup breaks out of the labeled block, so a layout missing both add_button
     * and import_button reports add_button only.
     */
    @NonNull
    public static FragmentOfflineThirdBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            id = R.id.bottom_action_layout;
            LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
            if (selectionBar == null) {
                break bind;
            }
            // Checked for presence only; no field holds the barrier.
            id = R.id.offline_third_barrier_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.add_button;
            TextView addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break bind;
            }
            id = R.id.import_button;
            TextView importButton = ViewBindings.findChildViewById(rootView, id);
            if (importButton == null) {
                break bind;
            }
            id = R.id.left_button;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break bind;
            }
            id = R.id.right_button;
            TextView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break bind;
            }
            id = R.id.select_all_button;
            LinearLayout selectAllButton = ViewBindings.findChildViewById(rootView, id);
            if (selectAllButton == null) {
                break bind;
            }
            id = R.id.empty_layout;
            ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break bind;
            }
            id = R.id.list_container;
            ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break bind;
            }
            id = R.id.completed_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break bind;
            }
            // header_layout is required but not stored, unlike in the other two tab bindings.
            id = R.id.header_layout;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.select_all_text;
            TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
            if (selectAllText == null) {
                break bind;
            }
            // The cast throws ClassCastException when the root is not a ConstraintLayout.
            return new FragmentOfflineThirdBinding((ConstraintLayout) rootView, selectionBar,
                    addButton, importButton, deleteButton, playButton, selectAllButton, emptyView,
                    listContainer, recyclerView, selectAllText);
        }
        // Converts the last id tried into its package:type/entry name; Resources.NotFoundException
        // is thrown instead if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
