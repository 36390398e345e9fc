package com.dalletia.easydown.common;

import android.view.View;

/**
 * A tap on one item of a CustomRadioGroup: selects that item and tells the group's listener.
 */
public final class RadioItemClickListener implements View.OnClickListener {
    public final CustomRadioGroup group;
    public final int index;

    public RadioItemClickListener(CustomRadioGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.group.setSelectedIndex(this.index);
        if (this.group.selectedListener != null) {
            this.group.selectedListener.onItemSelected(this.index);
        }
    }
}
