/*
 * Applies the sort option picked in the bottom sheet. Login state 2 re-sorts locally with
 * loadSorted. Any other state calls refreshAsync while fragment.loading is set, or fetchRemoteList
 * when it is not.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.common.Common;
import com.dalletia.easydown.common.SortBottomSheetDialog;

// 정렬 기준 바텀시트에서 정렬 옵션 선택 시 목록을 재조회하는 콜백
class OfflineSecondSortListener implements SortBottomSheetDialog.OnResultListener {

    public final OfflineSecondFragment fragment;

    public OfflineSecondSortListener(OfflineSecondFragment offlineSecondFragment) {
        this.fragment = offlineSecondFragment;
    }

    @Override
    public final void onValueSelected(String sortType) {
        int loginState = Common.getLoginState(this.fragment.requireContext());
        if (loginState != 2) {
            if (this.fragment.loading) {
                this.fragment.refreshAsync(sortType);
            } else {
                this.fragment.fetchRemoteList(sortType);
            }
        } else {
            this.fragment.loadSorted(sortType);
        }
        // The label is updated after the reload is requested, and it is the same string later read
        // back as the current sort.
        this.fragment.binding.sortText.setText(sortType);
    }
}
