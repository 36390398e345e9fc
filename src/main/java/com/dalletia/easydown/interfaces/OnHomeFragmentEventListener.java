package com.dalletia.easydown.interfaces;

/**
 * 홈 화면 이벤트를 처리하기 위한 인터페이스
 */
public interface OnHomeFragmentEventListener {
    /**
     * 홈 화면으로 돌아가는 요청 처리
     */
    void onHomeRequested();
}
