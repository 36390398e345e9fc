package com.dalletia.easydown.common;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose name starts with the given prefix, e.g. every file written for one
 * download ("<title> [<videoId>].mp4", ".srt", ...).
 */
public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix;

    public PrefixFilenameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.startsWith(this.prefix);
    }
}
