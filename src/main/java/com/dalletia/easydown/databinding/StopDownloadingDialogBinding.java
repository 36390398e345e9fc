package com.dalletia.easydown.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 다운로드 종료 관련 다이얼로그
 */
public final class StopDownloadingDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView messageText;

    /**
     * There is no inflate or bind method, so the caller supplies the confirm, cancel and message
     * views directly.
     */
    public StopDownloadingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmButton,
                                         @NonNull TextView cancelButton, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
