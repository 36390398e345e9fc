package com.dalletia.easydown.interfaces;

/**
 * 다운로드 오버레이 제어 인터페이스
 */
public interface DownloadOverlayController {
}
