package com.dalletia.easydown.service;

import com.dalletia.easydown.room.DownloadDao;
import com.dalletia.easydown.room.DownloadMeta;

import io.reactivex.functions.Action;

public final class MetaInsertAction implements Action {
    public final int mode;

    public final DownloadDao dao;

    public final DownloadMeta meta;

    public MetaInsertAction(DownloadDao dao, DownloadMeta meta, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.meta = meta;
    }

    /**
     * Mode does not change behaviour: both branches insert the same meta. The action runs on
     * whichever scheduler executes it.
     */
    @Override
    public void run() {
        switch (this.mode) {
            case 0 -> {
                DownloadDao dao = this.dao;
                DownloadMeta meta = this.meta;
                boolean running = DownloadService.running;
                dao.insertMeta(meta);
            }
            default -> {
                DownloadDao dao = this.dao;
                DownloadMeta meta = this.meta;
                boolean running = DownloadService.running;
                dao.insertMeta(meta);
            }
        }
    }
}
