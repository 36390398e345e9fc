/*
 * Does nothing beyond reading Common.inProgressIds, so running or posting it has no visible
 * effect.
 */
package com.dalletia.easydown.common;

import java.util.Set;

public final class NoOpRunnable implements Runnable {
    @Override
    public final void run() {
        Set set = Common.inProgressIds;
    }
}
