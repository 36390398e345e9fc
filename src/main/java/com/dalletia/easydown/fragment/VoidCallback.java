/*
 * Repository callback that ignores success and error, for syncs whose outcome needs no handling.
 */
package com.dalletia.easydown.fragment;

import com.dalletia.easydown.repository.PlaylistRepository;

class VoidCallback implements PlaylistRepository.Callback<Void> {
    @Override
    public void onSuccess(Void unused) {}

    @Override
    public void onError(String error) {}
}
