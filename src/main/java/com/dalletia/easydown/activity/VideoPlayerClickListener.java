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
     * Actions: 0 deletes the selection, 1 cycles play mode, 2 handles fullscreen and rotation, 3
     * and 8 switch landscape layouts, 4 and 5 seek, 6 opens the speed panel, 7 removes from the
     * playlist, 9 and 10 handle the overlay, 11 shows a toast, 12 enters PiP. Any other value
     * toggles play and pause.
     */
    public final int action;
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
                    PlaylistRepository repository = PlaylistRepository.getInstance(activity);
                    repository.refreshLocalState(new SelectionFolderListCallback(activity, selectedForDelete, repository));
                }
                break;
            }

            case 1: {
                DownloadedVideoPlayerActivity host = activity;
                boolean portrait = host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                Objects.toString(host.playMode);

                int vis = host.binding.playerView.getVisibility();
                int pCount = host.playlistAdapter != null ? host.playlistAdapter.getItemCount() : -1;
                int listSize = host.playlist.size();

                // Cycle the play mode by its declaration order.
                int ordinal = host.playMode.ordinal();
                // Ordinal 0 leads to PLAY_ONE, 1 to SHUFFLE and any other value to PLAY_ALL.
                // Reordering the PlayMode constants changes the cycle.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        host.playMode = DownloadedVideoPlayerActivity.PlayMode.PLAY_ALL;
                        host.binding.backButton.setImageResource(R.drawable.ic_loop);
                        CustomToast.showToast(host, host.getString(R.string.play_all), false);
                        // The equalizer shows only in PLAY_ALL. The adapter is refreshed only when
                        // the flag actually changes.
                        if (!host.playlistAdapter.equalizerVisible) {
                            host.playlistAdapter.equalizerVisible = true;
                            host.playlistAdapter.notifyDataSetChanged();
                        }
                    } else {
                        host.playMode = DownloadedVideoPlayerActivity.PlayMode.SHUFFLE;
                        host.binding.backButton.setImageResource(R.drawable.ic_shuffle);
                        CustomToast.showToast(host, host.getString(R.string.play_shuffle), false);
                        if (host.playlistAdapter.equalizerVisible) {
                            host.playlistAdapter.equalizerVisible = false;
                            host.playlistAdapter.notifyDataSetChanged();
                        }
                        int beforeSize = host.playlist.size();
                        boolean isPort = host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

                        // The shuffle reorders the shared playlist in place, so playback restarts
                        // from the first item of the new order.
                        Collections.shuffle(host.playlist);

                        host.playlistAdapter.notifyDataSetChanged();

                        host.playItemAt(0);
                        int vis3 = host.binding.playerView.getVisibility();
                        int pvW = host.binding.playerView.getWidth();
                        int pvH = host.binding.playerView.getHeight();
                        int pcH = host.binding.videoContainer.getHeight();
                        int vfW = host.binding.videoContainer.getWidth();
                        int vfH = host.binding.videoContainer.getHeight();

                        // Tasks posted to the same view run in posting order, so task 17 runs
                        // before the task 0 posted below.
                        host.binding.root.post(new DownloadedPlayerTask(host, 17));
                    }
                } else {
                    host.playMode = DownloadedVideoPlayerActivity.PlayMode.PLAY_ONE;
                    host.binding.backButton.setImageResource(R.drawable.ic_loop_one);
                    CustomToast.showToast(host, host.getString(R.string.play_one), false);
                }

                int vis2 = host.binding.playerView.getVisibility();
                int pvW = host.binding.playerView.getWidth();
                int pvH = host.binding.playerView.getHeight();
                int pcW = host.binding.videoContainer.getWidth();
                int pcH = host.binding.videoContainer.getHeight();
                int vfW = host.binding.videoContainer.getWidth();
                int vfH = host.binding.videoContainer.getHeight();

                int fsH = host.binding.videoContainer.getHeight();

                host.binding.root.post(new DownloadedPlayerTask(host, 0));
                break;
            }

            case 2: {
                DownloadedVideoPlayerActivity host = activity;

                boolean portrait = host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                boolean near1x1 = host.isNearSquareScreen();

                // controlIconFilled marks fullscreen. Leaving it restores the bars and
                // constraints; near-square screens cycle through their own states; other screens
                // request the opposite orientation.
                if (host.controlIconFilled) {
                    // Fullscreen -> return
                    host.controlIconFilled = false;
                    host.showSystemBars();
                    host.binding.controlsContainer.setVisibility(View.VISIBLE);
                    host.binding.bottomProgressBar.setVisibility(View.VISIBLE);
                    {
                        View clr = host.controlsView;
                        if (clr != null) {
                            View clearFull = clr.findViewById(R.id.fullScreenButton);
                            if (clearFull != null) clearFull.setVisibility(View.GONE);
                        }
                    }
                    androidx.constraintlayout.widget.ConstraintLayout root2 = host.binding.root;
                    androidx.constraintlayout.widget.ConstraintSet cs2 = new androidx.constraintlayout.widget.ConstraintSet();
                    cs2.clone(root2);
                    cs2.clear(R.id.videoFrame);
                    cs2.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.TOP, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                    cs2.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START);
                    cs2.constrainWidth(R.id.videoFrame, 0);
                    cs2.constrainHeight(R.id.videoFrame, (int) Common.dpToPx(host, 4));
                    cs2.clear(R.id.controlsBar);
                    cs2.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.START, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.START);
                    cs2.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.END, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.END);
                    cs2.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.TOP, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.TOP);
                    cs2.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                    cs2.constrainWidth(R.id.controlsBar, 0);
                    cs2.constrainHeight(R.id.controlsBar, 0);
                    cs2.applyTo(root2);
                    host.applyVideoLayout();
                    // Restore the saved video height
                    if (host.expandedHeight > 0) {
                        android.view.ViewGroup.LayoutParams vlp = host.binding.videoContainer.getLayoutParams();
                        vlp.height = host.expandedHeight;
                        host.binding.videoContainer.setLayoutParams(vlp);
                        host.setVideoHeight(host.expandedHeight);
                    }

                    // Posting defers task 6 until after this click has been handled.
                    host.binding.controlsContainer.post(new DownloadedPlayerTask(host, 6));
                    host.updatePlayButtonIcon();
                    host.hideOverlay();
                } else if (host.isNearSquareScreen()) {
                    // On near-square screens, forced portrait goes to landscape, portrait enters
                    // fullscreen instead of rotating, and landscape is forced to portrait.
                    if (host.forcePortrait) {
                        // PORT -> LAND
                        host.forcePortrait = false;
                        host.applyOrientation(Configuration.ORIENTATION_LANDSCAPE);

                    } else if (portrait) {
                        // Enter fullscreen
                        host.controlIconFilled = true;
                        host.hideSystemBars();
                        host.binding.controlsContainer.setVisibility(View.GONE);
                        host.binding.playerView.setVisibility(View.GONE);
                        host.binding.bottomProgressBar.setVisibility(View.GONE);
                        androidx.constraintlayout.widget.ConstraintLayout root3 = host.binding.root;
                        androidx.constraintlayout.widget.ConstraintSet cs3 = new androidx.constraintlayout.widget.ConstraintSet();
                        cs3.clone(root3);
                        cs3.clear(R.id.playerContainer);
                        cs3.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.TOP, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.TOP);
                        cs3.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                        cs3.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START);
                        cs3.connect(R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END);
                        cs3.constrainWidth(R.id.playerContainer, 0);
                        cs3.constrainHeight(R.id.playerContainer, 0);
                        cs3.clear(R.id.videoFrame);
                        cs3.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                        cs3.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START);
                        cs3.connect(R.id.videoFrame, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END);
                        cs3.constrainWidth(R.id.videoFrame, 0);
                        cs3.constrainHeight(R.id.videoFrame, 0);
                        cs3.clear(R.id.controlsBar);
                        cs3.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.TOP, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.TOP);
                        cs3.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.BOTTOM, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.BOTTOM);
                        cs3.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.START, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.START);
                        cs3.connect(R.id.controlsBar, androidx.constraintlayout.widget.ConstraintSet.END, R.id.playerContainer, androidx.constraintlayout.widget.ConstraintSet.END);
                        cs3.constrainWidth(R.id.controlsBar, 0);
                        cs3.constrainHeight(R.id.controlsBar, 0);
                        cs3.clear(R.id.audioArtContainer);
                        cs3.constrainWidth(R.id.audioArtContainer, 0);
                        cs3.constrainHeight(R.id.audioArtContainer, 0);
                        cs3.applyTo(root3);
                        android.view.ViewGroup.LayoutParams inlp = host.binding.videoContainer.getLayoutParams();
                        inlp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                        host.binding.videoContainer.setLayoutParams(inlp);
                        {
                            View card = host.controlsView;
                            if (card != null) {
                                View fsb = card.findViewById(R.id.fullScreenButton);
                                if (fsb != null) fsb.setVisibility(View.VISIBLE);
                            }
                        }
                        host.updatePlayButtonIcon();

                    } else {
                        // LAND -> PORT
                        host.forcePortrait = true;
                        // The portrait request is paired with a direct applyOrientation call, so
                        // the layout changes without waiting for a configuration change.
                        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        host.applyOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                    host.hideOverlay();

                } else {
                    // Rotate to the other orientation.
                    if (portrait) {
                        // selectedIndex and pendingLayout are set before the orientation request,
                        // because the request may reconfigure the activity at once.
                        host.selectedIndex = 2;
                        host.pendingLayout = true;
                        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        host.selectedIndex = 1;
                        host.pendingLayout = true;
                        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    host.hideOverlay();
                }
                break;
            }

            case 3: {
                // Only act on landscape
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) break;
                if (activity.landscapeMode) {
                    activity.applyCompactLayout();
                } else {
                    activity.applyFullLayout();
                }
                // The flag flips after the layout call, so applyCompactLayout runs when
                // landscapeMode was true, and applyFullLayout when it was false.
                activity.landscapeMode = !activity.landscapeMode;
                activity.setupControlsView(Configuration.ORIENTATION_LANDSCAPE);
                activity.refreshAudioArt();
                break;
            }

            case 4: {
                DownloadedVideoPlayerActivity host = activity;
                if (host.player != null) {
                    host.player.seekBack();
                }
                // The overlay hide timer restarts even when there is no player to seek.
                host.scheduleHideControls();
                break;
            }

            case 5: {
                DownloadedVideoPlayerActivity host = activity;
                if (host.player != null) {
                    host.player.seekForward();
                }
                host.scheduleHideControls();
                break;
            }

            case 6: {
                DownloadedVideoPlayerActivity host = activity;
                if (host.speedPanel == null || host.speedSeekBar == null) {
                    break;
                }
                if (host.speedPanel.getVisibility() == View.VISIBLE) {
                    host.speedPanel.setVisibility(View.GONE);
                } else {
                    host.speedPanel.setVisibility(View.VISIBLE);
                    // Map the speed (0.5x to 2.0x) to seek bar steps of 0.1x.
                    float target = Math.max(0.5f, Math.min(2.0f, host.playbackSpeed));
                    int steps = Math.round((target - 0.5f) / 0.1f);
                    host.speedSeekBar.setProgress(steps);
                    host.speedSeekBar.post(new DownloadedPlayerTask(host, 7));
                }
                break;
            }

            case 7: {
                DownloadedVideoPlayerActivity host = activity;
                ArrayList<DownloadedItem> selectedForRemove = host.playlistAdapter.getSelectedItems();
                if (selectedForRemove.isEmpty()) break;
                DownloadedItem currentItem = null;
                // With currentIndex out of range, for example -1, no item counts as playing, and
                // every selected item may be removed.
                if (host.currentIndex >= 0 && host.currentIndex < host.playlist.size()) {
                    currentItem = host.playlist.get(host.currentIndex);
                }
                // The item that is playing stays in the playlist.
                boolean currentRemoved = currentItem != null && selectedForRemove.contains(currentItem);
                if (currentRemoved) {
                    // The playing item is dropped from the list returned by getSelectedItems, so
                    // only the other selected items are removed.
                    selectedForRemove.remove(currentItem);
                }
                if (!selectedForRemove.isEmpty()) {
                    host.playlist.removeAll(selectedForRemove);
                    if (currentItem != null) {
                        // Removal shifts indexes, so the position of the playing item is looked up
                        // again.
                        host.currentIndex = host.playlist.indexOf(currentItem);
                    }
                    host.playlistAdapter.notifyDataSetChanged();
                    host.playlistAdapter.setSelectedPosition(host.currentIndex);
                    // The trimmed list is saved and also handed to PlayerController, so both
                    // follow the in-memory playlist.
                    DownloadedPlaylistStore.savePlaylist(host, host.playlist);
                    PlayerController.setPlaylist(host.playlist);
                    host.updateCounterText();
                }
                // Selection mode ends even when nothing was removed.
                host.exitSelectionMode();
                if (currentRemoved) {
                    CustomToast.showToast(host, host.getString(R.string.playlist_removed_playing), false);
                }
                // When the playing item was selected along with others, both toasts are shown.
                if (!selectedForRemove.isEmpty()) {
                    CustomToast.showToast(host, host.getResources().getString(R.string.playlist_removed), false);
                }
                break;
            }

            case 8: {
                // Only act on landscape.
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) break;
                // Unlike action 3, which toggles, this always switches to the compact layout and
                // resets landscapeMode to false.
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
                if (activity.binding.controlsContainer.getVisibility() == View.VISIBLE) {
                    activity.hideOverlay();
                } else {
                    activity.showOverlay();
                }
                break;
            }

            case 11: {
                DownloadedVideoPlayerActivity host = activity;
                CustomToast.showToastRes(host, R.string.play_restart);
                host.scheduleHideControls();
                break;
            }

            case 12: {
                DownloadedVideoPlayerActivity host = activity;
                host.enterPip();
                break;
            }

            default: {
                DownloadedVideoPlayerActivity host = activity;
                if (host.player != null) {
                    if (host.player.isPlaying()) {
                        host.player.pause();
                    } else {
                        host.player.play();
                    }
                    // The overlay hide timer restarts only when a player exists.
                    host.scheduleHideControls();
                }
                break;
            }
        }
    }
}
