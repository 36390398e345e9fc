/*
 * Gives the library screen typed references to the views of the fragment_offline_second layout.
 * inflate builds that layout and passes its root to bind. bind looks up each required view beneath
 * the root in a fixed order and passes the found views to the constructor by position. The first
 * missing id ends the lookups and is named in the thrown exception. Five views, among them a
 * barrier and two inner constraint layouts, are checked but not kept, and several fields are
 * filled from ids that differ from their names, such as searchButton from more_button.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.google.android.material.card.MaterialCardView;

/**
 * Views of the library screen: the completed and downloading lists, the search field, the sort
 * button, the menu and the bottom action bar.
 */
public final class FragmentOfflineSecondBinding implements ViewBinding {
    /**
     * Root of the tree; bind casts it to ConstraintLayout and getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final LinearLayout bottomActionLayout;
    /**
     * Filled from id clear_icon.
     */
    @NonNull
    public final ImageView searchClearButton;
    /**
     * Filled from id more_button.
     */
    @NonNull
    public final ImageView searchButton;
    @NonNull
    public final ImageView downloadingButton;
    /**
     * Filled from id left_button, the same id the imports layout binds as its delete button.
     */
    @NonNull
    public final TextView deleteButton;
    @NonNull
    public final ImageView menuButton;
    /**
     * Filled from id right_button.
     */
    @NonNull
    public final TextView playButton;
    @NonNull
    public final LinearLayout selectAllButton;
    @NonNull
    public final LinearLayout trashButton;
    @NonNull
    public final ConstraintLayout downloadingLayout;
    @NonNull
    public final MaterialCardView downloadingCard;
    @NonNull
    public final View dragHandle;
    /**
     * Filled from id input.
     */
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final View dimView;
    @NonNull
    public final LinearLayout menuLayout;
    @NonNull
    public final LinearLayout hintLayout;
    @NonNull
    public final LinearLayout menuFirstButton;
    @NonNull
    public final LinearLayout menuSecondButton;
    @NonNull
    public final RecyclerView completedList;
    @NonNull
    public final RecyclerView downloadingList;
    @NonNull
    public final LinearLayout panel;
    @NonNull
    public final RelativeLayout dragArea;
    /**
     * Filled from id order_button.
     */
    @NonNull
    public final ConstraintLayout sortButton;
    /**
     * Filled from id header_layout.
     */
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final TextView selectAllText;
    /**
     * Filled from id count_label.
     */
    @NonNull
    public final TextView sortText;
    @NonNull
    public final ProgressBar searchProgress;
    @NonNull
    public final TextView searchStatusText;

    /**
     * Takes the views by position and stores them unchecked. Many parameters share a type, such as
     * the TextViews and LinearLayouts, so swapping two arguments in bind's call still compiles but
     * gives each field the other's view. Keep bind's argument list and this parameter list in the
     * same order.
     */
    public FragmentOfflineSecondBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomActionLayout,
            @NonNull ImageView searchClearButton,
            @NonNull ImageView searchButton,
            @NonNull ImageView downloadingButton,
            @NonNull TextView deleteButton,
            @NonNull ImageView menuButton,
            @NonNull TextView playButton,
            @NonNull LinearLayout selectAllButton,
            @NonNull LinearLayout trashButton,
            @NonNull ConstraintLayout downloadingLayout,
            @NonNull MaterialCardView downloadingCard,
            @NonNull View dragHandle,
            @NonNull EditText searchEdit,
            @NonNull ConstraintLayout emptyLayout,
            @NonNull View dimView,
            @NonNull LinearLayout menuLayout,
            @NonNull LinearLayout hintLayout,
            @NonNull LinearLayout menuFirstButton,
            @NonNull LinearLayout menuSecondButton,
            @NonNull RecyclerView completedList,
            @NonNull RecyclerView downloadingList,
            @NonNull LinearLayout panel,
            @NonNull RelativeLayout dragArea,
            @NonNull ConstraintLayout sortButton,
            @NonNull RelativeLayout toolbarLayout,
            @NonNull TextView selectAllText,
            @NonNull TextView sortText,
            @NonNull ProgressBar searchProgress,
            @NonNull TextView searchStatusText) {
        this.root = rootView;
        this.bottomActionLayout = bottomActionLayout;
        this.searchClearButton = searchClearButton;
        this.searchButton = searchButton;
        this.downloadingButton = downloadingButton;
        this.deleteButton = deleteButton;
        this.menuButton = menuButton;
        this.playButton = playButton;
        this.selectAllButton = selectAllButton;
        this.trashButton = trashButton;
        this.downloadingLayout = downloadingLayout;
        this.downloadingCard = downloadingCard;
        this.dragHandle = dragHandle;
        this.searchEdit = searchEdit;
        this.emptyLayout = emptyLayout;
        this.dimView = dimView;
        this.menuLayout = menuLayout;
        this.hintLayout = hintLayout;
        this.menuFirstButton = menuFirstButton;
        this.menuSecondButton = menuSecondButton;
        this.completedList = completedList;
        this.downloadingList = downloadingList;
        this.panel = panel;
        this.dragArea = dragArea;
        this.sortButton = sortButton;
        this.toolbarLayout = toolbarLayout;
        this.selectAllText = selectAllText;
        this.sortText = sortText;
        this.searchProgress = searchProgress;
        this.searchStatusText = searchStatusText;
    }

    /**
     * Returns the root passed to bind; every other field is a view beneath it.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params and is attached
     * nowhere.
     */
    @NonNull
    public static FragmentOfflineSecondBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOfflineSecondBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the layout's root rather than parent, which
        // is what bind needs; parent, when given, still supplies layout params.
        View resource = inflater.inflate(R.layout.fragment_offline_second, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * Each lookup sets id before searching, and a null result breaks out of the labeled block to
     * the throw. The reported id is therefore the first one missing in this order; a layout
     * lacking both dim_view and menu_layout reports dim_view only.
     */
    @NonNull
    public static FragmentOfflineSecondBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Checked for presence only, like the barrier after it; a layout without either fails
            // bind even though no field refers to them.
            id = R.id.main_image_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.offline_second_barrier_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.bottom_action_layout;
            LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomActionLayout == null) {
                break bind;
            }
            id = R.id.clear_icon;
            ImageView searchClearButton = ViewBindings.findChildViewById(rootView, id);
            if (searchClearButton == null) {
                break bind;
            }
            id = R.id.more_button;
            ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break bind;
            }
            id = R.id.downloading_button;
            ImageView downloadingButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadingButton == null) {
                break bind;
            }
            id = R.id.left_button;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break bind;
            }
            id = R.id.menu_button;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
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
            id = R.id.trash_button;
            LinearLayout trashButton = ViewBindings.findChildViewById(rootView, id);
            if (trashButton == null) {
                break bind;
            }
            id = R.id.downloading_layout;
            ConstraintLayout downloadingLayout = ViewBindings.findChildViewById(rootView, id);
            if (downloadingLayout == null) {
                break bind;
            }
            id = R.id.downloading_card;
            // The result is cast to the declared type on assignment, so a view of another class
            // under this id throws ClassCastException instead of breaking out.
            MaterialCardView downloadingCard = ViewBindings.findChildViewById(rootView, id);
            if (downloadingCard == null) {
                break bind;
            }
            id = R.id.offline_second_drag_handle;
            View dragHandle = ViewBindings.findChildViewById(rootView, id);
            if (dragHandle == null) {
                break bind;
            }
            // Both inner constraint layouts are checked for presence only and are not stored.
            id = R.id.offline_second_constraint_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.input;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break bind;
            }
            id = R.id.offline_second_constraint_layout_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.empty_layout;
            ConstraintLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break bind;
            }
            // offline_second_text_view_1 is required here and also in the downloading tab's
            // layout, yet neither binding keeps it.
            id = R.id.offline_second_text_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.dim_view;
            View dimView = ViewBindings.findChildViewById(rootView, id);
            if (dimView == null) {
                break bind;
            }
            id = R.id.menu_layout;
            LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break bind;
            }
            id = R.id.hint_layout;
            LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
            if (hintLayout == null) {
                break bind;
            }
            id = R.id.menu_first_button;
            LinearLayout menuFirstButton = ViewBindings.findChildViewById(rootView, id);
            if (menuFirstButton == null) {
                break bind;
            }
            id = R.id.menu_second_button;
            LinearLayout menuSecondButton = ViewBindings.findChildViewById(rootView, id);
            if (menuSecondButton == null) {
                break bind;
            }
            // completed_list and downloading_list are separate lists; only completed_list shares
            // its id with the other two tab layouts.
            id = R.id.completed_list;
            RecyclerView completedList = ViewBindings.findChildViewById(rootView, id);
            if (completedList == null) {
                break bind;
            }
            id = R.id.downloading_list;
            RecyclerView downloadingList = ViewBindings.findChildViewById(rootView, id);
            if (downloadingList == null) {
                break bind;
            }
            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break bind;
            }
            id = R.id.drag_area;
            RelativeLayout dragArea = ViewBindings.findChildViewById(rootView, id);
            if (dragArea == null) {
                break bind;
            }
            id = R.id.order_button;
            ConstraintLayout sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break bind;
            }
            // header_layout fills toolbarLayout here, while the downloading tab binds the same id
            // as headerLayout.
            id = R.id.header_layout;
            RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break bind;
            }
            id = R.id.select_all_text;
            TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
            if (selectAllText == null) {
                break bind;
            }
            id = R.id.count_label;
            TextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break bind;
            }
            id = R.id.search_progress;
            ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
            if (searchProgress == null) {
                break bind;
            }
            id = R.id.search_status_text;
            TextView searchStatusText = ViewBindings.findChildViewById(rootView, id);
            if (searchStatusText == null) {
                break bind;
            }
            // The arguments must follow the constructor's parameter order; the cast throws
            // ClassCastException when the root is not a ConstraintLayout.
            return new FragmentOfflineSecondBinding((ConstraintLayout) rootView,
                    bottomActionLayout, searchClearButton, searchButton, downloadingButton,
                    deleteButton, menuButton, playButton, selectAllButton, trashButton,
                    downloadingLayout, downloadingCard, dragHandle, searchEdit, emptyLayout,
                    dimView, menuLayout, hintLayout, menuFirstButton, menuSecondButton,
                    completedList, downloadingList, panel, dragArea, sortButton, toolbarLayout,
                    selectAllText, sortText, searchProgress, searchStatusText);
        }
        // Converts the last id tried into its package:type/entry name; Resources.NotFoundException
        // is thrown instead if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned when any checked view is missing, so callers get either every
        // field filled or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
