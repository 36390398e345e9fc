package com.dalletia.easydown.model;

/**
 * A download in progress. It starts as DOWNLOADING with progress 0, whether or not it is audio.
 */
public class DownloadItem {
    public String videoId;
    public String title;
    public String thumbnailUrl;
    public int progress;
    public boolean isComplete;
    public String completeMessage;
    public boolean isAudio         = false;  // 오디오 다운로드 여부
    public boolean isSelected      = false;  // 선택 상태
    public boolean isStopped       = false;  // 멈춤 상태
    public DownloadState downloadState = DownloadState.DOWNLOADING;  // 초기 상태는 다운로드 중
    // 실패 사유
    public String errorReason;
    
    public int mo_download_id = -1; // 다운로드 ID (기본값 -1: 다운로드 ID 없음)
    public long fileSize = 0;  // 파일 크기 (바이트 단위)

    /**
     * 다운로드 상태를 나타내는 열거형
     */
    public enum DownloadState {
        DOWNLOADING,  // 다운로드 중
        QUEUED,      // 대기 중
        STOPPED,      // 일시 중지 상태
        FAILED   // 실패
    }

    // === 다운로드 관련 필드 ===
    // 비디오 포맷 ID
    public String video_format;    // 비디오 포맷 ID
    // 오디오 포맷 ID
    public String audio_format;    // 오디오 포맷 ID
    // 소스 URL
    public String sourceUrl;       // 소스 URL
    // 쿠키 문자열
    public String cookieString;    // 쿠키 문자열
    // 채널명
    public String channel;         // 채널명
    // 화질 정보
    public String quality;         // 화질 정보
    // 길이 (초)
    public int duration;           // 길이 (초)
    // 자막 언어
    public String subtitle_lang;   // 자막 언어
    // 시리즈명
    public String series_name;     // 시리즈명
    // 원제목
    public String origin_name;     // 원제목
    // 파일 경로
    public String path;            // 파일 경로

    /**
     * Sets progress to 0 and isComplete to false. The download fields below stay null or 0 until
     * assigned, and mo_download_id stays -1.
     */
    public DownloadItem(String videoId, String title, String thumbnailUrl, String completeMessage, boolean isAudio) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.progress = 0;
        this.isComplete = false;
        this.completeMessage = completeMessage;
        this.isAudio = isAudio;
    }
}
