/*
 * Inflates or binds the fragment_ezdown_playlist layout and keeps typed references to its views
 * for the playlist screen. bind checks thirty-two ids in a fixed order, keeps twenty-five of the
 * views and only tests that the other seven exist, and throws a NullPointerException naming the
 * first id it cannot find. The constructor stores the root and the twenty-five kept views, then
 * fills ten more fields with plain findViewById calls on the root, outside bind's checks. Several
 * fields take views from ids of other names, such as editButton from back_icon and headerLayout
 * from empty_layout, so field names do not always match layout ids.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * Views of the playlist screen: the folder and video lists, the header with its collage, the sort
 * and order buttons and the selection action bar.
 */
public final class FragmentEzdownPlaylistBinding implements ViewBinding {
    /**
     * Named rootLayout although the constructor parameter is rootView; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout selectionActionBar;
    @NonNull
    public final TextView playAllButton;
    /**
     * Holds the ImageView found under R.id.back_icon; the field name does not follow the id.
     */
    @NonNull
    public final ImageView editButton;
    @NonNull
    public final TextView deleteSelectedButton;
    @NonNull
    public final TextView playSelectedButton;
    /**
     * Holds the view found under R.id.ez_down_playlist_select_all_button.
     */
    @NonNull
    public final TextView selectAllButton;
    @NonNull
    public final TextView cancelSelectionButton;
    @NonNull
    public final FrameLayout collageContainer;
    @NonNull
    public final View collageOverlay;
    @NonNull
    public final View missingBadge;
    /**
     * Found under R.id.empty_layout, the same id the constructor later passes to findViewById for
     * emptyLayout.
     */
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout subHeaderLayout;
    /**
     * Holds the view found under R.id.ez_down_playlist_thumbnail_image.
     */
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final ConstraintLayout playlistDetailLayout;
    @NonNull
    public final ConstraintLayout playlistFolderLayout;
    @NonNull
    public final RecyclerView videoRecyclerView;
    @NonNull
    public final RecyclerView folderRecyclerView;
    @NonNull
    public final ConstraintLayout orderButton;
    @NonNull
    public final ConstraintLayout sortButton;
    @NonNull
    public final TextView orderLabel;
    @NonNull
    public final TextView sortLabel;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final TextView countLabel;
    @NonNull
    public final TextView sizeLabel;
    @NonNull
    public final TextView infoLabel;
    /**
     * This field and the nine after it are set by findViewById in the constructor, not by bind,
     * and bind never tests them.
     */
    @NonNull
    public final View loadingView;
    @NonNull
    public final View contentView;
    @NonNull
    public final View contentLayout;
    @NonNull
    public final View emptyLayout;
    @NonNull
    public final TextView tvEmptyTitle;
    @NonNull
    public final View emptyView;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView folderNameText;

    /**
     * Stores the views bind found, then searches the tree for ten more. Unlike findChildViewById,
     * findViewById also tests rootView itself before its children, so a match on the root would be
     * returned.
     */
    public FragmentEzdownPlaylistBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout selectionActionBar,
            @NonNull TextView playAllButton,
            @NonNull ImageView editButton,
            @NonNull TextView deleteSelectedButton,
            @NonNull TextView playSelectedButton,
            @NonNull TextView selectAllButton,
            @NonNull TextView cancelSelectionButton,
            @NonNull FrameLayout collageContainer,
            @NonNull View collageOverlay,
            @NonNull View missingBadge,
            @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout subHeaderLayout,
            @NonNull ImageView thumbnailImage,
            @NonNull ConstraintLayout playlistDetailLayout,
            @NonNull ConstraintLayout playlistFolderLayout,
            @NonNull RecyclerView videoRecyclerView,
            @NonNull RecyclerView folderRecyclerView,
            @NonNull ConstraintLayout orderButton,
            @NonNull ConstraintLayout sortButton,
            @NonNull TextView orderLabel,
            @NonNull TextView sortLabel,
            @NonNull TextView titleLabel,
            @NonNull TextView countLabel,
            @NonNull TextView sizeLabel,
            @NonNull TextView infoLabel) {
        this.rootLayout = rootView;
        this.selectionActionBar = selectionActionBar;
        this.playAllButton = playAllButton;
        this.editButton = editButton;
        this.deleteSelectedButton = deleteSelectedButton;
        this.playSelectedButton = playSelectedButton;
        this.selectAllButton = selectAllButton;
        this.cancelSelectionButton = cancelSelectionButton;
        this.collageContainer = collageContainer;
        this.collageOverlay = collageOverlay;
        this.missingBadge = missingBadge;
        this.headerLayout = headerLayout;
        this.subHeaderLayout = subHeaderLayout;
        this.thumbnailImage = thumbnailImage;
        this.playlistDetailLayout = playlistDetailLayout;
        this.playlistFolderLayout = playlistFolderLayout;
        this.videoRecyclerView = videoRecyclerView;
        this.folderRecyclerView = folderRecyclerView;
        this.orderButton = orderButton;
        this.sortButton = sortButton;
        this.orderLabel = orderLabel;
        this.sortLabel = sortLabel;
        this.titleLabel = titleLabel;
        this.countLabel = countLabel;
        this.sizeLabel = sizeLabel;
        this.infoLabel = infoLabel;

        // Views of the folder and video screens that their listeners use; looked up by id.
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.contentView = rootView.findViewById(R.id.content_view);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        // Uses the same id as headerLayout, so both fields refer to one view whenever only one
        // view below the root carries that id.
        this.emptyLayout = rootView.findViewById(R.id.empty_layout);
        this.tvEmptyTitle = rootView.findViewById(R.id.tv_empty_title);
        this.emptyView = rootView.findViewById(R.id.empty_view);
        this.countText = rootView.findViewById(R.id.count_text);
        this.titleView = rootView.findViewById(R.id.title_view);
        this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        // Last of the lookups; folderNameText and the other TextView fields are cast by
        // assignment, so a view of another type under one of these ids fails with a
        // ClassCastException here.
        this.folderNameText = rootView.findViewById(R.id.folder_name_text);
    }

    /**
     * Returns rootLayout, the view that was passed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentEzdownPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and without attaching, so root layout attributes that need a
        // parent to be read are not turned into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEzdownPlaylistBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false and adds the view itself, so the binding's root is the layout's own root,
        // while parent still shapes the root's layout parameters.
        View resource = inflater.inflate(R.layout.fragment_ezdown_playlist, parent, false);
        if (attachToParent) {
            parent.addView(resource);
        }
        // bind runs after any addView, so a layout missing a view throws only after it has already
        // been added to parent.
        return bind(resource);
    }

    /**
     * The labelled block lets every failed check break out to the throw with id still set to the
     * id that failed, skipping the constructor call.
     */
    @NonNull
    public static FragmentEzdownPlaylistBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        bind:
        {
            // Existence-only check that keeps no reference; it still makes bind fail when the
            // layout lacks the view, and the message then names main_image_view_1.
            id = R.id.main_image_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.ez_down_playlist_image_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.selection_action_bar;
            LinearLayout selectionActionBar = ViewBindings.findChildViewById(rootView, id);
            if (selectionActionBar == null) {
                break bind;
            }
            id = R.id.play_all_button;
            TextView playAllButton = ViewBindings.findChildViewById(rootView, id);
            if (playAllButton == null) {
                break bind;
            }
            // The view under back_icon is assigned to an ImageView; findChildViewById's generic
            // result is cast by that assignment, so another view type at this id fails with a
            // ClassCastException.
            id = R.id.back_icon;
            ImageView editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break bind;
            }
            id = R.id.delete_selected_button;
            TextView deleteSelectedButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteSelectedButton == null) {
                break bind;
            }
            id = R.id.play_selected_button;
            TextView playSelectedButton = ViewBindings.findChildViewById(rootView, id);
            if (playSelectedButton == null) {
                break bind;
            }
            id = R.id.ez_down_playlist_select_all_button;
            TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
            if (selectAllButton == null) {
                break bind;
            }
            id = R.id.cancel_selection_button;
            TextView cancelSelectionButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelSelectionButton == null) {
                break bind;
            }
            id = R.id.collage_container;
            FrameLayout collageContainer = ViewBindings.findChildViewById(rootView, id);
            if (collageContainer == null) {
                break bind;
            }
            id = R.id.collage_overlay;
            View collageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (collageOverlay == null) {
                break bind;
            }
            // Another existence-only check; it sits between collageOverlay and missingBadge, so a
            // layout lacking both collage_overlay and this id reports collage_overlay.
            id = R.id.ez_down_playlist_frame_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.missing_badge;
            View missingBadge = ViewBindings.findChildViewById(rootView, id);
            if (missingBadge == null) {
                break bind;
            }
            // empty_layout must be a ConstraintLayout here, while the constructor reads the same
            // id into a plain View field.
            id = R.id.empty_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break bind;
            }
            id = R.id.sub_header_layout;
            ConstraintLayout subHeaderLayout = ViewBindings.findChildViewById(rootView, id);
            if (subHeaderLayout == null) {
                break bind;
            }
            id = R.id.ez_down_playlist_thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break bind;
            }
            id = R.id.playlist_detail_layout;
            ConstraintLayout playlistDetailLayout = ViewBindings.findChildViewById(rootView, id);
            if (playlistDetailLayout == null) {
                break bind;
            }
            id = R.id.playlist_folder_layout;
            ConstraintLayout playlistFolderLayout = ViewBindings.findChildViewById(rootView, id);
            if (playlistFolderLayout == null) {
                break bind;
            }
            id = R.id.video_recycler_view;
            RecyclerView videoRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (videoRecyclerView == null) {
                break bind;
            }
            id = R.id.folder_recycler_view;
            RecyclerView folderRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (folderRecyclerView == null) {
                break bind;
            }
            // These two ids and the two near sortButton below are only tested for presence; no
            // field keeps them.
            id = R.id.ez_down_playlist_constraint_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.ez_down_playlist_constraint_layout_2;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.order_button;
            ConstraintLayout orderButton = ViewBindings.findChildViewById(rootView, id);
            if (orderButton == null) {
                break bind;
            }
            id = R.id.sort_button;
            ConstraintLayout sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break bind;
            }
            // The general settings binding checks the same id, but each bind searches only the
            // tree it is given.
            id = R.id.download_settings_relative_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.ez_down_playlist_text_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.order_label;
            TextView orderLabel = ViewBindings.findChildViewById(rootView, id);
            if (orderLabel == null) {
                break bind;
            }
            id = R.id.sort_label;
            TextView sortLabel = ViewBindings.findChildViewById(rootView, id);
            if (sortLabel == null) {
                break bind;
            }
            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break bind;
            }
            id = R.id.count_label;
            TextView countLabel = ViewBindings.findChildViewById(rootView, id);
            if (countLabel == null) {
                break bind;
            }
            id = R.id.size_label;
            TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);
            if (sizeLabel == null) {
                break bind;
            }
            id = R.id.info_label;
            TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoLabel == null) {
                break bind;
            }
            // Reached only after all thirty-two ids were found; the ten remaining fields are
            // filled inside the constructor without this check.
            return new FragmentEzdownPlaylistBinding((ConstraintLayout) rootView,
                    selectionActionBar, playAllButton, editButton, deleteSelectedButton,
                    playSelectedButton, selectAllButton, cancelSelectionButton, collageContainer,
                    collageOverlay, missingBadge, headerLayout, subHeaderLayout, thumbnailImage,
                    playlistDetailLayout, playlistFolderLayout, videoRecyclerView,
                    folderRecyclerView, orderButton, sortButton, orderLabel, sortLabel, titleLabel,
                    countLabel, sizeLabel, infoLabel);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, for example
        // ending in id/sort_label when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need no try block; only the first missing id is named, even when
        // several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
