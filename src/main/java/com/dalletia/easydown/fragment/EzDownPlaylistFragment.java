/*
 * Shows playlist folders and, for an opened folder, its downloaded videos, with selection,
 * sorting, drag reordering and playback. onCreateView builds the view binding by hand, and
 * onViewCreated then gets the repository, creates both adapters and wires the buttons, so later
 * methods rely on that order. Loads run on new threads through the repository and report back
 * through callback objects, which share this fragment's public fields. Before playback,
 * checkAndPlay resolves each selected video's file and opens a dialog when some cannot be found. A
 * broadcast receiver, registered from onStart to onStop, fills in file paths as downloads finish.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.adapter.PlaylistFolderAdapter;
import com.dalletia.easydown.adapter.PlaylistVideoAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.EzDownPreference;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.databinding.FragmentEzdownPlaylistBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;
import com.dalletia.easydown.repository.PlaylistFolderLoader;
import com.dalletia.easydown.repository.PlaylistLoadTask;
import com.dalletia.easydown.repository.PlaylistRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Helper classes receive this fragment and use its public fields and static helpers, so these
 * fields form the state they share.
 */
public class EzDownPlaylistFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that may run after the view is
     * gone checks it for null first.
     */
    public FragmentEzdownPlaylistBinding binding;
    /**
     * Assigned in onViewCreated; onResume and the load methods assume it is already set.
     */
    public PlaylistRepository repository;
    public PlaylistFolderAdapter folderAdapter;
    public PlaylistVideoAdapter videoAdapter;
    public long downloadId = -1;
    /**
     * Created on first use in setDragMode and kept for reuse; it is attached to the video list
     * only while drag mode is on.
     */
    public ItemTouchHelper itemTouchHelper;
    public ArrayList<PlaylistFolderItem> items = new ArrayList<>();
    /**
     * Videos of the open folder; the entry at index 0 alone decides whether the missing badge
     * shows.
     */
    public ArrayList<DownloadedItem> downloadedItems = new ArrayList<>();

    /**
     * sortItems maps 0 to "recent", 1 to "title" and 2 to "size"; any other value falls back to
     * "recent".
     */
    public int sortMode = 0;
    /**
     * setDragMode treats 0 as drag enabled; the same value is also passed to reorderVideo in
     * loadFolderVideos.
     */
    public int dragMode = 0;
    /**
     * Tracks whether the selection action bar is shown, so that updateSelectionVisibility changes
     * the bar only on a real transition.
     */
    public boolean selectionActive = false;
    /**
     * onResume reloads the data only while this is true and the detail layout is hidden.
     */
    public boolean refreshPending = false;

    // Updates the path of a listed video once its download has completed.
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            // "success" defaults to true, so a completion broadcast without that extra is still
            // handled; a missing "isComplete" counts as not finished.
            boolean isComplete = intent.getBooleanExtra("isComplete", false);
            boolean success = intent.getBooleanExtra("success", true);
            if (!isComplete || !success) {
                return;
            }
            String videoId = intent.getStringExtra("videoId");
            // isContentVisible also returns false when the binding is null, so nothing is updated
            // while the folder's video list is off screen or destroyed.
            if (videoId == null || downloadedItems == null || !isContentVisible()) {
                return;
            }

            // Items are matched by videoId and only the first match is handled, because of the
            // break below.
            for (int i = 0; i < downloadedItems.size(); i++) {
                DownloadedItem item = downloadedItems.get(i);
                if (videoId.equals(item.videoId)) {
                    String path = null;
                    // requireContext throws when the fragment is detached, so the lookup is
                    // skipped and the path stays null.
                    if (isAdded()) {
                        path = DownloadedVideoPlayerActivity.findDownloadedFile(requireContext(), item);
                    }

                    // When no file is found, the item keeps its old path, but the loop still stops
                    // at this match.
                    if (path != null) {
                        item.path = path;
                        videoAdapter.notifyItemChanged(i);
                        // Only the first row drives the missing badge, so the badge is refreshed
                        // only when that row changed.
                        if (i == 0) {
                            updateBadgeVisibility();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Returns, in list1 order, every item whose videoId appears nowhere in list2; for example, ids
     * A, B, C minus B gives A, C. Duplicates in list1 are each kept, and the fragment argument is
     * not read.
     */
    public static ArrayList<DownloadedItem> subtractItems(EzDownPlaylistFragment fragment,
            ArrayList<DownloadedItem> list1, ArrayList<DownloadedItem> list2) {
        HashSet<String> IDs = new HashSet<>();

        for (DownloadedItem item2 : list2) {
            IDs.add(item2.videoId);
        }
        ArrayList<DownloadedItem> deletedItems = new ArrayList<>();

        for (DownloadedItem item1 : list1) {
            if (!IDs.contains(item1.videoId)) {
                deletedItems.add(item1);
            }
        }
        return deletedItems;
    }

    /**
     * Converts sortMode to a sort key and runs a PlaylistFolderLoader on a new thread, whose
     * result goes to a PlaylistFolderListCallback. The final loader argument is 0 when the
     * repository reports online and 3 otherwise.
     */
    public static void sortItems(EzDownPlaylistFragment fragment) {
        PlaylistRepository repo = fragment.repository;

        String type = "recent";
        switch (fragment.sortMode) {
            case 1:
                type = "title";
                break;
            case 2:
                type = "size";
                break;
        }
        PlaylistFolderListCallback callback = new PlaylistFolderListCallback(fragment);
        if (repo.isOnline()) {
            Thread loadThread = new Thread(
                    new PlaylistFolderLoader(repo, type, callback, 0));
            loadThread.start();
            return;
        }
        new Thread(new PlaylistFolderLoader(repo, type, callback, 3)).start();
    }

    /**
     * Keeps the action bar in step with the adapter's selection: an empty selection clears
     * selection mode through clearSelection, and the first selected item shows the bar.
     */
    public static void updateSelectionVisibility(EzDownPlaylistFragment fragment) {
        if (fragment.folderAdapter.getSelectedItems().isEmpty()) {
            if (fragment.selectionActive) {
                fragment.clearSelection();
            }
        } else if (!fragment.selectionActive) {
            fragment.selectionActive = true;
            fragment.binding.selectionActionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves a file for each selected video and plays them all at once when none are missing.
     * Otherwise it counts the missing ones, adds up their known sizes and opens a dialog. The left
     * button offers to play the rest or to cancel, and the right button's state depends on free
     * space and the Wi-Fi-only setting. Example: three selected with one missing of size 10 MB
     * gives a count of 1, a 10 MB total and a left button that plays the available items.
     */
    public static void checkAndPlay(EzDownPlaylistFragment fragment, ArrayList<DownloadedItem> selectedItems) {
        ArrayList<DownloadedItem> missingItems = new ArrayList<>();
        boolean canDownload = false;
        long missingSize = 0L;

        for (int i = 0; i < selectedItems.size(); i++) {
            DownloadedItem item = selectedItems.get(i);

            // A stored path counts only if the file is still on disk; otherwise the item goes
            // through the same search as one with no path.
            boolean Exist = item.hasPath();
            if (Exist && !new File(item.path).exists()) {
                Exist = false;
            }

            if (!Exist) {
                String path = null;
                if (fragment.isAdded()) {
                    // A found path is written back into the item itself, so the list passed on to
                    // playback or to the dialog already holds the fix.
                    path = DownloadedVideoPlayerActivity.findDownloadedFile(fragment.requireContext(), item);
                }

                if (path != null) {
                    item.path = path;
                } else {
                    missingItems.add(item);
                    // Sizes of zero or less are treated as unknown and left out of the total, so
                    // they cannot lower it.
                    if (item.size > 0L) {
                        missingSize += item.size;
                    }
                }
            }
        }

        PlayCheckResult info = new PlayCheckResult(missingItems, missingSize);

        if (missingItems.isEmpty()) {
            fragment.playItems(selectedItems);
            return;
        }
        int deletedCount = missingItems.size();
        // The early play above needs no context check, but everything below reads resources and
        // the context, so a detached fragment stops here without showing a dialog.
        if (!fragment.isAdded()) {
            return;
        }

        String formattedSize = Common.formatFileSize(missingSize);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(fragment.getString(R.string.missing_files_summary, deletedCount, formattedSize));
        messageBuilder.append("\n").append(fragment.getString(R.string.missing_files_question));

        File downloadDir = Common.getDownloadDir(fragment.requireContext());

        boolean isWifiOnly = EzDownPreference.getBoolean(fragment.requireContext(), "KEY_WIFI_ONLY");
        // Free space is checked in the download directory against the summed size of only the
        // missing files.
        boolean hasEnoughSpace = Common.hasEnoughSpace(downloadDir, missingSize);

        // Only some of the selected videos are missing, so the rest can still be played.
        boolean hasPlayableItems = selectedItems.size() != deletedCount;
        int leftTextResId = hasPlayableItems ? R.string.play_available : R.string.cancel_label;

        // The right button starts out disabled in look and state; only the branch that sets
        // canDownload switches it to enabled.
        int rightBgResId = R.drawable.bg_dialog_button_disabled;
        int rightTextColorId = R.color.select_text_inactive;
        int rightTextResId;

        // There are three outcomes: not enough space gives a disabled "not enough space" button;
        // enough space on Wi-Fi-only without Wi-Fi gives a disabled button with blocked text
        // colour; otherwise confirm is enabled.
        if (hasEnoughSpace) {
            rightTextResId = R.string.confirm_ok;
            if (isWifiOnly && !Common.isWifiConnected(fragment.requireContext())) {
                rightTextResId = R.string.download_on_wifi_only;
                rightTextColorId = R.color.button_text_blocked;
            } else {
                canDownload = true;
                rightBgResId = R.drawable.bg_dialog_button_enabled;
            }
        } else {
            rightTextResId = R.string.not_enough_space;
        }

        CustomDialog dialog = new CustomDialog(fragment.requireActivity());
        dialog.show();

        dialog.setTitleText(fragment.getString(R.string.missing_files_title));
        dialog.setMessageText(messageBuilder.toString());

        dialog.setLeftButtonText(fragment.getString(leftTextResId));
        dialog.setLeftButtonTextColorDefault();

        dialog.setRightButtonText(fragment.getString(rightTextResId));
        dialog.setRightButtonBackground(rightBgResId);
        dialog.setRightButtonTextColor(rightTextColorId);
        dialog.setRightButtonEnabled(canDownload);

        // The listener gets the whole selection together with the missing items, so it can either
        // play what is present or download what is missing.
        dialog.setClickListener(new PlaylistMissingFilesListener(fragment, hasPlayableItems, selectedItems, info));

        dialog.showDialog();
    }

    /**
     * Sets the enabled state and the matching background together, so that how the button looks
     * always follows its state.
     */
    public static void setButtonEnabled(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        view.setBackgroundResource(enabled ? R.drawable.bg_action_enabled : R.drawable.bg_action_disabled);
    }

    /**
     * Drops selection mode in both the fragment and the adapter, and unselects every item. Redraws
     * only when there are items, and always hides the action bar.
     */
    public final void clearSelection() {
        selectionActive = false;
        PlaylistFolderAdapter adapter = folderAdapter;
        adapter.selectionMode = false;
        ArrayList<PlaylistFolderItem> adapterItems = adapter.items;
        if (adapterItems != null && !adapterItems.isEmpty()) {
            for (PlaylistFolderItem item : adapterItems) {
                item.isSelected = false;
            }
            adapter.notifyDataSetChanged();
        }
        binding.selectionActionBar.setVisibility(View.GONE);
    }

    /**
     * True only while the view exists and the playlist detail layout is visible.
     */
    public final boolean isContentVisible() {
        return binding != null && binding.playlistDetailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checks that every required view exists, builds the binding from the views it keeps and
        // returns the root. The first view not found ends the labelled block and leads to an
        // exception naming it. Some views are only checked for presence and not passed to the
        // binding.
        View view = inflater.inflate(R.layout.fragment_ezdown_playlist, container, false);
        int missingId;
        // Every required view is looked up; the first one missing is reported below.
        lookup:
        {
            // missingId is updated before each lookup, so at any break it already holds the id of
            // the view that failed.
            missingId = R.id.main_image_view_1;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.main_image_view_1) == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_image_view_1;
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_image_view_1) == null) {
                break lookup;
            }
            missingId = R.id.selection_action_bar;
            LinearLayout selectionActionBar = (LinearLayout) ViewBindings.findChildViewById(view, R.id.selection_action_bar);
            if (selectionActionBar == null) {
                break lookup;
            }
            missingId = R.id.play_all_button;
            TextView playAllButton = (TextView) ViewBindings.findChildViewById(view, R.id.play_all_button);
            if (playAllButton == null) {
                break lookup;
            }
            missingId = R.id.back_icon;
            ImageView editButton = (ImageView) ViewBindings.findChildViewById(view, R.id.back_icon);
            if (editButton == null) {
                break lookup;
            }
            missingId = R.id.delete_selected_button;
            TextView deleteSelectedButton = (TextView) ViewBindings.findChildViewById(view, R.id.delete_selected_button);
            if (deleteSelectedButton == null) {
                break lookup;
            }
            missingId = R.id.play_selected_button;
            TextView playSelectedButton = (TextView) ViewBindings.findChildViewById(view, R.id.play_selected_button);
            if (playSelectedButton == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_select_all_button;
            TextView selectAllButton = (TextView) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_select_all_button);
            if (selectAllButton == null) {
                break lookup;
            }
            missingId = R.id.cancel_selection_button;
            TextView cancelSelectionButton = (TextView) ViewBindings.findChildViewById(view, R.id.cancel_selection_button);
            if (cancelSelectionButton == null) {
                break lookup;
            }
            missingId = R.id.collage_container;
            FrameLayout collageContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.collage_container);
            if (collageContainer == null) {
                break lookup;
            }
            missingId = R.id.collage_overlay;
            View collageOverlay = ViewBindings.findChildViewById(view, R.id.collage_overlay);
            if (collageOverlay == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_frame_layout_1;
            if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_frame_layout_1) == null) {
                break lookup;
            }
            missingId = R.id.missing_badge;
            View missingBadge = ViewBindings.findChildViewById(view, R.id.missing_badge);
            if (missingBadge == null) {
                break lookup;
            }
            missingId = R.id.empty_layout;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.empty_layout);
            if (headerLayout == null) {
                break lookup;
            }
            missingId = R.id.sub_header_layout;
            ConstraintLayout subHeaderLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.sub_header_layout);
            if (subHeaderLayout == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_thumbnail_image;
            ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_thumbnail_image);
            if (thumbnailImage == null) {
                break lookup;
            }
            missingId = R.id.playlist_detail_layout;
            ConstraintLayout playlistDetailLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.playlist_detail_layout);
            if (playlistDetailLayout == null) {
                break lookup;
            }
            missingId = R.id.playlist_folder_layout;
            ConstraintLayout playlistFolderLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.playlist_folder_layout);
            if (playlistFolderLayout == null) {
                break lookup;
            }
            missingId = R.id.video_recycler_view;
            RecyclerView videoRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.video_recycler_view);
            if (videoRecyclerView == null) {
                break lookup;
            }
            missingId = R.id.folder_recycler_view;
            RecyclerView folderRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.folder_recycler_view);
            if (folderRecyclerView == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_constraint_layout_1;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_constraint_layout_1) == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_constraint_layout_2;
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_constraint_layout_2) == null) {
                break lookup;
            }
            missingId = R.id.order_button;
            ConstraintLayout orderButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.order_button);
            if (orderButton == null) {
                break lookup;
            }
            missingId = R.id.sort_button;
            ConstraintLayout sortButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.sort_button);
            if (sortButton == null) {
                break lookup;
            }
            missingId = R.id.download_settings_relative_layout_1;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, R.id.download_settings_relative_layout_1) == null) {
                break lookup;
            }
            missingId = R.id.ez_down_playlist_text_view_1;
            if ((TextView) ViewBindings.findChildViewById(view, R.id.ez_down_playlist_text_view_1) == null) {
                break lookup;
            }
            missingId = R.id.order_label;
            TextView orderLabel = (TextView) ViewBindings.findChildViewById(view, R.id.order_label);
            if (orderLabel == null) {
                break lookup;
            }
            missingId = R.id.sort_label;
            TextView sortLabel = (TextView) ViewBindings.findChildViewById(view, R.id.sort_label);
            if (sortLabel == null) {
                break lookup;
            }
            missingId = R.id.title_label;
            TextView titleLabel = (TextView) ViewBindings.findChildViewById(view, R.id.title_label);
            if (titleLabel == null) {
                break lookup;
            }
            missingId = R.id.count_label;
            TextView countLabel = (TextView) ViewBindings.findChildViewById(view, R.id.count_label);
            if (countLabel == null) {
                break lookup;
            }
            missingId = R.id.size_label;
            TextView sizeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.size_label);
            if (sizeLabel == null) {
                break lookup;
            }
            missingId = R.id.info_label;
            TextView infoLabel = (TextView) ViewBindings.findChildViewById(view, R.id.info_label);
            if (infoLabel == null) {
                break lookup;
            }
            // The layout's root must be a ConstraintLayout, or this cast throws a
            // ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) view;
            binding = new FragmentEzdownPlaylistBinding(rootLayout,
                    selectionActionBar, playAllButton, editButton, deleteSelectedButton, playSelectedButton,
                    selectAllButton, cancelSelectionButton, collageContainer, collageOverlay, missingBadge,
                    headerLayout, subHeaderLayout, thumbnailImage, playlistDetailLayout,
                    playlistFolderLayout, videoRecyclerView, folderRecyclerView, orderButton,
                    sortButton, orderLabel, sortLabel, titleLabel, countLabel,
                    sizeLabel, infoLabel);
            return rootLayout;
        }
        // Reached only through a break, when a required view is absent; the full resource name of
        // that view goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the receiver and updateBadgeVisibility see that the view is
        // gone and skip their UI work.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume; repository is already set because onViewCreated comes before
        // onResume.
        repository.syncAll();

        // Reloads only while the folder list is showing and a refresh has been flagged.
        if (binding != null && !isContentVisible() && refreshPending) {
            loadData();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("com.dalletia.easydown.intent.DOWNLOAD_COMPLETE");
        // Registration here is paired with unregistration in onStop, so completion broadcasts
        // arrive only while the fragment is started.
        ContextCompat.registerReceiver(requireContext(), downloadReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // every exception here is caught and ignored.
        try {
            requireContext().unregisterReceiver(downloadReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the adapters and listeners are set up, since the code after it and
        // onResume both use the repository.
        repository = PlaylistRepository.getInstance(requireContext());

        binding.folderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The folder adapter reports clicks to a FolderListClickListener bound to this fragment.
        folderAdapter = new PlaylistFolderAdapter(requireContext(), new FolderListClickListener(this));

        binding.folderRecyclerView.setAdapter(folderAdapter);
        binding.folderRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener());
        binding.videoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Video rows report clicks to a FolderVideoClickListener bound to this fragment.
        videoAdapter = new PlaylistVideoAdapter(requireContext(), new FolderVideoClickListener(this));

        binding.videoRecyclerView.setAdapter(videoAdapter);

        // Each button shares PlaylistClickListener with its own action code: 4 for the back icon,
        // 5 order, 6 sort, 0 select all, 1 cancel, 2 delete, 3 play selected and 7 play all.
        binding.editButton.setOnClickListener(new PlaylistClickListener(this, 4));
        binding.orderButton.setOnClickListener(new PlaylistClickListener(this, 5));
        binding.sortButton.setOnClickListener(new PlaylistClickListener(this, 6));
        binding.selectAllButton.setOnClickListener(new PlaylistClickListener(this, 0));
        binding.cancelSelectionButton.setOnClickListener(new PlaylistClickListener(this, 1));
        binding.deleteSelectedButton.setOnClickListener(new PlaylistClickListener(this, 2));
        binding.playSelectedButton.setOnClickListener(new PlaylistClickListener(this, 3));

        // The first data load goes to a global-layout listener on the collage container, so it
        // runs once the layout has been measured.
        binding.collageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLoadLayoutListener(this));

        binding.playAllButton.setOnClickListener(new PlaylistClickListener(this, 7));
    }

    /**
     * Both paths report to a SortAfterLoadCallback. Offline, the repository posts success with
     * null data at once on the calling thread; online, a PlaylistLoadTask runs on a new thread
     * with 2 as its final argument.
     */
    public final void loadData() {
        PlaylistRepository repo = repository;
        SortAfterLoadCallback callback = new SortAfterLoadCallback(this);

        if (!repo.isOnline()) {
            repo.postSuccess(callback, null);
        } else {
            Thread loadThread = new Thread(new PlaylistLoadTask(repo, callback, 2));
            loadThread.start();
        }
    }

    public final void loadFolderVideos(long folderId) {
        // Passes the folder id and the current dragMode to the repository's reorderVideo; the result
        // goes to the callback.
        repository.reorderVideo(folderId, dragMode, new FolderVideosCallback(this));
    }

    /**
     * Builds one collage tile in pixels: size wide and height tall, placed by left and top margins
     * inside a FrameLayout. Glide loads the URL into it with a center crop, and the tile is tagged
     * "collage_image". The caller must still add the returned view to a container.
     */
    public final ImageView createCollageImage(String url, int marginLeft, int marginTop, int size, int height) {
        ImageView image = new ImageView(requireContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag("collage_image");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, height);
        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;
        image.setLayoutParams(layoutParams);
        Glide.with(this)
                .load(url)
                .centerCrop()
                .into(image);
        return image;
    }

    /**
     * Detaches drag handling, turns off the video adapter's selection mode and syncs the
     * repository. Then it slides the detail layout out, and DetailSlideOutListener handles what
     * follows the animation.
     */
    public final void exitEditMode() {
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        PlaylistVideoAdapter adapter = videoAdapter;
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();

        repository.syncAll();

        Animation slideOut = AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_slide_out);
        slideOut.setAnimationListener(new DetailSlideOutListener(this));
        binding.playlistDetailLayout.startAnimation(slideOut);
    }

    /**
     * Opens a dialog with one row per option and highlights the row at currentSelection; an index
     * out of range highlights none. Tapping a row dismisses the dialog and then reports that row's
     * index, and a null listener just closes the dialog.
     */
    public final void showSortDialog(String[] options, int currentSelection, OnSortSelectedListener listener) {
        android.content.Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sort_select, null);
        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        // getWindow can return null, so the transparent background and the 320 dp width, converted
        // to pixels, are set only when a window exists; -2 is WRAP_CONTENT for the height.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) Common.dpToPx(context, 320.0f),
                    -2);
        }
        LinearLayout scrollView = (LinearLayout) dialogView.findViewById(R.id.ez_down_playlist_scroll_view);

        for (int i = 0; i < options.length; i++) {
            TextView textView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_more_menu, scrollView, false);
            textView.setText(options[i]);
            if (i == currentSelection) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.counter_limit));
            }
            // The loop variable changes each pass, so a final copy is taken for the lambda to
            // capture.
            final int index = i;
            textView.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSortSelected(index);
                }
            });
            scrollView.addView(textView);
        }
        dialog.show();
    }

    /**
     * An empty list does nothing. When PlayerController already has a playlist, a copy of the
     * items is appended to it; otherwise the player activity starts at position 0 with these
     * items.
     */
    public final void playItems(ArrayList<DownloadedItem> itemsToPlay) {
        if (itemsToPlay.isEmpty()) {
            return;
        }

        ArrayList<DownloadedItem> currentPlaylist = PlayerController.getPlaylist();
        if (currentPlaylist != null && !currentPlaylist.isEmpty()) {
            PlayerController.appendToPlaylist(requireContext(), new ArrayList<>(itemsToPlay));
        } else {
            Intent intent = new Intent(getActivity(), DownloadedVideoPlayerActivity.class);
            intent.putExtra("position", 0);
            intent.putParcelableArrayListExtra("items", itemsToPlay);
            startActivity(intent);
        }
    }

    /**
     * Three colour bands: 0 uses the empty colour, 200 or more the limit colour, and anything else
     * the normal one. For example, 150 is normal, 200 is at the limit and a negative count is
     * normal.
     */
    public final void setCountColor(TextView textView, int count) {
        if (count == 0) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.counter_empty));
        } else if (count >= 200) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.counter_limit));
        } else {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.counter_normal));
        }
    }

    /**
     * Only the first video is checked: the badge shows when it has no path or its file is no
     * longer on disk, and hides for an empty list.
     */
    public final void updateBadgeVisibility() {
        if (binding == null) {
            return;
        }
        if (downloadedItems.isEmpty()) {
            binding.missingBadge.setVisibility(View.GONE);
        } else {
            DownloadedItem firstItem = downloadedItems.get(0);
            boolean showBadge = firstItem.path == null || !new File(firstItem.path).exists();
            binding.missingBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With dragMode 0 the adapter enters selection mode and the touch helper, created once, is
     * attached to the video list; any other value turns selection mode off and detaches the
     * helper.
     */
    public final void setDragMode() {
        boolean isDragEnabled = dragMode == 0;
        PlaylistVideoAdapter adapter = videoAdapter;
        adapter.selectionMode = isDragEnabled;
        adapter.notifyDataSetChanged();

        if (isDragEnabled) {
            if (itemTouchHelper == null) {
                itemTouchHelper = new ItemTouchHelper(new PlaylistVideoDragCallback(this));
            }
            itemTouchHelper.attachToRecyclerView(binding.videoRecyclerView);
        } else {
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
        }
    }

    /**
     * Receives the index of the row tapped in showSortDialog, counted in the order of the options
     * array.
     */
    public interface OnSortSelectedListener {

        void onSortSelected(int index);

    }

    /**
     * Carries the missing items found by checkAndPlay to PlaylistMissingFilesListener; the list is
     * stored as given.
     */
    public static class PlayCheckResult {

        public final ArrayList<DownloadedItem> items;

        public PlayCheckResult(ArrayList<DownloadedItem> items, long missingSize) {
            this.items = items;
        }

    }
}
