/*
 * Accepts file names that start with the prefix and contain the tag wrapped in dots anywhere after
 * it.
 */
package com.dalletia.easydown.service;

import java.io.File;
import java.io.FilenameFilter;

// 접두사로 시작하고 ".태그." 를 포함하는 파일만 통과
public final class TaggedFileFilter implements FilenameFilter {
    public final String prefix;

    public final String tag;

    public TaggedFileFilter(String prefix, String tag) {
        this.prefix = prefix;
        this.tag = tag;
    }

    @Override
    public boolean accept(File currentFile, String fileName) {
        String prefix = this.prefix;
        String tag = this.tag;
        boolean running = DownloadService.running;
        // With prefix "vid" and tag "en", "vid.en.srt" and "video.en.srt" pass, while
        // "vid.eng.srt" and "vid.en" fail.
        return fileName.startsWith(prefix) && fileName.contains("." + tag + ".");
    }
}
