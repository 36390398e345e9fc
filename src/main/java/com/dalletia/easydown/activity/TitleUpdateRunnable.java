package com.dalletia.easydown.activity;

import android.graphics.Paint;
import android.widget.TextView;

import com.dalletia.easydown.common.Common;

/**
 * Action 0 opens search with the given string. Any other code fits the points label into the free
 * space in the header.
 */
public final class TitleUpdateRunnable implements Runnable {

    public final int action;
    public final MainActivity activity;
    public final String title;

    public TitleUpdateRunnable(MainActivity activity, String title, int action) {
        this.action = action;
        this.activity = activity;
        this.title = title;
    }

    @Override
    public final void run() {
        int i2 = this.action;
        String str = this.title;
        MainActivity activity = this.activity;
        switch (i2) {
            case 0:
                activity.showSearchFragment(str);
                return;
            default:
                int right = activity.binding.searchPointText.getRight();
                int left3 = activity.binding.downloadHistoryIcon.getLeft();
                // The free width is the gap between searchPointText's right edge and downloadHistoryIcon's left
                // edge, minus sidebarPointIcon's width and 3dp + 6dp. At density 2 with a gap of 300 px
                // and an icon of 48 px, that is 300 - 48 - 6 - 12 = 234 px.
                float fG = (float) ((((left3 - right) - activity.binding.sidebarPointIcon.getWidth()) - ((int) Common.dpToPx(activity, 3.0f))) - ((int) Common.dpToPx(activity, 6.0f)));
                float fMeasureText = activity.binding.sidebarPointText.getPaint().measureText(str);
                float fMeasureText2 = activity.binding.sidebarPointText.getPaint().measureText(str);
                String str2 = "...P";
                // Shorten the formatted points value until it fits the free space
                if (fG > 0.0f && fMeasureText > fG) {
                    TextView textView = activity.binding.sidebarPointText;
                    long j5 = activity.totalPoints;
                    Object[] objArr = {Long.valueOf(j5)};
                    Paint paint = textView.getPaint();
                    // The full grouped number is tried first, for example 1234567 gives
                    // "1,234,567P".
                    String strF = String.format("%,d", objArr).concat("P");
                    if (paint.measureText(strF) <= fG) {
                        str2 = strF;
                    } else {
                        String strFormat = String.format("%,d", j5);
                        // Otherwise, ever shorter prefixes, each with any trailing comma dropped,
                        // are passed with "...P" until one fits. The comma trim only applies when
                        // the locale's grouping separator is a comma. If no candidate fits, str2
                        // stays "...P".
                        int length = strFormat.length() - 1;
                        while (true) {
                            if (length >= 0) {
                                String strSubstring = strFormat.substring(0, length);
                                if (strSubstring.endsWith(",")) {
                                    strSubstring = strSubstring.substring(0, strSubstring.length() - 1);
                                }
                                String strI = strSubstring.concat("...P");
                                if (paint.measureText(strI) <= fG) {
                                    str2 = strI;
                                    break;
                                }
                                length--;
                            } else {
                                break;
                            }
                        }
                    }
                    textView.setText(str2);
                }
        }
    }
}
