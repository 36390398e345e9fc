package com.dalletia.easydown.fragment;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.Comparator;

/**
 * The code picks the order. Codes 0 to 5 cast to DownloadedItem and 6 or more to SharedMeta; an
 * element of the other type throws ClassCastException.
 */
public final class DownloadSortComparator implements Comparator {

    public final int sortType;

    public DownloadSortComparator(int i) {
        this.sortType = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.sortType) {
            case 0:
                DownloadedItem downloadedItem = (DownloadedItem) obj;
                DownloadedItem downloadedItem2 = (DownloadedItem) obj2;
                String str = downloadedItem.title;
                // Null titles compare as empty, so they sort before any non-empty title. Case is
                // ignored.
                if (str == null) {
                    str = "";
                }
                String str2 = downloadedItem2.title;
                return str.compareToIgnoreCase(str2 != null ? str2 : "");
            case 1:
                DownloadedItem downloadedItem3 = (DownloadedItem) obj;
                // Arguments are swapped, so the larger size comes first; sizes 10 and 30 give 30,
                // then 10.
                return Long.compare(((DownloadedItem) obj2).size, downloadedItem3.size);
            case 2:
                DownloadedItem downloadedItem4 = (DownloadedItem) obj;
                // Newest first. Through the swap, Double.compare puts a NaN time ahead of all
                // others.
                return Double.compare(((DownloadedItem) obj2).mo_created_at, downloadedItem4.mo_created_at);
            // Codes 3 to 5 sort the same as 0 to 2.
            case 3:
                DownloadedItem downloadedItem5 = (DownloadedItem) obj;
                DownloadedItem downloadedItem6 = (DownloadedItem) obj2;
                String str3 = downloadedItem5.title;
                if (str3 == null) {
                    str3 = "";
                }
                String str4 = downloadedItem6.title;
                return str3.compareToIgnoreCase(str4 != null ? str4 : "");
            case 4:
                DownloadedItem downloadedItem7 = (DownloadedItem) obj;
                return Long.compare(((DownloadedItem) obj2).size, downloadedItem7.size);
            case 5:
                DownloadedItem downloadedItem8 = (DownloadedItem) obj;
                return Double.compare(((DownloadedItem) obj2).mo_created_at, downloadedItem8.mo_created_at);
            case 6:
                SharedMeta sharedMeta = (SharedMeta) obj;
                SharedMeta sharedMeta2 = (SharedMeta) obj2;
                String str5 = sharedMeta.title;
                if (str5 == null) {
                    str5 = "";
                }
                String str6 = sharedMeta2.title;
                return str5.compareToIgnoreCase(str6 != null ? str6 : "");
            case 7:
                SharedMeta sharedMeta3 = (SharedMeta) obj;
                return Long.compare(((SharedMeta) obj2).fileSize, sharedMeta3.fileSize);
            // Any code of 8 or more sorts SharedMeta newest first.
            default:
                SharedMeta sharedMeta4 = (SharedMeta) obj;
                return Double.compare(((SharedMeta) obj2).createdAt, sharedMeta4.createdAt);
        }
    }
}
