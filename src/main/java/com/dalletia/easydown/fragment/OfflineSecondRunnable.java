/*
 * Runs deferred layout and list work for the offline fragment, chosen by type. Types 0, 1 and 6 or
 * higher schedule a layout update, and type 2 closes out a failure dialog and shows the next
 * queued failure batch. Type 3 measures how far down the list may start and applies that margin,
 * type 4 hides the hint, and type 5 reloads the remote list with the current sort label.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;

import java.util.List;

public final class OfflineSecondRunnable implements Runnable {

    public final int type;

    public final OfflineSecondFragment fragment;

    public OfflineSecondRunnable(OfflineSecondFragment offlineSecondFragment, int i) {
        this.type = i;
        this.fragment = offlineSecondFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                this.fragment.scheduleLayoutUpdate();
                break;
            case 1:
                this.fragment.scheduleLayoutUpdate();
                break;
            case 2:
                // Clearing the flag first lets the next batch be shown instead of queued;
                // remove(0) takes the oldest batch, so batches appear in arrival order.
                this.fragment.failureDialogShown = false;
                if (!this.fragment.resultBatches.isEmpty()) {
                    this.fragment.showRedownloadFailures((List) this.fragment.resultBatches.remove(0));
                }
                break;
            case 3:
                FragmentOfflineSecondBinding binding = this.fragment.binding;
                if (binding != null) {
                    // The limit is the toolbar bottom plus, when the downloading layout is
                    // visible, its height and top margin: 120 + 80 + 16 gives 216.
                    int bottom = this.fragment.binding.toolbarLayout.getBottom();
                    int height = 0;
                    if (this.fragment.binding.downloadingLayout.getVisibility() == View.VISIBLE) {
                        if (this.fragment.binding.downloadingLayout.getHeight() == 0) {
                            // Not measured yet: retry once the view has been laid out.
                            OfflineSecondRunnable retry = new OfflineSecondRunnable(this.fragment, 6);
                            binding.downloadingLayout.post(retry);
                            break;
                        } else {
                            // The cast requires the downloading layout to sit in a parent whose
                            // layout params carry margins.
                            height = this.fragment.binding.downloadingLayout.getHeight() + ((ViewGroup.MarginLayoutParams) this.fragment.binding.downloadingLayout.getLayoutParams()).topMargin;
                        }
                    }
                    int limit = bottom + height;
                    // Stored before the checks below, so the limit is updated even when the margin
                    // is left alone.
                    this.fragment.maxTopMargin = limit;
                    // While expanded or dirty, the current margin is kept; returning here ends run
                    // just as break would.
                    if (this.fragment.expanded || this.fragment.dirty) {
                        return;
                    }
                    ValueAnimator valueAnimator = this.fragment.animator;
                    // A running animation keeps control of the margin; the new limit is applied
                    // only when no animation is running.
                    if (valueAnimator == null || !valueAnimator.isRunning()) {
                        this.fragment.setTopMargin(limit);
                    }
                }
                break;
            case 4:
                if (this.fragment.isAdded()) {
                    FragmentOfflineSecondBinding hintBinding = this.fragment.binding;
                    if (hintBinding != null) {
                        // With no isAdded or binding, this step does nothing.
                        hintBinding.hintLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                break;
            case 5:
                if (this.fragment.isAdded()) {
                    FragmentOfflineSecondBinding sortBinding = this.fragment.binding;
                    if (sortBinding != null && sortBinding.sortText != null) {
                        // Reads the sort label when this runs, not when it was posted.
                        this.fragment.fetchRemoteList(this.fragment.binding.sortText.getText().toString());
                    }
                }
                break;
            default:
                this.fragment.scheduleLayoutUpdate();
                break;
        }
    }
}
