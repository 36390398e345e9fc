/*
 * Holds a stop-downloading confirmation's two delete flags and its binding; updateConfirmButton
 * enables the confirm button only while at least one flag is set.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;

import com.dalletia.easydown.databinding.DownloadingStopDialogBinding;

public class DownloadingStopDialog {

    public DownloadingStopDialogBinding binding;
    public Dialog dialog;
    public boolean deleteFiles = false;
    public boolean deleteRecords = false;

    public final void updateConfirmButton() {
        boolean isEnabled = deleteFiles || deleteRecords;
        binding.confirmButton.setEnabled(isEnabled);
    }

    public interface OnDialogClickListener {
        void onConfirm(boolean deleteFiles, boolean deleteRecords);
    }
}
