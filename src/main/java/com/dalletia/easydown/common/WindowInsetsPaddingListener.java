/*
 * Pads a view by the system bar insets so its content stays clear of them, and can raise the
 * bottom padding to clear the on-screen keyboard too.
 */
package com.dalletia.easydown.common;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.Set;

public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final boolean includeIme;

    public WindowInsetsPaddingListener(boolean includeIme) {
        this.includeIme = includeIme;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Set set = Common.inProgressIds;
        // 7 = system bars, 8 = IME
        Insets systemBarInsets = windowInsetsCompat.getInsets(7);
        int bottom;
        if (this.includeIme) {
            Insets imeInsets = windowInsetsCompat.getInsets(8);
            // The larger bottom wins: a bar bottom of 48 with a keyboard bottom of 300 gives 300.
            // With the keyboard hidden its bottom is 0, so 48 remains.
            bottom = Math.max(systemBarInsets.bottom, imeInsets.bottom);
        } else {
            bottom = systemBarInsets.bottom;
        }
        view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, bottom);
        // Insets are returned unconsumed, so child views still receive them.
        return windowInsetsCompat;
    }
}
