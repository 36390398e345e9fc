package com.dalletia.easydown.model;

import java.util.List;

/**
 * 동영상 메타데이터를 담는 모델 클래스
 */
public class VideoMetadata {
    /**
     * formatOptions and subtitleLangs start as null, not empty lists, until they are assigned.
     */
    public String title;
    public String thumbnail;
    public String channel;
    public int duration; // 초 단위
    public boolean isLive; // 라이브 방송 여부
    public List<FormatOption> formatOptions; // 형식 옵션 목록
    public List<String> subtitleLangs; // 사용 가능한 자막 언어 목록 [ko, en, ...]
    public String bestAudioExt;        // 최고 음질 오디오 확장자 (예: "m4a", "mp4", "webm")
    public String bestAudioCodec;      // 최고 음질 오디오 코덱 (예: "mp4a.40.2", "opus")
    public String bestAudioFormatId;   // 최고 음질 오디오 format ID (예: "140", "251")

    /**
     * 비디오 형식 옵션 (해상도별)
     */
    public static class FormatOption {
        public int height;              // 해상도 (예: 720, 1080)
        public String resolution;       // 해상도 문자열 (예: "720p", "1080p")
        public String videoFormatId;    // 비디오 format ID (예: "137")
        /**
         * Each option carries its own audio ID, which is separate from the bestAudioFormatId of
         * the whole video.
         */
        public String audioFormatId;    // 오디오 format ID (예: "140")
        public String ext;              // 확장자 (mp4, webm)
        public String vcodec;           // 비디오 코덱 (예: "avc1.42c028", "av01.0.05M.08")
        public String acodec;           // 오디오 코덱 (예: "mp4a.40.2", "opus")
        public long filesize;           // 예상 파일 크기 (bytes)

        /**
         * resolution is derived from height: 1080 gives "1080p", and a height of 0 gives "0p".
         */
        public FormatOption(int height, String videoFormatId, String audioFormatId, String ext,
                            String vcodec, String acodec, long filesize) {
            this.height = height;
            this.resolution = height + "p";
            this.videoFormatId = videoFormatId;
            this.audioFormatId = audioFormatId;
            this.ext = ext;
            this.vcodec = vcodec;
            this.acodec = acodec;
            this.filesize = filesize;
        }
    }
}
