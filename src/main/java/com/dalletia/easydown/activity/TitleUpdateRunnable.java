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
        switch (this.action) {
            case 0:
                activity.showSearchFragment(title);
                return;
            default:
                int right = activity.binding.searchPointText.getRight();
                int left = activity.binding.downloadHistoryIcon.getLeft();
                // The free width is the gap between searchPointText's right edge and downloadHistoryIcon's left
                // edge, minus sidebarPointIcon's width and 3dp + 6dp. At density 2 with a gap of 300 px
                // and an icon of 48 px, that is 300 - 48 - 6 - 12 = 234 px.
                float freeWidth = (float) ((((left - right) - activity.binding.sidebarPointIcon.getWidth()) - ((int) Common.dpToPx(activity, 3.0f))) - ((int) Common.dpToPx(activity, 6.0f)));
                float textWidth = activity.binding.sidebarPointText.getPaint().measureText(title);
                float textWidthAgain = activity.binding.sidebarPointText.getPaint().measureText(title);
                String fittedText = "...P";
                // Shorten the formatted points value until it fits the free space
                if (freeWidth > 0.0f && textWidth > freeWidth) {
                    TextView textView = activity.binding.sidebarPointText;
                    long totalPoints = activity.totalPoints;
                    Object[] formatArgs = {Long.valueOf(totalPoints)};
                    Paint paint = textView.getPaint();
                    // The full grouped number is tried first, for example 1234567 gives
                    // "1,234,567P".
                    String fullText = String.format("%,d", formatArgs).concat("P");
                    if (paint.measureText(fullText) <= freeWidth) {
                        fittedText = fullText;
                    } else {
                        String groupedText = String.format("%,d", totalPoints);
                        // Otherwise, ever shorter prefixes, each with any trailing comma dropped,
                        // are passed with "...P" until one fits. The comma trim only applies when
                        // the locale's grouping separator is a comma. If no candidate fits, fittedText
                        // stays "...P".
                        int length = groupedText.length() - 1;
                        while (true) {
                            if (length >= 0) {
                                String prefix = groupedText.substring(0, length);
                                if (prefix.endsWith(",")) {
                                    prefix = prefix.substring(0, prefix.length() - 1);
                                }
                                String candidate = prefix.concat("...P");
                                if (paint.measureText(candidate) <= freeWidth) {
                                    fittedText = candidate;
                                    break;
                                }
                                length--;
                            } else {
                                break;
                            }
                        }
                    }
                    textView.setText(fittedText);
                }
        }
    }
}
