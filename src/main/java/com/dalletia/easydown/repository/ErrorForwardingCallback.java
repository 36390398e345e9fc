/*
 * Wraps another repository callback and calls it directly on the current thread, without posting
 * to the main thread; success always arrives as null and error messages pass through unchanged.
 */
package com.dalletia.easydown.repository;

/**
 * 성공 시 onSuccess(null) 로,
 * 에러 시 onError(msg) 로 전달하는 어댑터.
 */
class ErrorForwardingCallback implements PlaylistRepository.Callback<Void> {

    public final PlaylistRepository.Callback callback;

    public ErrorForwardingCallback(PlaylistRepository repository, long folderId, PlaylistRepository.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void result) {
        callback.onSuccess(null);
    }

    @Override
    public void onError(String msg) {
        callback.onError(msg);
    }
}
