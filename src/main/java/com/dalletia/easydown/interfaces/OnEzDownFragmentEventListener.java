package com.dalletia.easydown.interfaces;

/**
 * Callbacks from EzDownFragment to its host: close, refresh request and visibility changes.
 */
public interface OnEzDownFragmentEventListener {
    // EzDownFragment에서 닫힐 때
    void onClose();

    // 새로고침 요청
    void onRefresh();

    // 가시성 변경 알림
    void onVisibilityChanged(boolean visible);
}
