package com.dalletia.easydown.fragment;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File-name filter of the download folder. kind 0 accepts names containing name, 1 names starting
 * with it and ending in a media extension; every other kind accepts any name that starts with it
 * (3: every file of one download, the media file and its subtitles).
 */
public final class NameFilter implements FilenameFilter {
    public final int kind;
    public final String name;

    public NameFilter(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        switch (kind) {
            case 0:
                return filename.contains(name);
            case 1:
                return filename.startsWith(name) && (filename.endsWith(".mp4") || filename.endsWith(".mkv") || filename.endsWith(".webm") || filename.endsWith(".m4a") || filename.endsWith(".opus"));
            default:
                return filename.startsWith(name);
        }
    }
}
