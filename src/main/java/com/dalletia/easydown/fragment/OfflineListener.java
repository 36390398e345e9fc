/*
 * Gathers the callbacks of the offline downloads screen into one object bound to an
 * OfflineSecondFragment. A successful activity result opens the downloaded-video player. Item
 * clicks toggle selection and, depending on how many items are selected, close the sheet, show the
 * single-item actions or open a bulk action sheet. A title change is either sent to the server or
 * applied locally by renaming files and then updating the database on a new thread. Every handler
 * reads and writes state on the owner fragment, such as its adapters and loading flag.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletia.easydown.R;
import com.dalletia.easydown.activity.DownloadedVideoPlayerActivity;
import com.dalletia.easydown.adapter.DownloadAdapter;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomToast;
import com.dalletia.easydown.common.DownloadingActionBottomSheetDialog;
import com.dalletia.easydown.common.InfoBottomSheetDialog;
import com.dalletia.easydown.common.PlayDownloadSessionManager;
import com.dalletia.easydown.common.UrlSnifferLoadingDialog;
import com.dalletia.easydown.model.DownloadItem;
import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.retrofit.ApiManager;

import java.util.HashMap;

public final class OfflineListener implements InfoBottomSheetDialog.OnTitleChangeListener, DownloadAdapter.OnItemClickListener, PlayDownloadSessionManager.OnSessionCompleteListener, ActivityResultCallback, UrlSnifferLoadingDialog.OnCancelListener {
    public final OfflineSecondFragment owner;

    public OfflineListener(OfflineSecondFragment offlineSecondFragment) {
        this.owner = offlineSecondFragment;
    }

    public void onActivityResult(Object result) {
        OfflineSecondFragment offlineSecondFragment = this.owner;
        // -1 is Activity.RESULT_OK; any other result, including a cancel, opens nothing.
        if (((ActivityResult) result).getResultCode() == -1) {
            offlineSecondFragment.startActivity(new Intent(offlineSecondFragment.requireContext(), DownloadedVideoPlayerActivity.class));
        }
    }

    public void onItemClick(DownloadItem item, int position) {
        // The selection flag is flipped on the item itself before the count is read, so the count
        // below already includes this click.
        item.isSelected = !item.isSelected;
        OfflineSecondFragment offlineSecondFragment = this.owner;
        offlineSecondFragment.adapter.notifyItemChanged(position);
        offlineSecondFragment.updateDownloadStates();
        int selectedCount = offlineSecondFragment.adapter.getSelectedCount();
        // For example, selecting a second item raises the count from 1 to 2, which closes the
        // single-item sheet and opens the bulk sheet.
        if (selectedCount == 0) {
            offlineSecondFragment.dismissDownloadingSheet();
        } else if (selectedCount == 1) {
            // The position is looked up again in the adapter list, because when a click drops the
            // count from 2 to 1 the item still selected is not the one just clicked.
            DownloadItem updatedItem = offlineSecondFragment.adapter.getSelectedItems().get(0);
            offlineSecondFragment.showDownloadingActions(updatedItem, offlineSecondFragment.adapter.items.indexOf(updatedItem));
        } else if (offlineSecondFragment.isAdded()) {
            // Several items selected: show the bulk action sheet
            offlineSecondFragment.dismissDownloadingSheet();
            DownloadingActionBottomSheetDialog dialog = new DownloadingActionBottomSheetDialog(offlineSecondFragment.requireContext(), new SelectedDownloadsActionListener(offlineSecondFragment));
            dialog.show(offlineSecondFragment.getChildFragmentManager(), "downloadingActionSheet");
            dialog.getLifecycle().addObserver(new SelectedDownloadsSheetObserver(offlineSecondFragment));
        }
    }

    public void OnTitleChange(DownloadedItem item, String newTitle) {
        OfflineSecondFragment offlineSecondFragment = this.owner;
        if (offlineSecondFragment.isAdded()) {
            // While the list is loading, renames are refused with a toast.
            if (offlineSecondFragment.loading) {
                CustomToast.showToastRes(offlineSecondFragment.getActivity(), R.string.offline_rename_loading);
            } else {
                boolean isNonMember;
                // Any login state other than 2 takes the server path; only state 2 renames files
                // on the device.
                if (Common.getLoginState(offlineSecondFragment.requireContext()) != 2) {
                    isNonMember = true;
                } else {
                    isNonMember = false;
                }
                String videoId = item.videoId;
                if (isNonMember) {
                    ApiManager apiManager = new ApiManager(offlineSecondFragment.requireContext());
                    HashMap params = new HashMap();
                    params.put("download_id", item.mo_download_id);
                    params.put("title", newTitle);
                    // Returns at once. TitleRenameCallback receives the item and the new title and
                    // handles the server's answer.
                    apiManager.sendPatch("https://api.service.example/v2/ezdown/downloads", params, new TitleRenameCallback(offlineSecondFragment, item, newTitle));
                    return;
                }
                // The files must be renamed before the in-memory title changes, so a failed rename
                // leaves both the item and the database untouched.
                if (offlineSecondFragment.renameFilesForItem(item, newTitle)) {
                    // The old title is captured before it is overwritten, because MetaUpdateTask
                    // needs both names.
                    String oldTitle = item.title;
                    item.title = newTitle;
                    RecyclerView.Adapter adapter = offlineSecondFragment.groupedAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Context context = offlineSecondFragment.requireContext();
                    // The database write runs on its own thread, so the list may show the new
                    // title before it is stored.
                    new Thread(new MetaUpdateTask(context, item, oldTitle, newTitle, 0)).start();
                } else if (offlineSecondFragment.isAdded()) {
                    CustomToast.showToastRes(offlineSecondFragment.getActivity(), R.string.menu_rename_fail);
                }
            }
        }
    }
}
