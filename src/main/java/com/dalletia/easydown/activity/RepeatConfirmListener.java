/*
 * Applies a confirmed repeat count to one playlist item in memory, refreshes that row, and saves
 * the count for every folder holding the video on a new thread through ActivityActionTask kind 3.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.common.RepeatSettingDialog;
import com.dalletia.easydown.model.DownloadedItem;

/** Tekrar sayısı kaydedilince bellek + DB güncelle, UI yenile. */
public final class RepeatConfirmListener implements RepeatSettingDialog.OnConfirmListener {
    public final DownloadedVideoPlayerActivity activity;
    public final int position;
    public final DownloadedItem item;

    public RepeatConfirmListener(DownloadedVideoPlayerActivity activity, int position, DownloadedItem item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onConfirm(int[] values) {
        DownloadedVideoPlayerActivity a = activity;
        item.repeatCount = values[0];
        // When the edited item is the one currently playing, playCount restarts at 0, so the new
        // count applies from the start.
        if (position == a.currentIndex) a.playCount = 0;
        a.playlistAdapter.notifyItemChanged(position);
        final DownloadedItem it = item;
        // values is passed on as is, and only values[0] is used when the database update runs.
        new Thread(new ActivityActionTask(a, it, values, 3)).start();
    }
}
