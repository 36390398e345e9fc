/*
 * Finishes the subtitle loading bar. Each run moves progress linearly from startPercent to 100
 * over duration milliseconds, reposts itself about every 16 ms, and dismisses the dialog once the
 * time is up.
 */
package com.dalletia.easydown.common;

class SubtitleFinishRunnable implements Runnable {
    public final SubtitleLoadingDialog dialog;
    
    public final long startTime;
    
    public final long duration;
    
    public final int startPercent;
    
    public SubtitleFinishRunnable(SubtitleLoadingDialog dialog, long startTime, long duration, int startPercent) {
      this.dialog = dialog;
      this.startTime = startTime;
      this.duration = duration;
      this.startPercent = startPercent;
    }
    
    @Override
    public final void run() {
      float t = (float)(System.currentTimeMillis() - startTime) / (float)duration;
      if (t > 1.0F)
        t = 1.0F; 
      // With startPercent 60 and duration 400, a run 200 ms in gives t = 0.5 and 60 + round(40 ×
      // 0.5) = 80.
      int percent = startPercent + Math.round((100 - startPercent) * t);
      dialog.progress = percent;
      dialog.progressBar.setProgress(percent);
      if (t < 1.0F) {
        dialog.handler.postDelayed(this, 16L);
      } else {
        dialog.dismissAllowingStateLoss();
      } 
    }
  }
