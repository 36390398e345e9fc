package com.dalletia.easydown.service;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
    public final int mode;

    public ErrorLogger(int mode) {
        this.mode = mode;
    }

    /**
     * Both modes behave the same. The error is consumed and not rethrown, and a non-Throwable
     * value causes a ClassCastException.
     */
    @Override
    public void accept(Object value) {
        switch (this.mode) {
            case 0 -> {
                Throwable error = (Throwable) value;
                boolean running = DownloadService.running;
                error.getMessage();
            }
            default -> {
                Throwable error = (Throwable) value;
                boolean running = DownloadService.running;
                error.getMessage();
            }
        }
    }
}
