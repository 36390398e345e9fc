/*
 * Gives typed access to the views of the trash bottom sheet, so callers need no id lookups of
 * their own. Either inflate overload creates R.layout.dialog_trash_bottom_sheet and passes its
 * root to bind. bind searches for twenty-three children in a fixed order and throws on the first
 * one that is absent. Only when every lookup succeeds does bind call the constructor, which stores
 * the views in final fields. getRoot then returns the root view for the caller to show.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the trash sheet: the deleted-item list, the sort box with its four options (date,
 * title, PC, mobile), the select-all, delete and download buttons and the empty state. Built only
 * through inflate.
 */
public final class DialogTrashBottomSheetBinding implements ViewBinding {
    /**
     * The root ConstraintLayout, taken from the view that bind was given; getRoot returns this
     * same object.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView emptyCloseButton;
    @NonNull
    public final TextView deleteButton;
    /**
     * deleteButton, downloadButton, checkAllButton and checkAllText are bound from ids that begin
     * with invalid_detail_filter, not trash. Renaming those ids in the layout therefore means
     * changing bind to match.
     */
    @NonNull
    public final TextView downloadButton;
    @NonNull
    public final LinearLayout checkAllButton;
    @NonNull
    public final LinearLayout emptyLayout;
    /**
     * Each sort option has three views: an indicator View, a LinearLayout and a TextView, bound
     * from its filter_sort_<option>_indicator, _layout and _text ids. sortText, sortBox and
     * sortLayout come from filter_sort_text, filter_sort_box and filter_sort_layout.
     */
    @NonNull
    public final View sortMobileIndicator;
    @NonNull
    public final LinearLayout sortMobileLayout;
    @NonNull
    public final TextView sortMobileText;
    @NonNull
    public final View sortPcIndicator;
    @NonNull
    public final LinearLayout sortPcLayout;
    @NonNull
    public final TextView sortPcText;
    @NonNull
    public final View sortDateIndicator;
    @NonNull
    public final TextView sortDateText;
    @NonNull
    public final LinearLayout sortDateLayout;
    /**
     * Bound from trash_recycler_view. Nothing in this class sets an adapter or a layout manager on
     * it, so the caller must.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout sortBox;
    @NonNull
    public final LinearLayout sortLayout;
    @NonNull
    public final View sortTitleIndicator;
    @NonNull
    public final TextView sortTitleText;
    @NonNull
    public final LinearLayout sortTitleLayout;
    @NonNull
    public final TextView checkAllText;
    @NonNull
    public final TextView sortText;

    /**
     * Stores each argument in its field without any null or id check; only bind verifies that the
     * views exist, so a direct caller must do that itself. The first parameter is named rootView
     * but is stored in rootLayout.
     */
    public DialogTrashBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actionLayout,
            @NonNull TextView emptyCloseButton,
            @NonNull TextView deleteButton,
            @NonNull TextView downloadButton,
            @NonNull LinearLayout checkAllButton,
            @NonNull LinearLayout emptyLayout,
            @NonNull View sortMobileIndicator,
            @NonNull LinearLayout sortMobileLayout,
            @NonNull TextView sortMobileText,
            @NonNull View sortPcIndicator,
            @NonNull LinearLayout sortPcLayout,
            @NonNull TextView sortPcText,
            @NonNull View sortDateIndicator,
            @NonNull TextView sortDateText,
            @NonNull LinearLayout sortDateLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout sortBox,
            @NonNull LinearLayout sortLayout,
            @NonNull View sortTitleIndicator,
            @NonNull TextView sortTitleText,
            @NonNull LinearLayout sortTitleLayout,
            @NonNull TextView checkAllText,
            @NonNull TextView sortText) {
        this.rootLayout = rootView;
        this.actionLayout = actionLayout;
        this.emptyCloseButton = emptyCloseButton;
        this.deleteButton = deleteButton;
        this.downloadButton = downloadButton;
        this.checkAllButton = checkAllButton;
        this.emptyLayout = emptyLayout;
        this.sortMobileIndicator = sortMobileIndicator;
        this.sortMobileLayout = sortMobileLayout;
        this.sortMobileText = sortMobileText;
        this.sortPcIndicator = sortPcIndicator;
        this.sortPcLayout = sortPcLayout;
        this.sortPcText = sortPcText;
        this.sortDateIndicator = sortDateIndicator;
        this.sortDateText = sortDateText;
        this.sortDateLayout = sortDateLayout;
        this.recyclerView = recyclerView;
        this.sortBox = sortBox;
        this.sortLayout = sortLayout;
        this.sortTitleIndicator = sortTitleIndicator;
        this.sortTitleText = sortTitleText;
        this.sortTitleLayout = sortTitleLayout;
        this.checkAllText = checkAllText;
        this.sortText = sortText;
    }

    /**
     * Returns rootLayout as a ConstraintLayout rather than a plain View, so callers can use
     * ConstraintLayout methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Passes a null parent, so the inflater has no parent type to build layout params from. The
     * layout_ attributes on the root in XML are not applied at inflation.
     */
    @NonNull
    public static DialogTrashBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTrashBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here because, when it is true, LayoutInflater.inflate returns the
        // parent instead of the layout's root, and bind must receive the root. Passing parent
        // still lets the root get layout params that match the parent's type.
        View resource = inflater.inflate(R.layout.dialog_trash_bottom_sheet, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    /**
     * rootView must be this layout's root ConstraintLayout. Each child is found with
     * ViewBindings.findChildViewById, which returns null when no view under rootView has that id.
     */
    @NonNull
    public static DialogTrashBottomSheetBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        // The block is left by break as soon as a lookup returns null. Its only other exit is the
        // return at its end, so reaching the code after the block means a view is missing and id
        // still holds that view's id.
        bind:
        {
            // Lookups run in the order written, and that order decides what is reported. For
            // example, if trash_action_layout and trash_recycler_view are both absent, only
            // trash_action_layout is named, because the block stops at the first null.
            id = R.id.trash_action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break bind;
            }
            id = R.id.trash_empty_close_button;
            TextView emptyCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (emptyCloseButton == null) {
                break bind;
            }
            id = R.id.invalid_detail_filter_delete;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break bind;
            }
            id = R.id.invalid_detail_filter_download;
            TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadButton == null) {
                break bind;
            }
            id = R.id.invalid_detail_filter_check_all;
            LinearLayout checkAllButton = ViewBindings.findChildViewById(rootView, id);
            if (checkAllButton == null) {
                break bind;
            }
            id = R.id.trash_empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break bind;
            }
            id = R.id.filter_sort_mobile_indicator;
            View sortMobileIndicator = ViewBindings.findChildViewById(rootView, id);
            if (sortMobileIndicator == null) {
                break bind;
            }
            id = R.id.filter_sort_mobile_layout;
            LinearLayout sortMobileLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortMobileLayout == null) {
                break bind;
            }
            id = R.id.filter_sort_mobile_text;
            TextView sortMobileText = ViewBindings.findChildViewById(rootView, id);
            if (sortMobileText == null) {
                break bind;
            }
            id = R.id.filter_sort_pc_indicator;
            View sortPcIndicator = ViewBindings.findChildViewById(rootView, id);
            if (sortPcIndicator == null) {
                break bind;
            }
            id = R.id.filter_sort_pc_layout;
            LinearLayout sortPcLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortPcLayout == null) {
                break bind;
            }
            id = R.id.filter_sort_pc_text;
            TextView sortPcText = ViewBindings.findChildViewById(rootView, id);
            if (sortPcText == null) {
                break bind;
            }
            // The date group is looked up as indicator, text, layout, while the mobile, pc and
            // title groups go indicator, layout, text. The order matters only for which id is
            // reported when several are missing.
            id = R.id.filter_sort_date_indicator;
            View sortDateIndicator = ViewBindings.findChildViewById(rootView, id);
            if (sortDateIndicator == null) {
                break bind;
            }
            id = R.id.filter_sort_date_text;
            TextView sortDateText = ViewBindings.findChildViewById(rootView, id);
            if (sortDateText == null) {
                break bind;
            }
            id = R.id.filter_sort_date_layout;
            LinearLayout sortDateLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortDateLayout == null) {
                break bind;
            }
            id = R.id.trash_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break bind;
            }
            id = R.id.filter_sort_box;
            LinearLayout sortBox = ViewBindings.findChildViewById(rootView, id);
            if (sortBox == null) {
                break bind;
            }
            id = R.id.filter_sort_layout;
            LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortLayout == null) {
                break bind;
            }
            id = R.id.filter_sort_title_indicator;
            View sortTitleIndicator = ViewBindings.findChildViewById(rootView, id);
            if (sortTitleIndicator == null) {
                break bind;
            }
            id = R.id.filter_sort_title_text;
            TextView sortTitleText = ViewBindings.findChildViewById(rootView, id);
            if (sortTitleText == null) {
                break bind;
            }
            id = R.id.filter_sort_title_layout;
            LinearLayout sortTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortTitleLayout == null) {
                break bind;
            }
            id = R.id.invalid_detail_filter_check_all_text;
            TextView checkAllText = ViewBindings.findChildViewById(rootView, id);
            if (checkAllText == null) {
                break bind;
            }
            id = R.id.filter_sort_text;
            TextView sortText = ViewBindings.findChildViewById(rootView, id);
            if (sortText == null) {
                break bind;
            }
            // The arguments must follow the constructor's parameter order. Many share a type (nine
            // TextViews and nine LinearLayouts), so two swapped arguments still compile but bind
            // the wrong views. If rootView is not a ConstraintLayout, the cast throws
            // ClassCastException.
            return new DialogTrashBottomSheetBinding((ConstraintLayout) rootView, actionLayout,
                    emptyCloseButton, deleteButton, downloadButton, checkAllButton, emptyLayout,
                    sortMobileIndicator, sortMobileLayout, sortMobileText, sortPcIndicator,
                    sortPcLayout, sortPcText, sortDateIndicator, sortDateText, sortDateLayout,
                    recyclerView, sortBox, sortLayout, sortTitleIndicator, sortTitleText,
                    sortTitleLayout, checkAllText, sortText);
        }
        // getResourceName turns the numeric id into its full name, of the form package:id/entry.
        // For example, when trash_empty_close_button is absent the name ends in
        // id/trash_empty_close_button, and the message is the fixed prefix followed by that name.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown, so a caller catching this failure must catch that
        // type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
