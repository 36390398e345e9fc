/*
 * Sets the dropdown offset of the theme or language spinner in GeneralSettingsFragment to the
 * spinner's height plus 3dp. It reads the height at run time, so the spinner needs to be laid out
 * by then. The action picks the spinner, and any value other than the theme action selects the
 * language spinner.
 */
package com.dalletia.easydown.fragment;

import android.widget.Spinner;

/**
 * Posted runnable that places the dropdown of the theme or the language spinner of
 * GeneralSettingsFragment 3dp below the spinner.
 */
public final class SettingsSpinnerOffsetRunnable implements Runnable {

    public static final int ACTION_THEME_SPINNER_OFFSET    = 0;
    public static final int ACTION_LANGUAGE_SPINNER_OFFSET = 1;

    public final int action;
    public final GeneralSettingsFragment fragment;

    public SettingsSpinnerOffsetRunnable(GeneralSettingsFragment fragment, int action) {
        this.action   = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case ACTION_THEME_SPINNER_OFFSET: {
                GeneralSettingsFragment f = fragment;
                // With a null binding nothing is changed.
                if (f.binding == null) return;
                float density = f.getResources().getDisplayMetrics().density;
                // The dp value is converted to pixels and truncated. At density 2.75, for example,
                // 8.25 becomes 8 px.
                int offset = (int) (density * 3.0F);
                Spinner spinner = f.binding.modeSpinner;
                // The offset is counted from the spinner's top edge, so adding its height puts the
                // dropdown just below it.
                spinner.setDropDownVerticalOffset(
                        spinner.getHeight() + offset);
                break;
            }
            case ACTION_LANGUAGE_SPINNER_OFFSET:
            // Unknown action values fall through to the language spinner.
            default: {
                GeneralSettingsFragment f = fragment;
                if (f.binding == null) return;
                float density = f.getResources().getDisplayMetrics().density;
                int offset = (int) (density * 3.0F);
                Spinner spinner = f.binding.languageSpinner;
                spinner.setDropDownVerticalOffset(
                        spinner.getHeight() + offset);
                break;
            }
        }
    }
}
