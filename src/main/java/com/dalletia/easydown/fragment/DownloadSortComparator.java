/*
 * Orders downloaded items or shared metadata for list sorting, with the sort type picked at
 * construction. Types 0 to 5 compare DownloadedItem and types 6 and up compare SharedMeta, so the
 * list being sorted must hold the class that matches the type.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.SharedMeta;

import java.util.Comparator;

public final class DownloadSortComparator implements Comparator {

    public final int sortType;

    public DownloadSortComparator(int i) {
        this.sortType = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.sortType) {
            case 0:
                DownloadedItem itemByTitle = (DownloadedItem) obj;
                DownloadedItem otherByTitle = (DownloadedItem) obj2;
                // Null titles count as empty, so untitled items sort first; the comparison ignores
                // case, so "apple" and "Apple" compare equal.
                String title = itemByTitle.title;
                if (title == null) {
                    title = "";
                }
                String otherTitle = otherByTitle.title;
                return title.compareToIgnoreCase(otherTitle != null ? otherTitle : "");
            case 1:
                DownloadedItem itemBySize = (DownloadedItem) obj;
                // The arguments are swapped to sort largest first: sizes 10 and 20 give
                // Long.compare(20, 10) = 1, placing the 20 item ahead.
                return Long.compare(((DownloadedItem) obj2).size, itemBySize.size);
            case 2:
                DownloadedItem itemByDate = (DownloadedItem) obj;
                // Also swapped, so the newest mo_created_at comes first.
                return Double.compare(((DownloadedItem) obj2).mo_created_at, itemByDate.mo_created_at);
            // Cases 3 to 5 repeat cases 0 to 2 on the same DownloadedItem fields.
            case 3:
                DownloadedItem titleItem = (DownloadedItem) obj;
                DownloadedItem otherTitleItem = (DownloadedItem) obj2;
                String titleText = titleItem.title;
                if (titleText == null) {
                    titleText = "";
                }
                String otherTitleText = otherTitleItem.title;
                return titleText.compareToIgnoreCase(otherTitleText != null ? otherTitleText : "");
            case 4:
                DownloadedItem sizeItem = (DownloadedItem) obj;
                return Long.compare(((DownloadedItem) obj2).size, sizeItem.size);
            case 5:
                DownloadedItem dateItem = (DownloadedItem) obj;
                return Double.compare(((DownloadedItem) obj2).mo_created_at, dateItem.mo_created_at);
            case 6:
                SharedMeta meta = (SharedMeta) obj;
                SharedMeta otherMeta = (SharedMeta) obj2;
                String metaTitle = meta.title;
                if (metaTitle == null) {
                    metaTitle = "";
                }
                String otherMetaTitle = otherMeta.title;
                return metaTitle.compareToIgnoreCase(otherMetaTitle != null ? otherMetaTitle : "");
            case 7:
                SharedMeta metaBySize = (SharedMeta) obj;
                // Largest fileSize first, by the same swapped-argument order.
                return Long.compare(((SharedMeta) obj2).fileSize, metaBySize.fileSize);
            default:
                // Any type above 7 lands here too, sorting SharedMeta by newest createdAt first.
                SharedMeta metaByDate = (SharedMeta) obj;
                return Double.compare(((SharedMeta) obj2).createdAt, metaByDate.createdAt);
        }
    }
}
