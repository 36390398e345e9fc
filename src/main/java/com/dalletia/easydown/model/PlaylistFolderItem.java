package com.dalletia.easydown.model;

public class PlaylistFolderItem {
    public long id; // 폴더 아이디
    public String folderName;
    public long totalSize;  // 전체 사이즈
    public String thumbnailPath;
    public int videoCount;
    public boolean containsVideo;
    public boolean isSelected;

    public long createdAt;  // 생성 시간
    public long updatedAt;  // 수정 시간
    /**
     * -1 means no server folder is linked. It is a separate value from id.
     */
    public long serverFolderId = -1; // 서버 폴더 ID (기본값 -1)
}
