/*
 * Binds the views of layout activity_player_downloaded into final fields. inflate inflates the
 * layout and passes its root to bind. bind looks up each required child by id in a fixed order,
 * then either builds the binding through the constructor or throws. The constructor only stores
 * references; no view is created or checked there. Three ids are looked up only to require that
 * they are present, and they get no field.
 */
package com.dalletia.easydown.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;

/**
 * Views of the downloaded-video player: the player and its thumbnail, the header with its
 * selection buttons, and the playlist panel.
 */
public final class ActivityPlayerDownloadedBinding implements ViewBinding {
    /**
     * The inflated layout's root, cast by bind from the View it was given.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView thumbnailImage;
    /**
     * Bound to the view with id bottom_action_layout and typed as a plain View, so only View
     * methods apply to it.
     */
    @NonNull
    public final View headerDivider;
    /**
     * Bound to the view with id play_all_button, not an id named after selection.
     */
    @NonNull
    public final TextView selectButton;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView selectionCancelButton;
    @NonNull
    public final TextView selectionRemoveButton;
    @NonNull
    public final LinearLayout selectAllButton;
    @NonNull
    public final RelativeLayout landscapePanelToggle;
    @NonNull
    public final FrameLayout controlsContainer;
    /**
     * A SeekBar, so it takes touch input as well as showing progress, unless the layout turns that
     * off.
     */
    @NonNull
    public final SeekBar bottomProgressBar;
    @NonNull
    public final FrameLayout videoContainer;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final RecyclerView playlistRecycler;
    @NonNull
    public final ConstraintLayout playlistPanel;
    @NonNull
    public final TextView speedBoostText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final TextView selectAllText;
    @NonNull
    public final TextView counterText;
    @NonNull
    public final TextView titleText;

    /**
     * Takes the views in the order bind passes them. No argument is checked here, so a caller
     * other than bind must supply every view itself.
     */
    public ActivityPlayerDownloadedBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView thumbnailImage,
            @NonNull View headerDivider,
            @NonNull TextView selectButton,
            @NonNull ImageView backButton,
            @NonNull TextView selectionCancelButton,
            @NonNull TextView selectionRemoveButton,
            @NonNull LinearLayout selectAllButton,
            @NonNull RelativeLayout landscapePanelToggle,
            @NonNull FrameLayout controlsContainer,
            @NonNull SeekBar bottomProgressBar,
            @NonNull FrameLayout videoContainer,
            @NonNull PlayerView playerView,
            @NonNull RecyclerView playlistRecycler,
            @NonNull ConstraintLayout playlistPanel,
            @NonNull TextView speedBoostText,
            @NonNull View bottomDivider,
            @NonNull TextView selectAllText,
            @NonNull TextView counterText,
            @NonNull TextView titleText) {
        // The root argument is kept as root, the value getRoot returns.
        this.root = rootView;
        this.thumbnailImage = thumbnailImage;
        this.headerDivider = headerDivider;
        this.selectButton = selectButton;
        this.backButton = backButton;
        this.selectionCancelButton = selectionCancelButton;
        this.selectionRemoveButton = selectionRemoveButton;
        this.selectAllButton = selectAllButton;
        this.landscapePanelToggle = landscapePanelToggle;
        this.controlsContainer = controlsContainer;
        this.bottomProgressBar = bottomProgressBar;
        this.videoContainer = videoContainer;
        this.playerView = playerView;
        this.playlistRecycler = playlistRecycler;
        this.playlistPanel = playlistPanel;
        this.speedBoostText = speedBoostText;
        this.bottomDivider = bottomDivider;
        this.selectAllText = selectAllText;
        this.counterText = counterText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root stored by the constructor; each call gives the same instance.
        return root;
    }

    @NonNull
    public static ActivityPlayerDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to make layout params from, and the view
        // stays unattached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerDownloadedBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the view by hand below. Inflating with attach
        // set to true would make LayoutInflater return the parent instead of the layout root, and
        // bind needs the root.
        View resource = inflater.inflate(R.layout.activity_player_downloaded, parent, false);
        // parent must be non-null when attachToParent is true; with a null parent, addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(resource);
        }
        return bind(resource);
    }

    @NonNull
    public static ActivityPlayerDownloadedBinding bind(@NonNull View rootView) {
        // id names the view being looked up, so the exception names the first one missing.
        int id;
        // Each failed lookup breaks out of this block to the throw below, with id still holding
        // the view that was missing. The return inside is reached only when every lookup
        // succeeded.
        bind:
        {
            id = R.id.downloaded_video_player_thumbnail_image;
            // Each lookup searches under rootView by id; a view of another type under the same id
            // fails with ClassCastException at this assignment, not with the missing-view message.
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break bind;
            }
            // Checked for presence only; the layout must contain it, but the binding keeps no
            // reference.
            id = R.id.downloaded_video_player_relative_layout_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.bottom_action_layout;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break bind;
            }
            id = R.id.play_all_button;
            TextView selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break bind;
            }
            id = R.id.downloaded_video_player_back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break bind;
            }
            id = R.id.selection_cancel_button;
            TextView selectionCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (selectionCancelButton == null) {
                break bind;
            }
            id = R.id.selection_remove_button;
            TextView selectionRemoveButton = ViewBindings.findChildViewById(rootView, id);
            if (selectionRemoveButton == null) {
                break bind;
            }
            id = R.id.select_all_button;
            LinearLayout selectAllButton = ViewBindings.findChildViewById(rootView, id);
            if (selectAllButton == null) {
                break bind;
            }
            id = R.id.landscape_panel_toggle;
            RelativeLayout landscapePanelToggle = ViewBindings.findChildViewById(rootView, id);
            if (landscapePanelToggle == null) {
                break bind;
            }
            id = R.id.controls_container;
            FrameLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
            if (controlsContainer == null) {
                break bind;
            }
            id = R.id.bottom_progress_bar;
            SeekBar bottomProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomProgressBar == null) {
                break bind;
            }
            id = R.id.video_container;
            FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoContainer == null) {
                break bind;
            }
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break bind;
            }
            // Presence check only, like downloaded_video_player_relative_layout_1 above.
            id = R.id.downloaded_video_player_text_view_1;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.playlist_recycler;
            RecyclerView playlistRecycler = ViewBindings.findChildViewById(rootView, id);
            if (playlistRecycler == null) {
                break bind;
            }
            id = R.id.playlist_panel;
            ConstraintLayout playlistPanel = ViewBindings.findChildViewById(rootView, id);
            if (playlistPanel == null) {
                break bind;
            }
            id = R.id.speed_boost_text;
            TextView speedBoostText = ViewBindings.findChildViewById(rootView, id);
            if (speedBoostText == null) {
                break bind;
            }
            // Presence check only; the message text view is required but not kept in a field.
            id = R.id.message_text;
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                break bind;
            }
            id = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break bind;
            }
            id = R.id.select_all_text;
            TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
            if (selectAllText == null) {
                break bind;
            }
            id = R.id.counter_text;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break bind;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break bind;
            }
            // The root is cast to ConstraintLayout after every child was found, so a root of
            // another type throws ClassCastException here.
            return new ActivityPlayerDownloadedBinding((ConstraintLayout) rootView, thumbnailImage,
                    headerDivider, selectButton, backButton, selectionCancelButton,
                    selectionRemoveButton, selectAllButton, landscapePanelToggle,
                    controlsContainer, bottomProgressBar, videoContainer, playerView,
                    playlistRecycler, playlistPanel, speedBoostText, bottomDivider, selectAllText,
                    counterText, titleText);
        }
        // getResourceName gives the full name of the failed id. For example, if play_all_button is
        // absent, id still holds R.id.play_all_button when the block breaks, and the name ends in
        // id/play_all_button.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as an unchecked NullPointerException whose message ends with
        // that resource name, so callers of inflate and bind need no catch clause to compile.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
