package com.dalletia.easydown.common;

import io.reactivex.functions.Consumer;

/**
 * Receives a failed yt-dlp update. The bundled version stays in use; only the busy flag is
 * cleared.
 */
public final class UpdateErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable throwable) {
        throwable.getMessage();
        YtDlpUpdater.updating = false;
    }
}
