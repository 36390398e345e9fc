/*
 * Resizes the video area of a DownloadedVideoPlayerActivity in portrait. It stores the result of
 * computeVideoHeight as expandedHeight and picks either that height or a 16:9 height from the root
 * width. It applies the chosen height through setVideoHeight and to the container's layout params,
 * then posts DownloadedPlayerTask action 10.
 */
package com.dalletia.easydown.activity;

import android.view.ViewGroup;

public final class VideoLayoutRunnable implements Runnable {

    public final DownloadedVideoPlayerActivity activity;
    public final int widthHint;
    public final int heightHint;

    public VideoLayoutRunnable(DownloadedVideoPlayerActivity dvpActivity, int widthHint, int heightHint) {
        this.activity = dvpActivity;
        this.widthHint = widthHint;
        this.heightHint = heightHint;
    }

    @Override
    public final void run() {
        DownloadedVideoPlayerActivity downloadedVideoPlayerActivity = this.activity;
        int i5 = downloadedVideoPlayerActivity.binding.videoContainer.getLayoutParams().height;
        int i6 = downloadedVideoPlayerActivity.binding.playerView.getLayoutParams().height;
        downloadedVideoPlayerActivity.binding.playerView.getMeasuredHeight();
        downloadedVideoPlayerActivity.binding.videoContainer.getMeasuredHeight();
        // Nothing happens in picture-in-picture, and orientation 2 (ORIENTATION_LANDSCAPE) returns
        // before any height is changed.
        if (!DownloadedVideoPlayerActivity.inPictureInPicture) {
            if (downloadedVideoPlayerActivity.getResources().getConfiguration().orientation == 2) {
                downloadedVideoPlayerActivity.binding.root.getWidth();
                return;
            }
            int iComputeVideoHeight = downloadedVideoPlayerActivity.computeVideoHeight(this.widthHint, this.heightHint);
            downloadedVideoPlayerActivity.expandedHeight = iComputeVideoHeight;
            // This is a 16:9 height taken from the root width, using integer division: 1080 px
            // gives 9720 / 16 = 607. It is used only when restoreFullHeightFlag is set.
            int width = (downloadedVideoPlayerActivity.binding.root.getWidth() * 9) / 16;
            // Despite its name, width holds a height: the computed one unless
            // restoreFullHeightFlag is set.
            if (!downloadedVideoPlayerActivity.restoreFullHeightFlag) {
                width = iComputeVideoHeight;
            }
            downloadedVideoPlayerActivity.setVideoHeight(width);
            // Audio-only playback leaves the container height alone. Otherwise the layout params
            // are set only when the height actually changes, which avoids a needless relayout.
            if (!downloadedVideoPlayerActivity.audioOnly) {
                ViewGroup.LayoutParams layoutParams = downloadedVideoPlayerActivity.binding.videoContainer.getLayoutParams();
                if (layoutParams.height != width) {
                    layoutParams.height = width;
                    downloadedVideoPlayerActivity.binding.videoContainer.setLayoutParams(layoutParams);
                }
            }
            // DownloadedPlayerTask 10 is posted on root, so it runs after this pass, once the new
            // height has already been requested.
            downloadedVideoPlayerActivity.binding.root.post(new DownloadedPlayerTask(downloadedVideoPlayerActivity, 10));
        }
    }
}
