/*
 * Reacts to a request to start downloading a set of shared items. isSkipped reports the flag given
 * at construction, and onStartWithCallbacks asks the user through a CustomDialog whose buttons go
 * to a SharedDownloadConfirmListener holding the callbacks. onDownloadDismissed removes the items
 * and switches the parent tab, the same clean-up the confirm path does, and onDownloadBlocked does
 * nothing.
 */
package com.dalletia.easydown.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalletia.easydown.R;
import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.CustomDialog;
import com.dalletia.easydown.room.SharedMeta;

import java.util.ArrayList;

class SharedDownloadListener implements Common.DownloadStartListener {
    /**
     * The same list object is read by SharedDownloadConfirmListener and handed to
     * SharedFragment.removeItems.
     */
    public final ArrayList<SharedMeta> items;
    public final SharedFragment fragment;
    public final boolean isSkip;

    public SharedDownloadListener(SharedFragment fragment, boolean isSkip, SharedMeta meta,
            ArrayList<SharedMeta> items) {
        this.fragment = fragment;
        this.isSkip = isSkip;
        this.items = items;
    }

    @Override
    public final boolean isSkipped() {
        return this.isSkip;
    }

    @Override
    public final void onDownloadBlocked() {
    }

    @Override
    public final void onStartWithCallbacks(final String url, final String referer, final Runnable extractCallback, final Runnable videoItemCallback) {
        // A detached fragment gets no dialog, and requireActivity below would throw without an
        // activity.
        if (!this.fragment.isAdded()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(this.fragment.requireActivity());
        dialog.show();
        dialog.binding.titleText.setVisibility(View.GONE);
        dialog.setMessageText(this.fragment.getString(R.string.website_ask_download));
        dialog.setMessageTextSize(14.0f);
        dialog.setLeftButtonText(this.fragment.getString(R.string.action_cancel));
        dialog.setLeftButtonTextColorDefault();
        dialog.setRightButtonText(this.fragment.getString(R.string.action_ok));
        dialog.setRightButtonBackground(R.drawable.bg_dialog_button_enabled);
        dialog.setRightButtonTextColor(R.color.white);
        dialog.setRightButtonEnabled(true);
        // The argument order differs from this method's: the video item callback comes first, then
        // the extract callback, then url and referer.
        dialog.setClickListener(new SharedDownloadConfirmListener(this, videoItemCallback, extractCallback, url, referer));
        dialog.showDialog();
    }

    @Override
    public final void onDownloadDismissed() {
        ArrayList<SharedMeta> selected = this.items;
        SharedFragment fragment = this.fragment;
        SharedFragment.removeItems(fragment, selected);
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof EzDownDownloadFragment) {
            ((EzDownDownloadFragment) parent).selectSecondTab();
        }
    }
}
