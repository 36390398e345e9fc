/*
 * Orders items by display text using a Collator, so the order follows the collator's locale rules
 * rather than raw character codes. Kinds 0 to 3 compare DownloadedItem titles the same way, and
 * any other kind compares PlaylistFolderItem folder names. The raw Comparator casts both
 * arguments, so the list must hold the type that matches kind, or a ClassCastException follows.
 */
package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Collator 기반 제목/폴더명 정렬용 Comparator (null 은 빈 문자열로 취급).
 */
public final class TitleComparator implements Comparator {
    public final int kind;
    /**
     * The caller supplies this collator, and its locale and strength decide case handling and
     * ties. An English collator at default strength puts "apple" before "Banana", the reverse of
     * String.compareTo.
     */
    public final Collator collator;

    public TitleComparator(Collator collator, int kind) {
        this.kind = kind;
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            // Kinds 0 through 3 share exactly this logic, so choosing among them does not change
            // the order.
            case 0: {
                DownloadedItem first = (DownloadedItem) a;
                DownloadedItem second = (DownloadedItem) b;
                String firstTitle = first.title != null ? first.title : "";
                String secondTitle = second.title != null ? second.title : "";
                return collator.compare(firstTitle, secondTitle);
            }
            case 1: {
                DownloadedItem first = (DownloadedItem) a;
                DownloadedItem second = (DownloadedItem) b;
                String firstTitle = first.title != null ? first.title : "";
                String secondTitle = second.title != null ? second.title : "";
                return collator.compare(firstTitle, secondTitle);
            }
            case 2: {
                DownloadedItem first = (DownloadedItem) a;
                DownloadedItem second = (DownloadedItem) b;
                String firstTitle = first.title != null ? first.title : "";
                String secondTitle = second.title != null ? second.title : "";
                return collator.compare(firstTitle, secondTitle);
            }
            case 3: {
                DownloadedItem first = (DownloadedItem) a;
                DownloadedItem second = (DownloadedItem) b;
                String firstTitle = first.title != null ? first.title : "";
                String secondTitle = second.title != null ? second.title : "";
                return collator.compare(firstTitle, secondTitle);
            }
            default: { // 폴더명 비교
                PlaylistFolderItem first = (PlaylistFolderItem) a;
                PlaylistFolderItem second = (PlaylistFolderItem) b;
                String firstName = first.folderName != null ? first.folderName : "";
                String secondName = second.folderName != null ? second.folderName : "";
                return collator.compare(firstName, secondName);
            }
        }
    }
}
