/*
 * Describes one saved download as an Android Parcelable: its file location, format choices,
 * source, storage handles and ordering data. writeToParcel and the Parcel constructor walk the
 * same fields in the same sequence, so the two must always be edited together. CREATOR rebuilds
 * instances through that constructor. The long positional constructor fills only the descriptive
 * fields, so the storage, ordering and playlist fields keep their declared defaults until they are
 * assigned directly.
 */
package com.dalletia.easydown.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DownloadedItem implements Parcelable {
    public String videoId;
    public String title;
    public String channel;
    public String path;
    public String thumbnail_path;
    public String video_format;
    public String audio_format;
    public String quality;
    public String subtitle_lang;
    public String series_name;
    public String origin_name;
    public String device;
    public long size;
    public int pc_download_id;
    /**
     * -1 is the default when no id is assigned; both constructors overwrite it with the supplied
     * or parceled value.
     */
    public int mo_download_id = -1; // 기본값 -1로 설정
    public double pc_created_at;
    public double mo_created_at;
    public int duration;
    public boolean isSelected; // 선택 상태
    public boolean isShorts;
    /**
     * SAF URI.
     */
    public Uri safUri;
    /**
     * MediaStore ID.
     */
    public long mediaStoreId;
    /**
     * 미디어 유형. 기본값은 빈 문자열.
     */
    public String mediaType = "";

    /**
     * 원본 소스 URL.
     */
    public String sourceUrl;
    /**
     * 반복 카운트. 기본 1.
     */
    public int repeatCount = 1;
    /**
     * 매핑 식별자. 기본 -1.
     */
    public long mappingId = -1;
    /**
     * 정렬 순서.
     */
    public int order = 0;

    /**
     * 플레이리스트 그룹 소속 여부. transient이며 Parcelable에 포함되지 않는다.
     */
    public transient boolean isInPlaylistGroup;

    // Parcelable 구현
    public DownloadedItem(Parcel in) {
        // Parcel data is positional, so fields are read in exactly the order writeToParcel writes
        // them. Any mismatch in sequence or type shifts every later value; for example, swapping
        // the readLong for size with the readInt after it would misread both.
        videoId = in.readString();
        title = in.readString();
        origin_name = in.readString();
        channel = in.readString();
        path = in.readString();
        thumbnail_path = in.readString();
        video_format = in.readString();
        audio_format = in.readString();
        quality = in.readString();
        subtitle_lang = in.readString();
        device = in.readString();
        size = in.readLong();
        pc_download_id = in.readInt();
        pc_created_at = in.readDouble();
        mo_download_id = in.readInt();
        mo_created_at = in.readDouble();
        // The selection flag travels as one byte: writeToParcel stores 1 for true and 0 for false,
        // and any nonzero byte reads back as true.
        isSelected = in.readByte() != 0;
        duration = in.readInt();
        // The Uri class loader lets the nested Parcelable be recreated; a null safUri written by
        // writeParcelable reads back as null.
        safUri = in.readParcelable(Uri.class.getClassLoader());
        mediaStoreId = in.readLong();
        String mt = in.readString();
        // A null mediaType read from the parcel becomes an empty string, so the field stays
        // non-null like its declared default.
        mediaType = mt != null ? mt : "";
        sourceUrl = in.readString();
        repeatCount = in.readInt();
        mappingId = in.readLong();
        order = in.readInt();
    }

    /**
     * Arguments are positional and do not follow the field declaration order (origin_name comes
     * third, duration follows quality), so callers must match this signature exactly.
     */
    public DownloadedItem(String videoId, String title, String origin_name, String channel, String path, String thumbnail_path, String video_format, String audio_format, String quality, int duration, String subtitle_lang, String device, long size, int pc_download_id, double pc_created_at, 
                  int mo_download_id, double mo_created_at, String series_name) {
        this.videoId = videoId;
        this.title = title;
        this.origin_name = origin_name;
        this.channel = channel;
        this.path = path;
        this.thumbnail_path = thumbnail_path;
        this.video_format = video_format;
        this.audio_format = audio_format;
        this.quality = quality;
        this.duration = duration;
        this.subtitle_lang = subtitle_lang;
        this.device = device;
        this.size = size;
        this.pc_download_id = pc_download_id;
        this.pc_created_at = pc_created_at;
        this.mo_download_id = mo_download_id;
        this.mo_created_at = mo_created_at;
        this.series_name = series_name;
        this.isSelected = false; // 기본값은 선택되지 않음
    }

    /**
     * 파일 경로가 비어 있지 않은지 확인한다.
     */
    public final boolean hasPath() {
        // Returns false for both a null path and an empty path.
        return path != null && !path.isEmpty();
    }

    // Parcelable 메서드들
    @Override
    public final int describeContents() {
        // Nothing written here carries file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout for the class and must stay identical to the Parcel
        // constructor; a new field has to be added at the same position in both.
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeString(origin_name);
        dest.writeString(channel);
        dest.writeString(path);
        dest.writeString(thumbnail_path);
        dest.writeString(video_format);
        dest.writeString(audio_format);
        dest.writeString(quality);
        dest.writeString(subtitle_lang);
        dest.writeString(device);
        dest.writeLong(size);
        dest.writeInt(pc_download_id);
        dest.writeDouble(pc_created_at);
        dest.writeInt(mo_download_id);
        dest.writeDouble(mo_created_at);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(duration);
        // writeParcelable records the Uri's class along with its data, so the reading side can
        // rebuild it with the matching loader.
        dest.writeParcelable(safUri, flags);
        dest.writeLong(mediaStoreId);
        dest.writeString(mediaType);
        dest.writeString(sourceUrl);
        dest.writeInt(repeatCount);
        dest.writeLong(mappingId);
        dest.writeInt(order);
    }

    // Parcelable 생성자 Creator
    public static final Creator<DownloadedItem> CREATOR = new Creator<DownloadedItem>() {
        @Override
        public DownloadedItem createFromParcel(Parcel in) {
            // Every parceled item is rebuilt through the Parcel constructor, so it reads the same
            // field order that writeToParcel produced.
            return new DownloadedItem(in);
        }

        @Override
        public DownloadedItem[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new DownloadedItem[size];
        }
    };
}
