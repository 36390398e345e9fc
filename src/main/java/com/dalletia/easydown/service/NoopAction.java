/*
 * Action that does nothing beyond reading DownloadService's running flag, usable where an Action
 * is required but nothing should happen.
 */
package com.dalletia.easydown.service;

import io.reactivex.functions.Action;

public final class NoopAction implements Action {
    @Override
    public void run() {
        boolean running = DownloadService.running;
    }
}
