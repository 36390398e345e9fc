package com.dalletia.easydown.fragment;

import android.view.View;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dalletia.easydown.databinding.FragmentOfflineSecondBinding;

import java.util.List;

/**
 * Posted to run one fragment step later. The int code picks the step: 0, 1 and any code not listed
 * below schedule a layout update; 2 to 5 are handled below.
 */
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
                OfflineSecondFragment offlineSecondFragment = this.fragment;
                offlineSecondFragment.scheduleLayoutUpdate();
                break;
            case 1:
                this.fragment.scheduleLayoutUpdate();
                break;
            case 2:
                // Clears the flag first, then shows only the oldest queued batch (remove(0), so
                // order is kept). With an empty queue the flag just stays false, so the next batch
                // is shown at once.
                OfflineSecondFragment offlineSecondFragment2 = this.fragment;
                offlineSecondFragment2.failureDialogShown = false;
                if (!offlineSecondFragment2.resultBatches.isEmpty()) {
                    offlineSecondFragment2.showRedownloadFailures((List) offlineSecondFragment2.resultBatches.remove(0));
                }
                break;
            case 3:
                OfflineSecondFragment offlineSecondFragment3 = this.fragment;
                FragmentOfflineSecondBinding fragmentOfflineSecondBinding = offlineSecondFragment3.binding;
                if (fragmentOfflineSecondBinding != null) {
                    // Limit = header bottom plus, when the filter row is visible (0 is
                    // View.VISIBLE), its height and top margin. For example, bottom 120, height 48
                    // and margin 8 give 176.
                    int bottom = offlineSecondFragment3.binding.toolbarLayout.getBottom();
                    int height = 0;
                    if (offlineSecondFragment3.binding.downloadingLayout.getVisibility() == View.VISIBLE) {
                        if (offlineSecondFragment3.binding.downloadingLayout.getHeight() == 0) {
                            // Not measured yet: retry once the view has been laid out.
                            OfflineSecondRunnable offlineSecondRunnable = new OfflineSecondRunnable(offlineSecondFragment3, 6);
                            // Code 6 falls into the default branch, so the retry goes through
                            // scheduleLayoutUpdate and does not rerun this branch directly.
                            fragmentOfflineSecondBinding.downloadingLayout.post(offlineSecondRunnable);
                            break;
                        } else {
                            height = offlineSecondFragment3.binding.downloadingLayout.getHeight() + ((ViewGroup.MarginLayoutParams) offlineSecondFragment3.binding.downloadingLayout.getLayoutParams()).topMargin;
                        }
                    }
                    int i = bottom + height;
                    offlineSecondFragment3.maxTopMargin = i;
                    // The limit is always stored. The margin is applied only when not expanded or
                    // dirty and no animation is running, so a running animation is not cut short.
                    if (offlineSecondFragment3.expanded || offlineSecondFragment3.dirty) {
                        return;
                    }
                    ValueAnimator valueAnimator = offlineSecondFragment3.animator;
                    if (valueAnimator == null || !valueAnimator.isRunning()) {
                        offlineSecondFragment3.setTopMargin(i);
                    }
                }
                break;
            case 4:
                OfflineSecondFragment offlineSecondFragment4 = this.fragment;
                if (offlineSecondFragment4.isAdded()) {
                    FragmentOfflineSecondBinding fragmentOfflineSecondBinding2 = offlineSecondFragment4.binding;
                    if (fragmentOfflineSecondBinding2 != null) {
                        // 8 is View.GONE. With no isAdded or binding, this step does nothing.
                        fragmentOfflineSecondBinding2.hintLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                break;
            case 5:
                OfflineSecondFragment offlineSecondFragment5 = this.fragment;
                if (offlineSecondFragment5.isAdded()) {
                    FragmentOfflineSecondBinding fragmentOfflineSecondBinding3 = offlineSecondFragment5.binding;
                    if (fragmentOfflineSecondBinding3 != null && fragmentOfflineSecondBinding3.sortText != null) {
                        // Reads the sort label when this runs, not when it was posted.
                        offlineSecondFragment5.fetchRemoteList(offlineSecondFragment5.binding.sortText.getText().toString());
                    }
                }
                break;
            default:
                this.fragment.scheduleLayoutUpdate();
                break;
        }
    }
}
