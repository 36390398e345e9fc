/*
 * Routes clicks from two fragments by action. Action 0 serves the bottom bar of
 * OfflineFirstFragment: stop or delete selected downloads, stop only the running ones, or play the
 * stopped ones, each after a confirmation dialog. Action 1 toggles select-all in the same
 * fragment, and any other action opens the version dialog of VersionInfoFragment or falls back to
 * the store. Each branch reads the current selection from the fragment's DownloadAdapter at click
 * time. The work itself is left to listener objects handed to the dialogs.
 */
package com.dalletia.easydown.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.dalletia.easydown.R;
import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.common.DownloadingStop1Dialog;
import com.dalletia.easydown.common.DownloadingStopDialog;
import com.dalletia.easydown.common.VersionInfoDialog;
import com.dalletia.easydown.databinding.DownloadingStopDialogBinding;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.retrofit.response.AppConfigResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * 0 and 1 expect an OfflineFirstFragment, any other value a VersionInfoFragment; the cast in
     * onClick throws ClassCastException if the pairing is wrong.
     */
    public final int action;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final OfflineFirstFragment offlineFirstFragment = (OfflineFirstFragment) fragment;
                int id = view.getId();
                if (id == R.id.btn_bottom_1) {
                    // Classifies the selection by isStopped. A mixed selection gets the two-option
                    // dialog built below, and a uniform one gets a simple confirm whose message
                    // matches its state.
                    final ArrayList selectedItems = offlineFirstFragment.adapter.getSelectedItems();
                    boolean hasRunning = false;
                    boolean hasStopped = false;
                    for (Object selectedItem : selectedItems) {
                        if (((DownloadItem) selectedItem).isStopped) {
                            hasStopped = true;
                        } else {
                            hasRunning = true;
                        }
                    }
                    // Taken unless both flags are set. An empty selection leaves both false and so
                    // gets the paused message. Example: two running items give hasRunning true and
                    // hasStopped false, hence the running message.
                    if (!hasRunning || !hasStopped) {
                        if (hasRunning) {
                            offlineFirstFragment.showStopDownloadDialog(R.string.msg_stop_confirm_running, selectedItems);
                            return;
                        } else {
                            offlineFirstFragment.showStopDownloadDialog(R.string.msg_stop_confirm_paused, selectedItems);
                            return;
                        }
                    }
                    // Mixed selection: the stop dialog is assembled here by hand, so each view it
                    // needs is looked up and bound in this method.
                    FragmentActivity activity = offlineFirstFragment.requireActivity();
                    DeleteCheckedListener deleteCheckedListener = new DeleteCheckedListener(offlineFirstFragment, selectedItems);
                    DownloadingStopDialog downloadingStopDialog = new DownloadingStopDialog();
                    // Both options start off; delete-files is switched on only after the views and
                    // listeners exist.
                    downloadingStopDialog.deleteFiles = false;
                    downloadingStopDialog.deleteRecords = false;
                    Dialog dialog = new Dialog(activity);
                    downloadingStopDialog.dialog = dialog;
                    // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
                    dialog.requestWindowFeature(1);
                    View root = dialog.getLayoutInflater().inflate(R.layout.downloading_stop_dialog, null, false);
                    // Each required view is looked up in turn; the first missing one is reported below
                    int missingId = R.id.left_button;
                    TextView cancelButton = (TextView) ViewBindings.findChildViewById(root, R.id.left_button);
                    if (cancelButton != null) {
                        missingId = R.id.right_button;
                        TextView confirmButton = (TextView) ViewBindings.findChildViewById(root, R.id.right_button);
                        if (confirmButton != null) {
                            missingId = R.id.second_option_icon;
                            ImageView secondOptionIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.second_option_icon);
                            if (secondOptionIcon != null) {
                                missingId = R.id.first_option_icon;
                                ImageView firstOptionIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.first_option_icon);
                                if (firstOptionIcon != null) {
                                    missingId = R.id.version_name_view;
                                    // version_name_view is only checked for presence; it is not
                                    // passed to the binding.
                                    if ((TextView) ViewBindings.findChildViewById(root, R.id.version_name_view) != null) {
                                        missingId = R.id.message_text;
                                        TextView messageText = (TextView) ViewBindings.findChildViewById(root, R.id.message_text);
                                        if (messageText != null) {
                                            missingId = R.id.second_option_text;
                                            TextView secondOptionText = (TextView) ViewBindings.findChildViewById(root, R.id.second_option_text);
                                            if (secondOptionText != null) {
                                                missingId = R.id.first_option_text;
                                                TextView firstOptionText = (TextView) ViewBindings.findChildViewById(root, R.id.first_option_text);
                                                if (firstOptionText != null) {
                                                    LinearLayout rootLayout = (LinearLayout) root;
                                                    // Reached only when all eight lookups succeeded; the
                                                    // root must be a LinearLayout or the cast throws.
                                                    downloadingStopDialog.binding = new DownloadingStopDialogBinding(rootLayout, cancelButton, confirmButton, secondOptionIcon, firstOptionIcon, messageText, secondOptionText, firstOptionText);
                                                    downloadingStopDialog.dialog.setContentView(rootLayout);
                                                    downloadingStopDialog.dialog.setCancelable(true);
                                                    if (downloadingStopDialog.dialog.getWindow() != null) {
                                                        // A transparent background lets the layout's own
                                                        // background show. The width is 320dp converted to
                                                        // pixels, and -2 is WRAP_CONTENT for the height.
                                                        downloadingStopDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                        downloadingStopDialog.dialog.getWindow().setLayout((int) Common.dpToPx(activity, 320.0f), -2);
                                                    }
                                                    // Confirm starts disabled with the disabled
                                                    // drawable; updateConfirmButton below recomputes it
                                                    // from the option flags.
                                                    downloadingStopDialog.binding.confirmButton.setBackgroundResource(R.drawable.btn_confirm_disabled);
                                                    downloadingStopDialog.binding.confirmButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                                    downloadingStopDialog.binding.confirmButton.setEnabled(false);
                                                    // Index 0 toggles delete-files and index 1 toggles
                                                    // delete-records. Each listener is attached to both
                                                    // its check view and its text, so tapping either
                                                    // flips the same flag.
                                                    com.dalletia.easydown.common.StopDialogToggleListener deleteFilesToggle = new com.dalletia.easydown.common.StopDialogToggleListener(downloadingStopDialog, 0);
                                                    downloadingStopDialog.binding.deleteFilesCheck.setOnClickListener(deleteFilesToggle);
                                                    downloadingStopDialog.binding.firstOptionText.setOnClickListener(deleteFilesToggle);
                                                    com.dalletia.easydown.common.StopDialogToggleListener deleteRecordsToggle = new com.dalletia.easydown.common.StopDialogToggleListener(downloadingStopDialog, 1);
                                                    downloadingStopDialog.binding.deleteRecordsCheck.setOnClickListener(deleteRecordsToggle);
                                                    downloadingStopDialog.binding.secondOptionText.setOnClickListener(deleteRecordsToggle);
                                                    // Preselects delete-files in both the flag and the
                                                    // check view, then refreshes the confirm button so
                                                    // its state matches.
                                                    downloadingStopDialog.deleteFiles = true;
                                                    downloadingStopDialog.binding.deleteFilesCheck.setSelected(true);
                                                    downloadingStopDialog.updateConfirmButton();
                                                    // The message embeds the number of selected items,
                                                    // counting running and stopped ones alike.
                                                    downloadingStopDialog.binding.messageText.setText(activity.getString(R.string.msg_stop_file_delete_confirm, selectedItems.size()));
                                                    // Here index 0 is cancel and 1 is confirm. Both
                                                    // listeners carry the DeleteCheckedListener built
                                                    // for the selected items.
                                                    com.dalletia.easydown.common.StopDialogButtonListener cancelButtonListener = new com.dalletia.easydown.common.StopDialogButtonListener(downloadingStopDialog, deleteCheckedListener, 0);
                                                    downloadingStopDialog.binding.cancelButton.setOnClickListener(cancelButtonListener);
                                                    downloadingStopDialog.binding.confirmButton.setOnClickListener(new com.dalletia.easydown.common.StopDialogButtonListener(downloadingStopDialog, deleteCheckedListener, 1));
                                                    // Showing a dialog on a finishing or destroyed
                                                    // activity fails with a window-token error, so the
                                                    // dialog is skipped in that case.
                                                    if (activity.isFinishing() || activity.isDestroyed()) {
                                                        return;
                                                    }
                                                    // Any failure while showing is printed and
                                                    // swallowed, so the click does not crash the
                                                    // fragment.
                                                    try {
                                                        downloadingStopDialog.dialog.show();
                                                        return;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached when a lookup returned null. missingId then holds that view's id, so
                    // the message names its resource.
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
                }
                if (id == R.id.btn_bottom_2) {
                    // Stop-only path: counts the selected items that are still running and ignores
                    // stopped ones.
                    final ArrayList selectedItems = offlineFirstFragment.adapter.getSelectedItems();
                    Iterator selectedIterator = selectedItems.iterator();
                    int runningCount = 0;
                    while (selectedIterator.hasNext()) {
                        if (!((DownloadItem) selectedIterator.next()).isStopped) {
                            runningCount++;
                        }
                    }
                    // Example: three selected items with one stopped give runningCount 2, and the
                    // message is formatted with 2. With no running items nothing is shown.
                    if (runningCount > 0) {
                        FragmentActivity activity = offlineFirstFragment.requireActivity();
                        StopSelectedListener stopSelectedListener = new StopSelectedListener(offlineFirstFragment, selectedItems);
                        DownloadingStop1Dialog downloadingStop1Dialog = new DownloadingStop1Dialog(activity);
                        downloadingStop1Dialog.showDialog();
                        downloadingStop1Dialog.binding.messageText.setText(activity.getString(R.string.msg_stop_confirm_mixed_full, runningCount));
                        // In this dialog index 0 marks confirm and 1 marks cancel, the reverse of
                        // the stop dialog above. StopSelectedListener receives the whole
                        // selection.
                        downloadingStop1Dialog.binding.confirmButton.setOnClickListener(new com.dalletia.easydown.common.DownloadingStopClickListener(downloadingStop1Dialog, stopSelectedListener, 0));
                        downloadingStop1Dialog.binding.cancelButton.setOnClickListener(new com.dalletia.easydown.common.DownloadingStopClickListener(downloadingStop1Dialog, stopSelectedListener, 1));
                        downloadingStop1Dialog.showDialogSafely();
                        return;
                    }
                    return;
                }
                if (id == R.id.btn_bottom_3) {
                    // Play path: keeps only the stopped items from the selection.
                    ArrayList selectedItems = offlineFirstFragment.adapter.getSelectedItems();
                    ArrayList stoppedItems = new ArrayList();
                    Iterator selectedIterator = selectedItems.iterator();
                    while (selectedIterator.hasNext()) {
                        DownloadItem downloadItem = (DownloadItem) selectedIterator.next();
                        if (downloadItem.isStopped) {
                            stoppedItems.add(downloadItem);
                        }
                    }
                    if (!stoppedItems.isEmpty()) {
                        long totalSize = 0;
                        Iterator stoppedIterator = stoppedItems.iterator();
                        while (stoppedIterator.hasNext()) {
                            totalSize += ((DownloadItem) stoppedIterator.next()).fileSize;
                        }
                        int size = stoppedItems.size();
                        // Example: three stopped items give a title formatted with 3 and a first
                        // message line with 3; the second line is the stream warning.
                        String title = offlineFirstFragment.getString(R.string.msg_play_check_size, size);
                        StringBuilder sb = new StringBuilder();
                        sb.append(String.format("• 다운로드 필요 항목: %d개", size));
                        sb.append("\n");
                        sb.append(offlineFirstFragment.getString(R.string.msg_warning_stream));
                        String message = sb.toString();
                        // Connectivity is read once when the dialog is built, so the button state
                        // does not follow network changes while it is open.
                        boolean online = Common.isOnline(offlineFirstFragment.requireContext());
                        FragmentActivity activity = offlineFirstFragment.requireActivity();
                        CustomDialog customDialog = new CustomDialog(activity);
                        customDialog.show();
                        customDialog.setTitleText(title);
                        customDialog.setMessageText(message);
                        customDialog.binding.messageText.setTextColor(Color.parseColor("#8b8b8b"));
                        customDialog.setMessageTextSize(16.0f);
                        customDialog.setTitleTextSizeDefault();
                        // 8388611 is Gravity.START, aligning the multi-line message to the leading
                        // edge.
                        customDialog.binding.messageText.setGravity(8388611);
                        customDialog.setLeftButtonText(offlineFirstFragment.getString(R.string.cancel));
                        customDialog.setRightButtonText(offlineFirstFragment.getString(R.string.btn_play_all));
                        // Offline, the play-all button gets the disabled drawable, grey text and
                        // is disabled; online it gets the enabled style.
                        customDialog.setRightButtonBackground(online ? R.drawable.btn_confirm_enabled : R.drawable.bg_dialog_button_disabled);
                        customDialog.setRightButtonTextColor(online ? R.color.text_color : R.color.gray);
                        customDialog.setRightButtonEnabled(online);
                        // ResumeSelectedListener receives only the stopped items, not the full
                        // selection.
                        customDialog.setClickListener(new ResumeSelectedListener(offlineFirstFragment, stoppedItems));
                        customDialog.showDialog();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                OfflineFirstFragment offlineFragment = (OfflineFirstFragment) fragment;
                // Toggles select-all: a full selection is cleared, and anything less selects every
                // item.
                if (offlineFragment.adapter.isAllSelected()) {
                    offlineFragment.adapter.clearSelection();
                } else {
                    DownloadAdapter downloadAdapter = offlineFragment.adapter;
                    Iterator itemIterator = downloadAdapter.items.iterator();
                    // Sets the flag directly on every item, then notifies the adapter once and
                    // calls refreshFragment.
                    while (itemIterator.hasNext()) {
                        ((DownloadItem) itemIterator.next()).isSelected = true;
                    }
                    downloadAdapter.notifyDataSetChanged();
                    downloadAdapter.refreshFragment();
                }
                // Runs after either branch so the toggle control matches the new selection.
                offlineFragment.updateToggleState();
                return;
            default:
                VersionInfoFragment versionInfoFragment = (VersionInfoFragment) fragment;
                AppConfigResponse appConfigResponse = versionInfoFragment.appConfig;
                // Without update info in the app config, no dialog is shown and the store opens
                // directly.
                if (appConfigResponse == null || appConfigResponse.data == null || appConfigResponse.data.update == null) {
                    versionInfoFragment.openStore();
                    return;
                }
                AppConfigResponse.UpdateInfo updateInfo = appConfigResponse.data.update;
                String updateType = updateInfo.type;
                String latestVersion = updateInfo.latest_version;
                List<AppConfigResponse.HistoryItem> history = appConfigResponse.data.history;
                String releaseNotes = "";
                // The first history entry whose version equals latest_version supplies the release
                // notes. If history is null, latest_version is null or nothing matches, the notes
                // stay empty. Example: latest_version X with entries for W and X yields the notes
                // of the X entry.
                if (history != null) {
                    Iterator<AppConfigResponse.HistoryItem> historyIterator = history.iterator();
                    while (historyIterator.hasNext()) {
                        AppConfigResponse.HistoryItem historyItem = historyIterator.next();
                        if (latestVersion != null && latestVersion.equals(historyItem.version)) {
                            releaseNotes = historyItem.release_content;
                            break;
                        }
                    }
                }
                Context context = versionInfoFragment.requireContext();
                final VersionInfoDialog versionInfoDialog = new VersionInfoDialog(context);
                versionInfoDialog.initViews();
                versionInfoDialog.setVersionInfo(latestVersion, releaseNotes, updateType, false);
                versionInfoDialog.setListeners(new VersionUpdateDialogListener(versionInfoFragment));
                versionInfoDialog.show();
                return;
        }
    }
}
