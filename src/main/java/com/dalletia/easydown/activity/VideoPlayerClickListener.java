/*
 * Dispatches clicks from the downloaded-video player screen on the action fixed at construction,
 * reading and writing the DownloadedVideoPlayerActivity's state directly: its player, playlist,
 * currentIndex, playMode, layout flags and view binding. Branches that change layout either
 * rebuild the root ConstraintSet in place or request an orientation change, and several post a
 * DownloadedPlayerTask to the root or a child view so that follow-up work runs after the current
 * layout pass. Playlist edits are saved through DownloadedPlaylistStore and pushed to
 * PlayerController so the saved list and the controller match the on-screen adapter.
 */
package com.dalletia.easydown.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadedPlaylistStore;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

// View.OnClickListener for the downloaded video player controls
// (play/pause, seek back/forward, play mode, playlist actions, orientation and
// fullscreen toggle, overlay toggle, speed panel). The action selects the branch.
public final class VideoPlayerClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; values 0 to 12 have their own case and every other value
     * toggles play and pause.
     */
    public final int action;
    /**
     * The player activity this listener reads and writes; every branch dereferences it, so it must
     * not be null.
     */
    public final DownloadedVideoPlayerActivity activity;

    public VideoPlayerClickListener(DownloadedVideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0: {
                ArrayList<DownloadedItem> selectedForDelete = activity.playlistAdapter.getSelectedItems();
                // With nothing selected, nothing happens. Otherwise the selection and repository
                // go to SelectionFolderListCallback, which refreshLocalState receives.
                if (!selectedForDelete.isEmpty()) {
                    // The selection is captured before the refresh starts and handed to
                    // SelectionFolderListCallback together with this same repository instance.
                    PlaylistRepository repository = PlaylistRepository.getInstance(activity);
                    repository.refreshLocalState(new SelectionFolderListCallback(activity, selectedForDelete, repository));
                }
                break;
            }

            case 1: {
                boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                Objects.toString(activity.playMode);

                int vis = activity.binding.playerView.getVisibility();
                int pCount = activity.playlistAdapter != null ? activity.playlistAdapter.getItemCount() : -1;
                int listSize = activity.playlist.size();

                // Cycle the play mode by its declaration order.
                int ordinal = activity.playMode.ordinal();
                // Mapping by ordinal: 0 becomes PLAY_ONE, 1 becomes SHUFFLE, any other becomes
                // PLAY_ALL; each mode also swaps the icon on backButton and shows its own toast.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        activity.playMode = DownloadedVideoPlayerActivity.PlayMode.PLAY_ALL;
                        activity.binding.backButton.setImageResource(R.drawable.ic_loop);
                        CustomToast.showToast(activity, activity.getString(R.string.play_all), false);
                        // PLAY_ALL turns the playlist equalizer on, and the adapter is refreshed
                        // only when the flag actually changes, avoiding a full rebind otherwise.
                        if (!activity.playlistAdapter.equalizerVisible) {
                            activity.playlistAdapter.equalizerVisible = true;
                            activity.playlistAdapter.notifyDataSetChanged();
                        }
                    } else {
                        activity.playMode = DownloadedVideoPlayerActivity.PlayMode.SHUFFLE;
                        activity.binding.backButton.setImageResource(R.drawable.ic_shuffle);
                        CustomToast.showToast(activity, activity.getString(R.string.play_shuffle), false);
                        // SHUFFLE hides the equalizer with the same change-only refresh; PLAY_ONE
                        // leaves the flag as it was.
                        if (activity.playlistAdapter.equalizerVisible) {
                            activity.playlistAdapter.equalizerVisible = false;
                            activity.playlistAdapter.notifyDataSetChanged();
                        }
                        int beforeSize = activity.playlist.size();
                        boolean isPort = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

                        // Shuffles activity.playlist in place; the adapter is then told to rebind
                        // everything because every position may have moved.
                        Collections.shuffle(activity.playlist);

                        activity.playlistAdapter.notifyDataSetChanged();

                        // Playback restarts from the new first item, so the shuffled order takes
                        // effect immediately instead of after the current item.
                        activity.playItemAt(0);
                        int vis3 = activity.binding.playerView.getVisibility();
                        int pvW = activity.binding.playerView.getWidth();
                        int pvH = activity.binding.playerView.getHeight();
                        int pcH = activity.binding.videoContainer.getHeight();
                        int vfW = activity.binding.videoContainer.getWidth();
                        int vfH = activity.binding.videoContainer.getHeight();

                        // Task 17 is posted to the root so it runs after the layout pass triggered
                        // by the shuffle and playItemAt.
                        activity.binding.root.post(new DownloadedPlayerTask(activity, 17));
                    }
                } else {
                    activity.playMode = DownloadedVideoPlayerActivity.PlayMode.PLAY_ONE;
                    activity.binding.backButton.setImageResource(R.drawable.ic_loop_one);
                    CustomToast.showToast(activity, activity.getString(R.string.play_one), false);
                }

                int vis2 = activity.binding.playerView.getVisibility();
                int pvW = activity.binding.playerView.getWidth();
                int pvH = activity.binding.playerView.getHeight();
                int pcW = activity.binding.videoContainer.getWidth();
                int pcH = activity.binding.videoContainer.getHeight();
                int vfW = activity.binding.videoContainer.getWidth();
                int vfH = activity.binding.videoContainer.getHeight();

                int fsH = activity.binding.videoContainer.getHeight();

                // Posted for every mode change, and after task 17 when shuffling, because
                // runnables posted to the same view run in posting order.
                activity.binding.root.post(new DownloadedPlayerTask(activity, 0));
                break;
            }

            case 2: {

                boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                boolean nearSquare = activity.isNearSquareScreen();

                // Three paths: leaving fullscreen when controlIconFilled is set, the near-square
                // screen path that toggles forced orientation or enters fullscreen, and the
                // ordinary path that rotates to the opposite orientation.
                if (activity.controlIconFilled) {
                    // Fullscreen -> return
                    activity.controlIconFilled = false;
                    // Leaving fullscreen restores the system bars, the controls container and the
                    // bottom progress bar, and hides the fullscreen button.
                    activity.showSystemBars();
                    activity.binding.controlsContainer.setVisibility(View.VISIBLE);
                    activity.binding.bottomProgressBar.setVisibility(View.VISIBLE);
                    {
                        View controls = activity.controlsView;
                        if (controls != null) {
                            View fullScreenButton = controls.findViewById(R.id.fullScreenButton);
                            if (fullScreenButton != null) fullScreenButton.setVisibility(View.GONE);
                        }
                    }
                    androidx.constraintlayout.widget.ConstraintLayout root = activity.binding.root;
                    androidx.constraintlayout.widget.ConstraintSet constraints = new androidx.constraintlayout.widget.ConstraintSet();
                    // Cloning copies the current constraints of root's children so only the views
                    // cleared below change; applyTo then writes the set back in one pass.
                    constraints.clone(root);
                    constraints.clear(R.id.videoFrame);
                    constraints.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.TOP, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                    constraints.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START);
                    // Width 0 is MATCH_CONSTRAINT, so videoFrame spans what its anchors allow,
                    // starting at the parent edge below playerContainer, with a fixed 4dp height.
                    constraints.constrainWidth(R.id.videoFrame, 0);
                    constraints.constrainHeight(R.id.videoFrame, (int) Common.dpToPx(activity, 4));
                    // controlsBar is re-anchored to cover playerContainer from its top down to the
                    // bottom of the thin videoFrame, with both sizes as MATCH_CONSTRAINT.
                    constraints.clear(R.id.controlsBar);
                    constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.START, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.START);
                    constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.END, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.END);
                    constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.TOP, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.TOP);
                    constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                    constraints.constrainWidth(R.id.controlsBar, 0);
                    constraints.constrainHeight(R.id.controlsBar, 0);
                    constraints.applyTo(root);
                    activity.applyVideoLayout();
                    // Restore the saved video height
                    if (activity.expandedHeight > 0) {
                        android.view.ViewGroup.LayoutParams videoParams = activity.binding.videoContainer.getLayoutParams();
                        videoParams.height = activity.expandedHeight;
                        activity.binding.videoContainer.setLayoutParams(videoParams);
                        activity.setVideoHeight(activity.expandedHeight);
                    }

                    // Task 6 is posted to controlsContainer, which was just made visible, so it
                    // runs after that view has been laid out again.
                    activity.binding.controlsContainer.post(new DownloadedPlayerTask(activity, 6));
                    activity.updatePlayButtonIcon();
                    activity.hideOverlay();
                } else if (activity.isNearSquareScreen()) {
                    // forcePortrait marks portrait forced from landscape by the branch below;
                    // clearing it and applying landscape undoes that.
                    if (activity.forcePortrait) {
                        // PORT -> LAND
                        activity.forcePortrait = false;
                        activity.applyOrientation(Configuration.ORIENTATION_LANDSCAPE);

                    } else if (portrait) {
                        // Enter fullscreen
                        activity.controlIconFilled = true;
                        // Fullscreen hides the system bars, the controls, the player view and the
                        // bottom progress bar, and sets controlIconFilled so the next click takes
                        // the exit branch above.
                        activity.hideSystemBars();
                        activity.binding.controlsContainer.setVisibility(View.GONE);
                        activity.binding.playerView.setVisibility(View.GONE);
                        activity.binding.bottomProgressBar.setVisibility(View.GONE);
                        androidx.constraintlayout.widget.ConstraintLayout root = activity.binding.root;
                        androidx.constraintlayout.widget.ConstraintSet constraints = new androidx.constraintlayout.widget.ConstraintSet();
                        constraints.clone(root);
                        // playerContainer is stretched to all four parent edges, videoFrame pinned
                        // to the bottom, controlsBar laid over playerContainer and
                        // audioArtContainer collapsed, all with MATCH_CONSTRAINT sizes.
                        constraints.clear(R.id.playerContainer);
                        constraints.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.TOP, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.TOP);
                        constraints.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                        constraints.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START);
                        constraints.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END);
                        constraints.constrainWidth(R.id.playerContainer, 0);
                        constraints.constrainHeight(R.id.playerContainer, 0);
                        constraints.clear(R.id.videoFrame);
                        constraints.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                        constraints.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START);
                        constraints.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END);
                        constraints.constrainWidth(R.id.videoFrame, 0);
                        constraints.constrainHeight(R.id.videoFrame, 0);
                        constraints.clear(R.id.controlsBar);
                        constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.TOP, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.TOP);
                        constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                        constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.START, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.START);
                        constraints.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.END, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.END);
                        constraints.constrainWidth(R.id.controlsBar, 0);
                        constraints.constrainHeight(R.id.controlsBar, 0);
                        constraints.clear(R.id.audioArtContainer);
                        constraints.constrainWidth(R.id.audioArtContainer, 0);
                        constraints.constrainHeight(R.id.audioArtContainer, 0);
                        constraints.applyTo(root);
                        // The video container switches to MATCH_PARENT height; the exit branch
                        // restores it from expandedHeight.
                        android.view.ViewGroup.LayoutParams videoParams = activity.binding.videoContainer.getLayoutParams();
                        videoParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                        activity.binding.videoContainer.setLayoutParams(videoParams);
                        {
                            View controls = activity.controlsView;
                            if (controls != null) {
                                View fullScreenButton = controls.findViewById(R.id.fullScreenButton);
                                // The fullscreen button is visible only in fullscreen; the exit
                                // branch hides it again.
                                if (fullScreenButton != null) fullScreenButton.setVisibility(View.VISIBLE);
                            }
                        }
                        activity.updatePlayButtonIcon();

                    } else {
                        // LAND -> PORT
                        activity.forcePortrait = true;
                        // Locks the requested orientation to portrait and also applies the
                        // portrait layout directly instead of waiting for a configuration change.
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        activity.applyOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                    activity.hideOverlay();

                } else {
                    // Rotate to the other orientation.
                    if (portrait) {
                        // selectedIndex becomes 2 when heading to landscape and 1 for portrait,
                        // and pendingLayout is set before the orientation request is made.
                        activity.selectedIndex = 2;
                        activity.pendingLayout = true;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        activity.selectedIndex = 1;
                        activity.pendingLayout = true;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    activity.hideOverlay();
                }
                break;
            }

            case 3: {
                // Only act on landscape
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) break;
                // Alternates layouts: with landscapeMode set the compact layout is applied,
                // otherwise the full one, then the flag flips so the next click does the opposite.
                if (activity.landscapeMode) {
                    activity.applyCompactLayout();
                } else {
                    activity.applyFullLayout();
                }
                activity.landscapeMode = !activity.landscapeMode;
                // The controls view is rebuilt for landscape after the layout swap, and the audio
                // art is refreshed to match.
                activity.setupControlsView(Configuration.ORIENTATION_LANDSCAPE);
                activity.refreshAudioArt();
                break;
            }

            case 4: {
                // Seeks are skipped without a player, but the auto-hide timer is still restarted;
                // the forward seek below works the same way.
                if (activity.player != null) {
                    activity.player.seekBack();
                }
                activity.scheduleHideControls();
                break;
            }

            case 5: {
                if (activity.player != null) {
                    activity.player.seekForward();
                }
                activity.scheduleHideControls();
                break;
            }

            case 6: {
                // Both views are required; without either the click does nothing.
                if (activity.speedPanel == null || activity.speedSeekBar == null) {
                    break;
                }
                if (activity.speedPanel.getVisibility() == View.VISIBLE) {
                    activity.speedPanel.setVisibility(View.GONE);
                } else {
                    activity.speedPanel.setVisibility(View.VISIBLE);
                    // Map the speed (0.5x to 2.0x) to seek bar steps of 0.1x.
                    float target = Math.max(0.5f, Math.min(2.0f, activity.playbackSpeed));
                    // Example: speed 1.5 gives 1.0 / 0.1 rounded to 10; a speed of 3.0 clamps to
                    // 2.0 and gives 15; 0.25 clamps to 0.5 and gives 0.
                    int steps = Math.round((target - 0.5f) / 0.1f);
                    activity.speedSeekBar.setProgress(steps);
                    // Task 7 runs after the panel's seek bar has been laid out with its new
                    // progress.
                    activity.speedSeekBar.post(new DownloadedPlayerTask(activity, 7));
                }
                break;
            }

            case 7: {
                ArrayList<DownloadedItem> selectedForRemove = activity.playlistAdapter.getSelectedItems();
                // With nothing selected the click returns here, so selection mode stays as it is.
                if (selectedForRemove.isEmpty()) break;
                DownloadedItem currentItem = null;
                // currentItem stays null when currentIndex is outside the playlist, in which case
                // every selected item may be removed.
                if (activity.currentIndex >= 0 && activity.currentIndex < activity.playlist.size()) {
                    currentItem = activity.playlist.get(activity.currentIndex);
                }
                // The item that is playing stays in the playlist.
                boolean currentRemoved = currentItem != null && selectedForRemove.contains(currentItem);
                if (currentRemoved) {
                    selectedForRemove.remove(currentItem);
                }
                if (!selectedForRemove.isEmpty()) {
                    // Example: playlist A, B, C, D with C playing at index 2 and B and C selected:
                    // C is kept, B is removed, the list becomes A, C, D and currentIndex is
                    // recomputed to 1.
                    activity.playlist.removeAll(selectedForRemove);
                    if (currentItem != null) {
                        // indexOf is used because removals before the playing item shift its
                        // position.
                        activity.currentIndex = activity.playlist.indexOf(currentItem);
                    }
                    activity.playlistAdapter.notifyDataSetChanged();
                    activity.playlistAdapter.setSelectedPosition(activity.currentIndex);
                    // The edited list is saved and handed to PlayerController so both match what
                    // the adapter shows.
                    DownloadedPlaylistStore.savePlaylist(activity, activity.playlist);
                    PlayerController.setPlaylist(activity.playlist);
                    activity.updateCounterText();
                }
                // Selection mode ends even when only the playing item was selected and nothing was
                // removed.
                activity.exitSelectionMode();
                if (currentRemoved) {
                    CustomToast.showToast(activity, activity.getString(R.string.playlist_removed_playing), false);
                }
                // Both toasts can show on one click, when the playing item was kept and other
                // items were removed.
                if (!selectedForRemove.isEmpty()) {
                    CustomToast.showToast(activity, activity.getResources().getString(R.string.playlist_removed), false);
                }
                break;
            }

            case 8: {
                // Only act on landscape.
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) break;
                // Unlike action 3 this always goes to the compact layout and clears landscapeMode,
                // then also hides the overlay.
                activity.landscapeMode = false;
                activity.applyCompactLayout();
                activity.setupControlsView(Configuration.ORIENTATION_LANDSCAPE);
                activity.hideOverlay();
                activity.refreshAudioArt();
                break;
            }

            case 9: {
                activity.hideOverlay();
                break;
            }

            case 10: {
                // controlsContainer visibility decides the toggle: visible hides the overlay,
                // anything else shows it.
                if (activity.binding.controlsContainer.getVisibility() == View.VISIBLE) {
                    activity.hideOverlay();
                } else {
                    activity.showOverlay();
                }
                break;
            }

            case 11: {
                // Only shows the restart message and restarts the auto-hide timer; no seek happens
                // here.
                CustomToast.showToastRes(activity, R.string.play_restart);
                activity.scheduleHideControls();
                break;
            }

            case 12: {
                activity.enterPip();
                break;
            }

            default: {
                // Play and pause toggle on isPlaying; without a player nothing happens, including
                // no auto-hide reschedule.
                if (activity.player != null) {
                    if (activity.player.isPlaying()) {
                        activity.player.pause();
                    } else {
                        activity.player.play();
                    }
                    activity.scheduleHideControls();
                }
                break;
            }
        }
    }
}
