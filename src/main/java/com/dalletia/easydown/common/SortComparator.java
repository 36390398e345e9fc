/*
 * Supplies several orderings in one raw Comparator; kind chooses which fields are compared and
 * what the two objects are cast to. Descending orders come from passing the second object first:
 * with sizes 10 and 20, Long.compare(20, 10) is positive, so the 20 sorts ahead.
 */
package com.dalletia.easydown.common;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.room.SharedMetaTrash;

import java.io.File;
import java.util.Comparator;
import java.util.Set;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int i = this.kind;
        switch (i) {
            // Kinds 0 and 1 are identical: files by size, largest first, with a directory measured
            // by Common.getFolderSize and a plain file by length().
            case 0:
                File left = (File) o1;
                File right = (File) o2;
                Set set = Common.inProgressIds;
                long leftSize = left.isDirectory() ? Common.getFolderSize(left) : left.length();
                return Long.compare(right.isDirectory() ? Common.getFolderSize(right) : right.length(), leftSize);
            case 1:
                File leftFile = (File) o1;
                File rightFile = (File) o2;
                Set inProgress = Common.inProgressIds;
                long leftFileSize = leftFile.isDirectory() ? Common.getFolderSize(leftFile) : leftFile.length();
                return Long.compare(rightFile.isDirectory() ? Common.getFolderSize(rightFile) : rightFile.length(), leftFileSize);
            case 2:
                // Titles sort case-insensitively from A to Z, with a null title treated as empty
                // so it sorts first.
                SharedMetaTrash leftTrash = (SharedMetaTrash) o1;
                SharedMetaTrash rightTrash = (SharedMetaTrash) o2;
                String leftTitle = leftTrash.title;
                if (leftTitle == null) {
                    leftTitle = "";
                }
                String rightTitle = rightTrash.title;
                return leftTitle.compareToIgnoreCase(rightTitle != null ? rightTitle : "");
            case 3:
                // Kinds 3 and 4 and the default put the larger file size, the later trash time or
                // the later creation time first.
                return Long.compare(((SharedMetaTrash) o2).fileSize, ((SharedMetaTrash) o1).fileSize);
            case 4:
                return Double.compare(((SharedMetaTrash) o2).trashedAt, ((SharedMetaTrash) o1).trashedAt);
            case 5:
                // Uses the same title rule as kind 2, applied to DownloadedItem.
                DownloadedItem leftItem = (DownloadedItem) o1;
                DownloadedItem rightItem = (DownloadedItem) o2;
                String leftItemTitle = leftItem.title;
                if (leftItemTitle == null) {
                    leftItemTitle = "";
                }
                String rightItemTitle = rightItem.title;
                return leftItemTitle.compareToIgnoreCase(rightItemTitle != null ? rightItemTitle : "");
            default:
                return Double.compare(((DownloadedItem) o2).mo_created_at, ((DownloadedItem) o1).mo_created_at);
        }
    }
}
