/*
 * Orders PlaylistRepository.VideoInfo objects by title with the given Collator, which compares by
 * locale rules instead of raw character codes.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

import java.text.Collator;
import java.util.Comparator;

public final class VideoTitleComparator implements Comparator {
    public final Collator collator;

    public VideoTitleComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object videoInfo, Object videoInfo2) {
        PlaylistRepository.VideoInfo info1 = (PlaylistRepository.VideoInfo) videoInfo;
        PlaylistRepository.VideoInfo info2 = (PlaylistRepository.VideoInfo) videoInfo2;
        // A null title compares as an empty string, so collator.compare never receives null.
        String title1 = info1.title != null ? info1.title : "";
        String title2 = info2.title != null ? info2.title : "";
        return collator.compare(title1, title2);
    }
}
