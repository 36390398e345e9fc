/*
 * One tick of the slow random climb of the loading bar toward 80%; each tick reschedules itself
 * 150 to 449 ms later.
 */
package com.dalletia.easydown.common;

import java.util.Random;

class SubtitleProgressRunnable implements Runnable {
    public final SubtitleLoadingDialog dialog;
    
    public SubtitleProgressRunnable(SubtitleLoadingDialog dialog) {
      this.dialog = dialog;
    }
    
    @Override
    public final void run() {
      SubtitleLoadingDialog dialog = this.dialog;
      Random random = dialog.random;
      // Returning here without reposting ends the loop.
      if (dialog.paused || dialog.animating)
        return; 
      long elapsed = System.currentTimeMillis() - dialog.startTime;
      if (dialog.fastForward) {
        if (!dialog.animating) {
          dialog.animating = true;
          int startPercent = dialog.progress;
          long startTime = System.currentTimeMillis();
          long duration = 400L;
          dialog.handler.post(new SubtitleFinishRunnable(dialog, startTime, duration, startPercent));
        } 
        return;
      } 
      // 15 s after startTime, the bar is pinned at 80 and the loop stops.
      if (elapsed >= 15000L) {
        dialog.progress = 80;
        dialog.progressBar.setProgress(80);
        return;
      } 
      int remaining = 80 - dialog.progress;
      // Steps grow with the distance left. At 30, remaining is 50 and the step is 1 to 10. At 79,
      // max(1, 0) makes the step exactly 1, and min keeps the result at 80.
      int step = Math.min(80, dialog.progress + (random.nextInt(Math.max(1, remaining / 5)) + 1));
      dialog.progress = step;
      dialog.progressBar.setProgress(step);
      dialog.handler.postDelayed(this, (random.nextInt(300) + 150));
    }
  }
