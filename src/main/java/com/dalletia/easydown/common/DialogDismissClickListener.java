/*
 * Routes a click on an action code to close one of several dialogs, casting target to the type
 * that code expects. Some branches do work before closing: they report a radio selection to a
 * listener, cancel a pending handler callback, tear down a web view, or stop a URL sniffer and
 * switch its fragment to an error state. If the target's runtime type does not match the action
 * code, the click throws ClassCastException.
 */
package com.dalletia.easydown.common;

import android.app.Dialog;
import android.view.View;

import com.dalletia.easydown.databinding.DialogTermsWebviewBinding;
import com.dalletia.easydown.fragment.OfflineListener;
import com.dalletia.easydown.fragment.OfflineSecondFragment;

import java.util.Set;

public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Branch codes: 0 is a plain Dialog, 1 the index sort sheet, 2 the value sort sheet, 3 the
     * subtitle loader, 4 the terms web view, 5 the trash sheet, 6 the URL sniffer loader, and any
     * other value the version info dialog.
     */
    public final int action;
    public final Object target;

    public DialogDismissClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Dialog dialog = (Dialog) this.target;
                Set set = Common.inProgressIds;
                dialog.dismiss();
                break;
            }
            case 1: {
                SharedSortBottomSheetDialog sharedSortBottomSheetDialog = (SharedSortBottomSheetDialog) this.target;
                int selectedIndex = sharedSortBottomSheetDialog.radioGroup.getSelectedIndex();
                SharedSortBottomSheetDialog.OnResultListener onResultListener = sharedSortBottomSheetDialog.listener;
                // The listener is optional; the sheet still dismisses when none is set, and the
                // selection is then dropped.
                if (onResultListener != null) {
                    onResultListener.onIndexSelected(selectedIndex);
                }
                sharedSortBottomSheetDialog.dismiss();
                break;
            }
            case 2: {
                SortBottomSheetDialog sortBottomSheetDialog = (SortBottomSheetDialog) this.target;
                String selectedValue = sortBottomSheetDialog.radioGroup.getSelectedValue();
                SortBottomSheetDialog.OnResultListener onResultListener = sortBottomSheetDialog.listener;
                if (onResultListener != null) {
                    onResultListener.onValueSelected(selectedValue);
                }
                sortBottomSheetDialog.dismiss();
                break;
            }
            case 3: {
                SubtitleLoadingDialog subtitleLoadingDialog = (SubtitleLoadingDialog) this.target;
                // The pending tick is removed from the handler and the field is cleared, so no
                // queued tick runs after the dialog goes away. dismissAllowingStateLoss avoids an
                // exception when state has already been saved.
                subtitleLoadingDialog.paused = true;
                Runnable runnable = subtitleLoadingDialog.tickRunnable;
                if (runnable != null) {
                    subtitleLoadingDialog.handler.removeCallbacks(runnable);
                    subtitleLoadingDialog.tickRunnable = null;
                }
                subtitleLoadingDialog.dismissAllowingStateLoss();
                break;
            }
            case 4: {
                TermsWebViewDialog termsWebViewDialog = (TermsWebViewDialog) this.target;
                try {
                    Dialog dialog = termsWebViewDialog.dialog;
                    // The web view is stopped and destroyed only while the dialog is showing, so a
                    // second click after dismissal finds isShowing false and does nothing. Any
                    // exception is printed and swallowed, so the click never crashes.
                    if (dialog != null && dialog.isShowing()) {
                        DialogTermsWebviewBinding dialogTermsWebviewBinding = termsWebViewDialog.binding;
                        if (dialogTermsWebviewBinding != null && dialogTermsWebviewBinding.webView != null) {
                            termsWebViewDialog.binding.webView.stopLoading();
                            termsWebViewDialog.binding.webView.destroy();
                        }
                        termsWebViewDialog.dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                ((TrashBottomSheetDialog) this.target).dismiss();
                break;
            }
            case 6: {
                UrlSnifferLoadingDialog urlSnifferLoadingDialog = (UrlSnifferLoadingDialog) this.target;
                // Steps run in this order: mark the dialog cancelled, drop its progress callback,
                // stop and release the owning fragment's sniffer, show that fragment's error
                // state, then close the dialog. Without a callback, only the dialog-side steps
                // run.
                urlSnifferLoadingDialog.cancelled = true;
                Runnable runnable = urlSnifferLoadingDialog.progressRunnable;
                if (runnable != null) {
                    urlSnifferLoadingDialog.handler.removeCallbacks(runnable);
                    urlSnifferLoadingDialog.progressRunnable = null;
                }
                OfflineListener offlineListener = urlSnifferLoadingDialog.callback;
                if (offlineListener != null) {
                    OfflineSecondFragment offlineSecondFragment = offlineListener.owner;
                    VideoUrlSniffer videoUrlSniffer = offlineSecondFragment.urlSniffer;
                    if (videoUrlSniffer != null) {
                        videoUrlSniffer.stopped = true;
                        videoUrlSniffer.release();
                    }
                    offlineSecondFragment.showErrorState();
                }
                urlSnifferLoadingDialog.dismissAllowingStateLoss();
                break;
            }
            default: {
                ((VersionInfoDialog) this.target).dialog.dismiss();
                break;
            }
        }
    }
}
