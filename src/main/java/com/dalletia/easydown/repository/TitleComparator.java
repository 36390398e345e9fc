package com.dalletia.easydown.repository;

import com.dalletia.easydown.model.DownloadedItem;
import com.dalletia.easydown.model.PlaylistFolderItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Collator 기반 제목/폴더명 정렬용 Comparator (null 은 빈 문자열로 취급).
 */
public final class TitleComparator implements Comparator {
    /**
     * Kinds 0 to 3 all compare DownloadedItem titles in the same way. Any other kind compares
     * PlaylistFolderItem names. Passing the other type throws ClassCastException.
     */
    public final int kind;
    public final Collator collator;

    public TitleComparator(Collator collator, int kind) {
        this.kind = kind;
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0: {
                DownloadedItem da0 = (DownloadedItem) a;
                DownloadedItem db0 = (DownloadedItem) b;
                // A null title counts as an empty string, so two null titles compare equal and
                // never throw.
                String ta0 = da0.title != null ? da0.title : "";
                String tb0 = db0.title != null ? db0.title : "";
                return collator.compare(ta0, tb0);
            }
            case 1: {
                DownloadedItem da1 = (DownloadedItem) a;
                DownloadedItem db1 = (DownloadedItem) b;
                String ta1 = da1.title != null ? da1.title : "";
                String tb1 = db1.title != null ? db1.title : "";
                return collator.compare(ta1, tb1);
            }
            case 2: {
                DownloadedItem da2 = (DownloadedItem) a;
                DownloadedItem db2 = (DownloadedItem) b;
                String ta2 = da2.title != null ? da2.title : "";
                String tb2 = db2.title != null ? db2.title : "";
                return collator.compare(ta2, tb2);
            }
            case 3: {
                DownloadedItem da3 = (DownloadedItem) a;
                DownloadedItem db3 = (DownloadedItem) b;
                String ta3 = da3.title != null ? da3.title : "";
                String tb3 = db3.title != null ? db3.title : "";
                return collator.compare(ta3, tb3);
            }
            default: { // 폴더명 비교
                PlaylistFolderItem fa = (PlaylistFolderItem) a;
                PlaylistFolderItem fb = (PlaylistFolderItem) b;
                String na = fa.folderName != null ? fa.folderName : "";
                String nb = fb.folderName != null ? fb.folderName : "";
                return collator.compare(na, nb);
            }
        }
    }
}
