/*
 * Decides which directory entries match a name. Kind 0 accepts any filename that contains
 * nameParam. Every other kind needs the name to start with nameParam and to end in one of five
 * media extensions.
 */
package com.dalletia.easydown.repository;

import java.io.File;
import java.io.FilenameFilter;

public final class FileNameFilter implements FilenameFilter {
    public final int kind;
    public final String nameParam;

    public FileNameFilter(String name, int kind) {
        this.kind = kind;
        this.nameParam = name;
    }

    @Override
    public final boolean accept(File file, String filename) {
        switch (kind) {
            case 0:
                return filename.contains(nameParam);
            // The suffix checks are case-sensitive. With nameParam "clip", "clip_1.mp4" passes,
            // but "clip_1.MP4" and "my_clip.mp4" are rejected.
            default:
                return filename.startsWith(nameParam) && (filename.endsWith(".mp4") || filename.endsWith(".mkv") || filename.endsWith(".webm") || filename.endsWith(".m4a") || filename.endsWith(".opus"));
        }
    }
}
