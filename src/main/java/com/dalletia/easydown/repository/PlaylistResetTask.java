package com.dalletia.easydown.repository;

/**
 * Clears the local playlist tables, or flushes pending orders, depending on {@code kind}.
 */
public final class PlaylistResetTask implements Runnable {

    public final int kind;
    /**
     * For kind 0 this must be a SyncCallback; for any other kind, a PlaylistRepository.
     */
    public final Object target;

    public PlaylistResetTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SyncCallback anonClass = (SyncCallback) this.target;
                // Mappings are deleted before folders, then pending orders. Neither kind posts to
                // a callback.
                anonClass.repository.playlistDao.deleteAllMappings();
                anonClass.repository.playlistDao.deleteAllFolders();
                anonClass.repository.pendingOrderDao.deleteAll();
                break;
            default:
                ((PlaylistRepository) this.target).flushPendingOrders();
                break;
        }
    }
}
