/*
 * When the slide-out animation of the playlist detail ends, hides the detail layout, shows the
 * folder layout and reloads the fragment's data so the folder view is current. The start and
 * repeat events do nothing.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.view.animation.Animation;

class DetailSlideOutListener implements Animation.AnimationListener {
    public final EzDownPlaylistFragment fragment;
    
    public DetailSlideOutListener(final EzDownPlaylistFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        this.fragment.binding.playlistDetailLayout.setVisibility(View.GONE);
        this.fragment.binding.playlistFolderLayout.setVisibility(View.VISIBLE);
        this.fragment.loadData();
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
