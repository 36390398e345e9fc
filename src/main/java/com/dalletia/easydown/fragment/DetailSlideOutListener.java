package com.dalletia.easydown.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * At the end of an animation, hides the video layout, shows the folder list again, and reloads the
 * data through loadData.
 */
class DetailSlideOutListener implements Animation.AnimationListener {
    public final EzDownPlaylistFragment this$0;
    
    public DetailSlideOutListener(final EzDownPlaylistFragment this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        this.this$0.binding.playlistDetailLayout.setVisibility(View.GONE);
        this.this$0.binding.playlistFolderLayout.setVisibility(View.VISIBLE);
        this.this$0.loadData();
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
