/*
 * Tab listener that, on each new selection, restores the download screen's header to its expanded
 * layout and resets the videos child's panel before swapping in the child fragment for the tab and
 * setting the matching header string. It reads and writes fields of the fragment given at
 * construction and calls its static switchFragment.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.R;

import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

/**
 * Maps the selected tab position to a child fragment and header text, resetting any collapse
 * first.
 */
class DownloadTabSelectedListener implements TabLayout.OnTabSelectedListener {
    /**
     * Host fragment that owns every view and child fragment touched here.
     */
    public final EzDownDownloadFragment fragment;

    public DownloadTabSelectedListener(EzDownDownloadFragment ezDownDownloadFragment) {
        this.fragment = ezDownDownloadFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        EzDownDownloadFragment ezDownDownloadFragment = this.fragment;
        // 탭 변경 시 헤더 확장 상태 초기화
        ezDownDownloadFragment.applyCollapseProgress(0f);
        if (ezDownDownloadFragment.headerText != null) {
            ViewGroup.MarginLayoutParams hp = (ViewGroup.MarginLayoutParams) ezDownDownloadFragment.headerText.getLayoutParams();
            // WRAP_CONTENT drops any fixed height the header holds, so it sizes to its text again.
            hp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Reassigning the params is what makes the changed height take effect in layout.
            ezDownDownloadFragment.headerText.setLayoutParams(hp);
        }
        // Resets the videos child's drag state only when its view binding exists.
        if (ezDownDownloadFragment.offlineSecondFragment != null && ezDownDownloadFragment.offlineSecondFragment.binding != null) {
            ezDownDownloadFragment.offlineSecondFragment.dragOffset = 0f;
            ezDownDownloadFragment.offlineSecondFragment.expanded = false;
            // The panel margin and the header elevation both use maxTopMargin, consistent with
            // expanded being false and zero drag.
            ezDownDownloadFragment.offlineSecondFragment.setTopMargin(ezDownDownloadFragment.offlineSecondFragment.maxTopMargin);
            ezDownDownloadFragment.offlineSecondFragment.updateHeaderElevation(ezDownDownloadFragment.offlineSecondFragment.maxTopMargin);
        }
        int position = tab.getPosition();
        // Positions follow the order tabs were added in onCreateView. Any other position leaves
        // the view unchanged.
        switch (position) {
            case 0:
                EzDownDownloadFragment.switchFragment(ezDownDownloadFragment, ezDownDownloadFragment.sharedFragment);
                ezDownDownloadFragment.headerText.setText(R.string.download_header_shared);
                break;
            case 1:
                EzDownDownloadFragment.switchFragment(ezDownDownloadFragment, ezDownDownloadFragment.offlineSecondFragment);
                ezDownDownloadFragment.headerText.setText(R.string.download_header_videos);
                break;
            case 2:
                EzDownDownloadFragment.switchFragment(ezDownDownloadFragment, ezDownDownloadFragment.offlineThirdFragment);
                ezDownDownloadFragment.headerText.setText(R.string.download_header_audio);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    /**
     * Reselecting the current tab runs nothing, so its collapse and drag state are kept.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
