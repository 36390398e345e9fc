/*
 * Package-private Runnable with no fields, whose run method ends by throwing a
 * NullPointerException.
 */
package com.dalletia.easydown.common;

class MetadataLoadingRunnable1 implements Runnable {

    @Override
    public void run() {
        throw null;
    }
}
