/*
 * Gives a sidebar row a pressed look while it is touched. On press, the row background and text
 * switch to the pressed colors, and on release or cancel they return to the normal ones.
 */
package com.dalletia.easydown.activity;

import com.dalletia.easydown.R;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class PressHighlightListener implements View.OnTouchListener {

    public final MainActivity activity;
    public final LinearLayout highlightView;
    public final TextView textView;

    public PressHighlightListener(MainActivity activity, LinearLayout linearLayout, TextView textView) {
        this.activity = activity;
        this.highlightView = linearLayout;
        this.textView = textView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.getClass();
        View view2 = this.highlightView;
        TextView textView = this.textView;
        MainActivity mainActivity = this.activity;
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other actions
        // leave the colors as they are.
        if (action != 0) {
            if (action == 1 || action == 3) {
                view2.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.item_bg_normal));
                textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.item_text_normal));
                return false;
            }
            return false;
        }
        view2.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.item_pressed_bg));
        textView.setTextColor(ContextCompat.getColor(mainActivity, R.color.item_text_pressed));
        // Every branch returns false, so the touch is not consumed and the view's own click
        // handling still runs.
        return false;
    }
}
