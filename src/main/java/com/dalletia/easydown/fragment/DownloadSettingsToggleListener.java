/*
 * Click handler for a toggle made of an icon and a label. It flips the icon's selected state,
 * applies the new state to both views through the fragment's static helpers, and then lets the
 * fragment recompute whether saving is allowed.
 */
package com.dalletia.easydown.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class DownloadSettingsToggleListener implements View.OnClickListener {
    public final DownloadSettingsFragment fragment;
    public final TextView label;
    public final ImageView icon;

    public DownloadSettingsToggleListener(DownloadSettingsFragment fragment, ImageView icon, TextView label) {
        this.fragment = fragment;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        DownloadSettingsFragment fragment = this.fragment;
        ImageView imageView = this.icon;
        TextView textView = this.label;
        // The new state is derived from the icon alone, so the label always follows the icon even
        // if the two had drifted apart.
        boolean z = !imageView.isSelected();
        DownloadSettingsFragment.setToggleIcon(imageView, z);
        DownloadSettingsFragment.setToggleLabel(textView, z);
        // While selectionBusy is set, the toggle still changes, but the save button's state is
        // left for the fragment to update later.
        if (!fragment.selectionBusy) {
            fragment.updateSaveEnabled();
        }
    }
}
