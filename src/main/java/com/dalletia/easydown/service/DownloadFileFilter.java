/*
 * Filters a directory listing down to the files of one download, matched by a name prefix, with
 * the mode chosen at construction deciding which names pass. Modes 0 to 4 need the prefix followed
 * directly by a dot and differ only in the suffixes they exclude, while mode 5 and every other
 * value need only the bare prefix plus one of five media extensions.
 */
package com.dalletia.easydown.service;

import java.io.File;
import java.io.FilenameFilter;

// 접두사 기준 파일 필터 (mode별로 확장자 조건이 다름)
public final class DownloadFileFilter implements FilenameFilter {
    /**
     * Selects the branch in accept; negative values and values above 5 fall to the default branch,
     * which matches mode 5.
     */
    public final int mode;

    public final String prefix;

    public DownloadFileFilter(String prefix, int mode) {
        this.mode = mode;
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File currentFile, String fileName) {
        switch (this.mode) {
            case 0 -> {
                String prefix = this.prefix;
                boolean running = DownloadService.running;
                // With prefix "abc", both "abc.mp4" and "abc.mp4.part" pass, but "abcd.mp4" fails
                // because the dot must follow the prefix directly.
                return fileName.startsWith(prefix + ".");
            }
            case 1 -> {
                String prefix = this.prefix;
                boolean running = DownloadService.running;
                return fileName.startsWith(prefix + ".") && !fileName.endsWith(".part");
            }
            case 2 -> {
                String prefix = this.prefix;
                boolean running = DownloadService.running;
                // Also excludes .ytdl and .srt, so for prefix "abc" the name "abc.en.srt" fails
                // here while "abc.mp4" passes.
                return fileName.startsWith(prefix + ".") && !fileName.endsWith(".part") && !fileName.endsWith(".ytdl") && !fileName.endsWith(".srt");
            }
            case 3 -> {
                String prefix = this.prefix;
                boolean running = DownloadService.running;
                return fileName.startsWith(prefix + ".") && !fileName.endsWith(".part");
            }
            case 4 -> {
                String prefix = this.prefix;
                boolean running = DownloadService.running;
                return fileName.startsWith(prefix + ".") && !fileName.endsWith(".part");
            }
            case 5 -> {
                String prefix = this.prefix;
                boolean playerRunning = FloatingPlayerService.isRunning;
                // No dot is required after the prefix, so "abcd.mp4" passes for prefix "abc"; the
                // suffix check is case-sensitive, so "abc.MP4" fails.
                return fileName.startsWith(prefix)
                        && (fileName.endsWith(".mp4")
                            || fileName.endsWith(".mkv")
                            || fileName.endsWith(".webm")
                            || fileName.endsWith(".m4a")
                            || fileName.endsWith(".opus"));
            }
            default -> {
                String prefix = this.prefix;
                boolean playerRunning = FloatingPlayerService.isRunning;
                return fileName.startsWith(prefix)
                        && (fileName.endsWith(".mp4")
                            || fileName.endsWith(".mkv")
                            || fileName.endsWith(".webm")
                            || fileName.endsWith(".m4a")
                            || fileName.endsWith(".opus"));
            }
        }
    }
}
