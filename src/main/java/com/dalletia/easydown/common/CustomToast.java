/*
 * Shows toast-like messages by adding an inflated view straight into the activity's decor view
 * near the bottom, fading it in and posting a ToastDismissRunnable on a main-looper handler. Only
 * one toast is tracked in currentToast: showing a new one removes the previous view and clears
 * every pending callback on the shared handler. showTruncatedToast measures the formatted text
 * with StaticLayout. When the text needs more than two lines, it shortens only the message part
 * before handing the text to showToast.
 */
package com.dalletia.easydown.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalletia.easydown.R;

public class CustomToast {
    public static View currentToast = null;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    // 根据字符串资源显示提示
    public static void showToastRes(Activity activity, int r) {
        if(activity == null) return;
        showToast(activity, activity.getString(r), false);
    }

    public static void showToast(Activity activity, String message, boolean longDuration) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();

        // 如果之前有 toast，先清除
        if (currentToast != null && currentToast.getParent() != null) {
            ((ViewGroup) currentToast.getParent()).removeView(currentToast);
            // Drops the old pending dismissal along with anything else posted on this shared
            // handler.
            handler.removeCallbacksAndMessages(null);
        }

        // 加载自定义布局
        View toastView = LayoutInflater.from(activity).inflate(R.layout.custom_toast, root, false);
        TextView tv = toastView.findViewById(R.id.toast_message);
        tv.setText(message);

        // 设置布局位置
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Places the toast 80 dp above the bottom edge.
        params.bottomMargin = (int) Common.dpToPx(activity, 80);

        toastView.setAlpha(0f);
        root.addView(toastView, params);

        // 动画显示
        toastView.animate().alpha(1f).setDuration(200).start();

        currentToast = toastView;

        // Long toasts stay 3.5 s, short ones 2 s.
        long duration = longDuration ? 3500 : 2000;
        handler.postDelayed(new ToastDismissRunnable(toastView, 0), duration);
    }

    public static void showTruncatedToast(Activity activity, String message, int formatResId) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        String finalMsg = activity.getString(formatResId, message);
        // Formatting with an empty argument leaves only the fixed text of the format, which is
        // appended after "..." in every candidate below.
        String formatSuffix = activity.getString(formatResId, ""); // 用于计算格式中除占位外的部分

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Width available for text: screen width minus 76 dp.
        int maxWidth = screenWidth - (int) Common.dpToPx(activity, 76); // 预留边距

        if (maxWidth <= 0) {
            showToast(activity, finalMsg, false);
            return;
        }

        // 加载自定义布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated only to borrow the TextView's paint for measuring; this view is never shown.
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView toastTextView = layout.findViewById(R.id.toast_message);

        // 判断是否超过两行
        StaticLayout staticLayout = StaticLayout.Builder.obtain(finalMsg, 0, finalMsg.length(), toastTextView.getPaint(), maxWidth).build();
        int lineCount = staticLayout.getLineCount();

        if (lineCount <= 2 ) {
            showToast(activity, finalMsg, false);
            return;
        }

        // 截断逻辑：只针对 message 本身截断
        String safeMessage = message;
        int left = 0;

        int right = safeMessage.length();
        String truncated = "..." + formatSuffix; // 默认只保留省略号和格式后缀

        // Binary search for the longest message prefix whose candidate fits in two lines, e.g.
        // length 10: mid 5 fits so left becomes 6, otherwise right becomes 4. If no prefix fits,
        // only "..." plus the suffix is shown.
        while (left <= right) {
            int mid = (left + right) / 2;
            String partial = safeMessage.substring(0, mid) + "..." + formatSuffix;

            StaticLayout layout2 = StaticLayout.Builder.obtain(partial, 0, partial.length(), toastTextView.getPaint(), maxWidth).build();

            if (layout2.getLineCount() <= 2) {
                left = mid + 1;
                truncated = partial;
            } else {
                right = mid - 1;
            }
        }

        showToast(activity, truncated, false);
    }
}
