package com.pridabex.datamanagersdk;

class ENEventManager$3
        implements Runnable {
    public ENEventManager$3() {
    }

    /**
     * Retry after settings were null. flush re-checks and backs off again if needed.
     */
    @Override
    public final void run() {
        ENEventManager.flush();
    }
}
