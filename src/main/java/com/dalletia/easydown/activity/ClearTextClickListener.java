/*
 * Clears the bound EditText on click; both kind branches do exactly the same thing, so kind has no
 * effect on the result.
 */
package com.dalletia.easydown.activity;

import android.view.View;
import android.widget.EditText;

public final class ClearTextClickListener implements View.OnClickListener {
    public final EditText input;

    /**
     * Set by the constructor and switched on in onClick; 0 and any other value lead to the same
     * clear.
     */
    public final int kind;

    public ClearTextClickListener(EditText editText, int kind) {
        this.kind = kind;
        this.input = editText;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
                this.input.setText("");
                break;
            }
            default: {
                boolean inPip = DownloadedVideoPlayerActivity.inPictureInPicture;
                this.input.setText("");
                break;
            }
        }
    }
}
