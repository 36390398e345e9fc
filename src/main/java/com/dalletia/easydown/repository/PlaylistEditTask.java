package com.dalletia.easydown.repository;

import com.dalletia.easydown.room.PlaylistDao;

/**
 * kind 0 removes one video (key) from the folder. Any other kind renames the folder to key and
 * stamps the current time. Success is always posted with null. Exceptions are not caught here.
 */
public final class PlaylistEditTask implements Runnable {
    public final PlaylistRepository repository;
    public final long folderId;
    public final String key;
    public final PlaylistRepository.Callback callback;
    public final int kind;

    public PlaylistEditTask(PlaylistRepository repo, long folderId, String videoId, PlaylistRepository.Callback cb, int kind) {
        this.kind = kind;
        this.repository = repo;
        this.folderId = folderId;
        this.key = videoId;
        this.callback = cb;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                PlaylistRepository r0 = repository;
                PlaylistDao dao0 = r0.playlistDao;
                dao0.removeMapping(folderId, key);
                PlaylistRepository.Callback cb0 = callback;
                r0.postSuccess(cb0, null);
                return;

            default:
                PlaylistRepository r1 = repository;
                PlaylistDao dao1 = r1.playlistDao;
                long now1 = System.currentTimeMillis();
                dao1.renameFolder(folderId, key, now1);
                PlaylistRepository.Callback cb1 = callback;
                r1.postSuccess(cb1, null);
                return;
        }
    }
}
