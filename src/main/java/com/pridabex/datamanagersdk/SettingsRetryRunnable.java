/*
 * Retries by flushing the queued events; it fetches nothing itself.
 */
package com.pridabex.datamanagersdk;

class SettingsRetryRunnable
        implements Runnable {
    public SettingsRetryRunnable() {
    }

    @Override
    public final void run() {
        ENEventManager.flush();
    }
}
