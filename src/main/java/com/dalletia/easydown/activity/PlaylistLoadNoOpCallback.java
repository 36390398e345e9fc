/*
 * Callback that ignores both success and error, for repository calls whose outcome needs no
 * response.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.repository.PlaylistRepository;

class PlaylistLoadNoOpCallback implements PlaylistRepository.Callback<Void> {
    @Override
    public final void onSuccess(Void result) {
    }

    @Override
    public final void onError(String msg) {
    }
}
