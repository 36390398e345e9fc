/*
 * Describes one video as strings and flags, most of them read and written through final getters
 * and setters. Every string field starts as an empty string rather than null, so a getter returns
 * "" until its setter runs; the setters store whatever they receive, null included.
 * getThumbnailUrl derives an image address when no thumbnail is stored. fromDownloadedItem builds
 * an item from a saved DownloadedItem, copying its ids, titles, channel, thumbnail and source.
 */
package com.dalletia.easydown.model;

public class YoutubeVideoItem {
    public String viewCountText = "";
    private boolean isSeries = false;

    private String series_name = "";
    private String videoId = "";
    private String thumbnail = "";
    private String thumbnailFallback = "";
    private String videoTitle = "";
    private String originTitle = "";
    private String viewCount = "";
    private String publishedTimeText = "";
    private String author = "";
    private String channelThumbnail = "";
    private String channelUrl = "";
    private String lengthText = "";
    private boolean isShorts;
    private boolean isLive = false;
    /**
     * isDownloadable starts true and has no setter, so every item built in this class, including
     * those from fromDownloadedItem, reports itself downloadable.
     */
    private boolean isDownloadable = true;
    /**
     * -1 means no id; the field has no setter and is assigned only in fromDownloadedItem, which
     * copies the saved item's value.
     */
    private int mo_download_id = -1; // 다운로드 ID (기본값 -1: 다운로드 ID 없음)
    private String sourceUrl = "";
    private String referer = "";
    // sniff 시점에 감지된 자막 URL
    private String sniffedSubtitleUrl = "";

    public final boolean isSeries() {
        return this.isSeries;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final void setSniffedSubtitleUrl(String sniffedSubtitleUrl) {
        this.sniffedSubtitleUrl = sniffedSubtitleUrl;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getChannelThumbnail() {
        return this.channelThumbnail;
    }

    public final String getLengthText() {
        return this.lengthText;
    }

    public final int getMoDownloadId() {
        return this.mo_download_id;
    }

    public final String getOriginTitle() {
        return this.originTitle;
    }

    public final String getPublishedTimeText() {
        return this.publishedTimeText;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final String getSniffedSubtitleUrl() {
        return this.sniffedSubtitleUrl;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }

    public final String getThumbnailFallback() {
        return this.thumbnailFallback;
    }

    // 썸네일이 없으면 videoId로 기본 썸네일 URL을 만든다
    public final String getThumbnailUrl() {
        // A stored thumbnail is returned whenever it is non-null and non-empty, so a
        // thumbnail_path copied in by fromDownloadedItem takes priority over the derived address.
        if (this.thumbnail != null && !this.thumbnail.isEmpty()) {
            return this.thumbnail;
        }
        // Without a videoId no address can be built, so an empty string is returned.
        if (this.videoId == null || this.videoId.isEmpty()) {
            return "";
        }
        // Builds the fallback from the videoId: for videoId "abc" the result is the fixed image
        // prefix followed by "abc/hqdefault.jpg".
        StringBuilder sb = new StringBuilder("https://img.youtube.com/vi/");
        sb.append(this.videoId);
        sb.append("/hqdefault.jpg");
        return sb.toString();
    }

    public final String getVideoId() {
        return this.videoId;
    }

    public final String getVideoTitle() {
        return this.videoTitle;
    }

    public final String getViewCount() {
        return this.viewCount;
    }

    public final boolean isDownloadable() {
        return this.isDownloadable;
    }

    public final boolean isShorts() {
        return this.isShorts;
    }

    public final boolean isLive() {
        return this.isLive;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setLengthText(String lengthText) {
        this.lengthText = lengthText;
    }

    public final void setOriginTitle(String originTitle) {
        this.originTitle = originTitle;
    }

    public final void setReferer(String referer) {
        this.referer = referer;
    }

    public final void setSeriesName(String series_name) {
        this.series_name = series_name;
    }

    /**
     * DownloadedItem으로부터 YoutubeVideoItem을 생성하는 팩토리 메서드
     * 
     * @param downloadedItem 변환할 다운로드 항목
     * @return 생성된 YoutubeVideoItem
     */
    public static YoutubeVideoItem fromDownloadedItem(DownloadedItem downloadedItem) {
        // A null downloadedItem throws NullPointerException at the first field read. Null fields
        // inside it are copied as null, replacing the empty-string defaults.
        YoutubeVideoItem item = new YoutubeVideoItem();
        item.setVideoId(downloadedItem.videoId);
        item.setThumbnail(downloadedItem.thumbnail_path);
        item.setVideoTitle(downloadedItem.title);
        // The saved title fills both videoTitle and originTitle, so getVideoTitle and
        // getOriginTitle return the same text.
        item.setOriginTitle(downloadedItem.title);
        item.setAuthor(downloadedItem.channel);
        // The field is written directly because the class has no setter for it; a saved value of
        // -1 stays -1 here.
        item.mo_download_id = downloadedItem.mo_download_id;
        item.setSeriesName(downloadedItem.series_name);
        item.setSourceUrl(downloadedItem.sourceUrl);
        return item;
    }
}
