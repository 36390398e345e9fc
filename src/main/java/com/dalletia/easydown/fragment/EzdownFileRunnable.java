/*
 * Closes the fragment's overlay and then opens the given file on the fragment; both type branches
 * do exactly the same work, so the type value has no effect here.
 */
package com.dalletia.easydown.fragment;

import java.io.File;

public final class EzdownFileRunnable implements Runnable {

    public final int type;

    public final EzdownFragment fragment;

    public final File file;

    public EzdownFileRunnable(EzdownFragment ezdownFragment, File file, int i) {
        this.type = i;
        this.fragment = ezdownFragment;
        this.file = file;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                EzdownFragment ezdownFragment = this.fragment;
                // The overlay is hidden first, so it is gone before openFile runs.
                ezdownFragment.hideOverlay();
                ezdownFragment.openFile(this.file);
                break;
            default:
                EzdownFragment ezdownFragment2 = this.fragment;
                ezdownFragment2.hideOverlay();
                ezdownFragment2.openFile(this.file);
                break;
        }
    }
}
