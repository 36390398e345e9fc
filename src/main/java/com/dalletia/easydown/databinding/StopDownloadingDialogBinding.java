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
    public final TextView titleView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final TextView confirmButton;

    /**
     * There is no inflate or bind method, so the caller supplies the title, message and confirm
     * views directly.
     */
    public StopDownloadingDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
                                         @NonNull TextView messageView, @NonNull TextView confirmButton) {
        this.titleView = titleView;
        this.messageView = messageView;
        this.confirmButton = confirmButton;
    }
}
