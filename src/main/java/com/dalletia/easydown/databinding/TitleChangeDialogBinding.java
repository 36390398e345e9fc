/*
 * Groups a dialog's root with its title label, text input, and cancel and confirm buttons, all
 * supplied by the caller rather than inflated here.
 */
package com.dalletia.easydown.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 제목을 변경하기 위한 다이얼로그
 */
public final class TitleChangeDialogBinding implements ViewBinding {
    /**
     * Private, unlike the child fields, so the root is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView cancelButton;

    /**
     * The only EditText here, so entered text is read from this field.
     */
    @NonNull
    public final EditText titleInput;

    @NonNull
    public final TextView confirmButton;

    public TitleChangeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
                                    @NonNull TextView cancelButton, @NonNull EditText titleInput, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.cancelButton = cancelButton;
        this.titleInput = titleInput;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
