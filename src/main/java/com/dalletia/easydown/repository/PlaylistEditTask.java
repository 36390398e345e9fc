/*
 * Runs one folder edit against the local playlist DAO, then reports completion as a null success.
 * Kind picks the edit. key holds a video id when a mapping is removed, but the new folder name
 * when a folder is renamed.
 */
package com.dalletia.easydown.repository;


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
                repository.playlistDao.removeMapping(folderId, key);
                repository.postSuccess(callback, null);
                return;

            default:
                long now = System.currentTimeMillis();
                // Any non-zero kind renames the folder and passes the current epoch-millisecond
                // time along with the new name.
                repository.playlistDao.renameFolder(folderId, key, now);
                repository.postSuccess(callback, null);
                return;
        }
    }
}
