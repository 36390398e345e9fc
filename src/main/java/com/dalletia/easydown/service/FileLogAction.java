package com.dalletia.easydown.service;

import io.reactivex.functions.Action;

import java.io.File;

public final class FileLogAction implements Action {
    public final File file;

    /**
     * Only the file is kept; url and copyCommand are not stored. run() has no visible effect.
     */
    public FileLogAction(File file, String url, String copyCommand) {
        this.file = file;
    }

    @Override
    public void run() {
        File file = this.file;
        boolean running = DownloadService.running;
        file.getAbsolutePath();
    }
}
