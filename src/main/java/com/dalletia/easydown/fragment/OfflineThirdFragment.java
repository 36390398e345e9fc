/*
 * Lists local audio and video files picked through the system document picker, and lets the user
 * select rows to play, delete or select all at once. One click listener routes every button, and
 * DownloadImportAdapter reports selection changes back. The update methods keep the select-all
 * button, selection bar, import button, empty view and Play label in step with the adapter's items
 * and PlayerController's playlist. Each picked URI becomes a DownloadedItem with a cached
 * thumbnail, a duration and MediaStore ids. Background work goes to task classes on one-off
 * executors, and a receiver registered between onStart and onStop tracks the player's playlist.
 */
package com.dalletia.easydown.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.adapter.DownloadImportAdapter;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.MediaStoreHelper;
import com.dalletia.easydown.common.PlayerController;
import com.dalletia.easydown.databinding.FragmentOfflineThirdBinding;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.AppDatabase;
import com.dalletia.easydown.room.ImportedDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OfflineThirdFragment extends Fragment {
    public DownloadImportAdapter adapter;
    public FragmentOfflineThirdBinding binding;
    public ImportedDao importedDao;
    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment reaches STARTED; picker results go to ImportPickResultCallback.
     */
    public ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Non-empty when a player playlist is known to exist, either from a PIP_ENTERED broadcast or
     * copied from PlayerController when Play is pressed. While it is non-empty, Play appends the
     * selection instead of opening a new player.
     */
    public ArrayList pendingPlaylist;

public final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Both the add and import buttons open the picker for one or more openable documents. The
        // type is a wildcard so that EXTRA_MIME_TYPES can narrow the choice to video and audio.
        if (id == R.id.add_button || id == R.id.import_button) {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"video/*", "audio/*"});
            pickerLauncher.launch(intent);
            return;
        }
        // This branch covers the delete and play buttons; the select-all toggle is handled after
        // it.
        if (id != R.id.select_all_button) {
            if (id == R.id.right_button) {
                ArrayList selected = adapter.getSelectedItems();
                if (!selected.isEmpty()) {
                    // A live playlist in PlayerController sets pendingPlaylist, so the append path
                    // is taken even when no PIP broadcast has arrived.
                    ArrayList existingPlaylist = PlayerController.getPlaylist();
                    if (existingPlaylist != null && !existingPlaylist.isEmpty()) {
                        pendingPlaylist = existingPlaylist;
                    }
                    ArrayList itemsToPlay = new ArrayList(selected);
                    if (!itemsToPlay.isEmpty()) {
                        if (pendingPlaylist != null && !pendingPlaylist.isEmpty()) {
                            // Appending clears pendingPlaylist, so the next Play decides afresh
                            // from PlayerController and the broadcasts.
                            PlayerController.appendToPlaylist(requireContext(), itemsToPlay);
                            pendingPlaylist = null;
                        } else {
                            // With no playlist, a new player activity starts at the first selected
                            // item, position 0.
                            Intent playIntent = new Intent(requireContext(), DownloadedVideoPlayerActivity.class);
                            playIntent.putExtra("position", 0);
                            playIntent.putParcelableArrayListExtra("items", itemsToPlay);
                            startActivity(playIntent);
                        }
                        // The selection is cleared after either path, so the selection bar hides
                        // and the import button returns.
                        adapter.clearSelection();
                        updateSelectButton();
                        updateEmptyState();
                        return;
                    }
                    return;
                }
                // Pressing Play with nothing selected only shows a toast.
                CustomToast.showToast(getActivity(), getResources().getString(R.string.msg_select_video), false);
                return;
            }
            if (id == R.id.left_button) {
                // Deletion waits for the dialog. The title shows the selection count at the time
                // of the click, and DeleteConfirmListener reads the selection again when the
                // dialog is answered.
                final ArrayList toDelete = adapter.getSelectedItems();
                if (toDelete.isEmpty()) {
                    CustomToast.showToast(getActivity(), getResources().getString(R.string.msg_select_video), false);
                    return;
                }
                CustomDialog dialog = new CustomDialog(requireActivity());
                dialog.show();
                dialog.setTitleText(getString(R.string.dialog_delete_title, toDelete.size()));
                dialog.hideMessage();
                dialog.setLeftButtonText(getString(R.string.btn_cancel));
                dialog.setRightButtonText(getString(R.string.btn_delete));
                dialog.setClickListener(new DeleteConfirmListener(OfflineThirdFragment.this));
                dialog.showDialog();
            }
            return;
        }
        // Select-all toggles. When all rows are selected it clears them; otherwise it selects
        // every row except those whose title is already in the player's playlist. Example: three
        // rows, one titled like a playlist entry, gives two selected rows and the already-playing
        // toast.
        if (adapter.isAllSelected()) {
            adapter.clearSelection();
        } else {
            boolean skipped = false;
            if (adapter != null) {
                ArrayList items = adapter.items;
                if (items != null && !items.isEmpty()) {
                    for (Object o : items) {
                        DownloadedItem item = (DownloadedItem) o;
                        if (!isInPlaylist(item)) {
                            item.isSelected = true;
                        } else {
                            item.isSelected = false;
                            skipped = true;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (skipped) {
                        CustomToast.showToast(getActivity(), getString(R.string.msg_already_playing), false);
                    }
                }
            }
        }
        // Runs after both toggle paths, so the button label and selection bar match the new state.
        updateSelectButton();
        updateEmptyState();
    }
};

    /**
     * Keeps pendingPlaylist and the Play label in step with the player: PIP_ENTERED carries the
     * playlist in its extra, and PLAYER_CLOSED clears it.
     */
    public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.dalletia.easydown.PIP_ENTERED".equals(action)) {
                pendingPlaylist = intent.getParcelableArrayListExtra("playlist");
                updatePlayHint();
            } else if ("com.dalletia.easydown.PLAYER_CLOSED".equals(action)) {
                pendingPlaylist = null;
                updatePlayHint();
            }
        }
    };

    /**
     * Matches by title only, so another file with the same title counts as playing. Playlist
     * entries with a null title never match, and a null or empty playlist gives false.
     */
    public static boolean isInPlaylist(DownloadedItem item) {
        ArrayList playlist = PlayerController.getPlaylist();
        if (playlist != null && !playlist.isEmpty()) {
            Iterator it = playlist.iterator();
            while (it.hasNext()) {
                DownloadedItem existing = (DownloadedItem) it.next();
                if (existing.title != null && existing.title.equals(item.title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads _display_name from the first row. It returns null when the query throws, finds no row
     * or lacks the column, and try-with-resources closes the cursor on every path.
     */
    public static String getDisplayName(Context ctx, Uri uri) {
        try (Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int iColumnIndex = cursor.getColumnIndex("_display_name");
                if (iColumnIndex >= 0) {
                    return cursor.getString(iColumnIndex);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The display name the provider gives for uri now, or null when it cannot be read (the file
     * was removed, or the grant lost).
     */
    public static String queryDisplayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("_display_name"));
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Turns a picked URI into a DownloadedItem. If the type is not video or audio, it shows a
     * toast and returns null.
     */
    public final DownloadedItem createItemFromUri(Uri uri) {
        String mimeType = requireContext().getContentResolver().getType(uri);
        if (mimeType == null || (!mimeType.startsWith("video/") && !mimeType.startsWith("audio/"))) {
            CustomToast.showToast(getActivity(), getString(R.string.msg_audio_file), false);
            return null;
        }
        // Flag 1 is read permission; persisting it lets the URI be opened again after the app
        // restarts.
        requireContext().getContentResolver().takePersistableUriPermission(uri, 1);
        String displayName = "unknown";
        Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int iColumnIndex = cursor.getColumnIndex("_display_name");
            // If the cursor has no row, the name stays unknown.
            displayName = cursor.moveToFirst() ? cursor.getString(iColumnIndex) : "unknown";
            cursor.close();
        }
        Context ctx = requireContext();
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String thumbPath = null;
        try {
            mmr.setDataSource(ctx, uri);
            // Uses the sync frame closest to time 0 as the thumbnail.
            Bitmap bitmap = mmr.getFrameAtTime(0L, 2);
            if (bitmap != null) {
                File thumbDir = new File(ctx.getCacheDir(), "thumbs");
                if (!thumbDir.exists()) {
                    thumbDir.mkdirs();
                }
                // The current time in the name gives each thumbnail its own file unless two are
                // made in the same millisecond; it is saved as JPEG at quality 85.
                File thumbFile = new File(thumbDir, "thumb_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(thumbFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                out.close();
                bitmap.recycle();
                thumbPath = thumbFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, and an error while releasing is
                // ignored.
                mmr.release();
            } catch (Exception e2) {
            }
        }
        // Only the display name (used twice), the Local File label and thumbPath carry data here;
        // the other fields are empty strings or -1 values.
        DownloadedItem item = new DownloadedItem("", displayName, displayName, "Local File", null, thumbPath, "", "", "", 0, "", "", -1L, -1, -1.0d, -1, -1.0d, "");
        item.safUri = uri;
        getVideoDuration(uri);
        item.duration=getVideoDuration(uri);
        // When MediaStoreHelper resolves ids, the first becomes mediaStoreId, and the URI's volume
        // name is stored in mediaType.
        long[] ids = MediaStoreHelper.getMediaId(uri);
        if (ids != null) {
            item.mediaStoreId = ids[0];
            item.mediaType = MediaStoreHelper.getVolumeName(uri);
        }
        return item;
    }

    /**
     * Returns the length in whole seconds, truncated: a duration tag of 125400 ms gives 125. A
     * missing tag or any failure gives 0.
     */
    public final int getVideoDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(requireContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                return (int) (Long.parseLong(duration) / 1000);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {}
        }
    }

    /**
     * Shows the selection bar only while something is selected and the import button only while
     * nothing is; 8 is GONE and 0 is VISIBLE.
     */
    public final void updateEmptyState() {
        if (adapter == null) {
            return;
        }
        boolean isEmpty = adapter.getSelectedItems().isEmpty();
        int i = isEmpty ? 8 : 0;
        binding.selectionBar.setVisibility(i);
        binding.importButton.setVisibility(isEmpty ? 0 : 8);
    }

    /**
     * Switches between the empty view and the list container by item count, and refreshes the
     * selection bar and import button only when there are rows.
     */
    public final void updateListVisibility() {
        boolean isEmpty = adapter == null || adapter.getItemCount() == 0;
        adapter.getItemCount();
        binding.emptyView.setVisibility(isEmpty ? 0 : 8);
        binding.listContainer.setVisibility(isEmpty ? 8 : 0);
        if (!isEmpty) {
            updateEmptyState();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImportPickResultCallback(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_third, container, false);
        // Look up every bound view; the first one missing is reported after the block
        int id;
        // A break out of this labeled block jumps to the throw, with id still naming the view that
        // was not found. The barrier and the header are checked but not kept.
        missingId:
        {
            id = R.id.bottom_action_layout;
            LinearLayout selectionBar = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (selectionBar == null) {
                break missingId;
            }
            id = R.id.offline_third_barrier_1;
            if ((Barrier) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.add_button;
            TextView addButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.import_button;
            TextView importButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (importButton == null) {
                break missingId;
            }
            id = R.id.left_button;
            TextView deleteButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (deleteButton == null) {
                break missingId;
            }
            id = R.id.right_button;
            TextView playButton = (TextView) ViewBindings.findChildViewById(view, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.select_all_button;
            LinearLayout selectAllButton = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (selectAllButton == null) {
                break missingId;
            }
            id = R.id.empty_layout;
            ConstraintLayout emptyView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.list_container;
            ConstraintLayout listContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (listContainer == null) {
                break missingId;
            }
            id = R.id.completed_list;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.header_layout;
            if ((RelativeLayout) ViewBindings.findChildViewById(view, id) == null) {
                break missingId;
            }
            id = R.id.select_all_text;
            TextView selectAllText = (TextView) ViewBindings.findChildViewById(view, id);
            if (selectAllText == null) {
                break missingId;
            }
            this.binding = new FragmentOfflineThirdBinding((ConstraintLayout) view, selectionBar, addButton,
                    importButton, deleteButton, playButton, selectAllButton, emptyView, listContainer, recyclerView,
                    selectAllText);
            // One listener serves all five buttons and tells them apart by view id.
            View.OnClickListener onClickListener = this.clickListener;
            addButton.setOnClickListener(onClickListener);
            this.binding.importButton.setOnClickListener(onClickListener);
            this.binding.selectAllButton.setOnClickListener(onClickListener);
            this.binding.deleteButton.setOnClickListener(onClickListener);
            this.binding.playButton.setOnClickListener(onClickListener);
            requireContext();
            // The adapter reports each selection change through ImportSelectionListener.
            this.adapter = new DownloadImportAdapter(new ImportSelectionListener(this));
            this.adapter.selectionFragment = new ImportPickResultCallback(this);
            this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            this.binding.recyclerView.setAdapter(this.adapter);
            // Runs once the adapter exists, so the first layout matches the adapter's starting
            // item count.
            updateListVisibility();
            updateSelectButton();
            return this.binding.root;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        DownloadImportAdapter downloadImportAdapter = this.adapter;
        // On each resume with rows present, a snapshot copy of the items goes to ImportedItemsTask
        // on a background thread, so the adapter's list can change meanwhile. The Play label is
        // refreshed either way.
        if (downloadImportAdapter != null && downloadImportAdapter.getItemCount() != 0) {
            ArrayList placeholderCopy = new ArrayList(this.adapter.items);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new ImportedItemsTask(this, placeholderCopy, 0));
            executor.shutdown();
        }
        updatePlayHint();
    }

    @Override
    public final void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalletia.easydown.PIP_ENTERED");
        filter.addAction("com.dalletia.easydown.PLAYER_CLOSED");
        // Flag 4 is RECEIVER_NOT_EXPORTED, so other apps cannot send to it. It is paired with the
        // unregister in onStop, so it listens only while the fragment is started.
        ContextCompat.registerReceiver(requireContext(), this.playerReceiver, filter, 4);
    }

    @Override
    public final void onStop() {
        // Unregistering a receiver that is not registered throws, so that failure is ignored.
        try {
            requireContext().unregisterReceiver(this.playerReceiver);
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The DAO is assigned before the background task starts, so it is in place for work that
        // runs from this point on.
        this.importedDao = AppDatabase.getInstance(requireContext()).importedDao();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new FragmentActionTask(this, 11));
        executor.shutdown();
    }

    /**
     * Labels Play as recent play at 13 dp while PlayerController holds a playlist, and as plain
     * play at 16 dp otherwise. It returns early when the view is not bound yet.
     */
    public final void updatePlayHint() {
        if (this.binding == null) {
            return;
        }
        ArrayList currentPlaylist = PlayerController.getPlaylist();
        if (currentPlaylist != null && !currentPlaylist.isEmpty()) {
            this.binding.playButton.setText(R.string.button_recent_play);
            this.binding.playButton.setTextSize(1, 13.0f);
        } else {
            this.binding.playButton.setText(R.string.button_play);
            this.binding.playButton.setTextSize(1, 16.0f);
        }
    }

    public final void updateSelectButton() {
        if (this.adapter == null) {
            return;
        }
        // When the adapter reports every row selected, the button shows Deselect in black on one
        // background; otherwise it shows Select all in orange on the other.
        if (this.adapter.isAllSelected()) {
            this.binding.selectAllButton.setBackgroundResource(R.drawable.item_select_btn_bk);
            this.binding.selectAllText.setText(R.string.button_deselect);
            this.binding.selectAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
        } else {
            this.binding.selectAllButton.setBackgroundResource(R.drawable.item_select_btn_bk_in);
            this.binding.selectAllText.setText(R.string.button_select_all);
            this.binding.selectAllText.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_orange));
        }
    }
}
