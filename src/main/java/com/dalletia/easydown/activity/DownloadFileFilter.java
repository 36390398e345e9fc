/*
 * Accepts file names that begin with the given prefix. Kinds 0 and 1 also require a .mp4, .mkv,
 * .webm, .m4a or .opus ending, while every other kind accepts any extension.
 */
package com.dalletia.easydown.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FilenameFilter handed to File.listFiles(); receives (dir, name) as per the
 * interface.
 */
public final class DownloadFileFilter implements FilenameFilter {
    public final int kind;
    public final String prefix;

    public DownloadFileFilter(String prefix, int kind) {
        this.kind = kind;
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
            String prefix = this.prefix;
        switch (kind) {
        case 0: {
                // Matching is case-sensitive. With prefix "abc", "abc_1.mp4" passes, but
                // "abc_1.MP4" and "abc.txt" are rejected.
                return name.startsWith(prefix)
                        && (name.endsWith(".mp4") || name.endsWith(".mkv")
                            || name.endsWith(".webm") || name.endsWith(".m4a")
                            || name.endsWith(".opus"));
        }
        case 1: {
                return name.startsWith(prefix)
                        && (name.endsWith(".mp4") || name.endsWith(".mkv")
                            || name.endsWith(".webm") || name.endsWith(".m4a")
                            || name.endsWith(".opus"));
        }
        case 2: {
            return name.startsWith(prefix);
        }
        default: {
            return name.startsWith(prefix);
        }
        }
    }
}
