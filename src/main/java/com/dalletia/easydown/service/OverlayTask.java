/*
 * Carries out one of three overlay actions for FloatingPlayerService, chosen by mode. It can show
 * a non-touchable expanded panel centered above the navigation bar, hide the tap hint in the
 * floating view, or end a TapHandler's tap wait and open the full player.
 */
package com.dalletia.easydown.service;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dalletia.easydown.R;

/**
 * FloatingPlayerService 에서 실행하는 Runnable 3종.
 */
public final class OverlayTask implements Runnable {
    /** 0=확장 플레이어 표시, 1=탭 안내 텍스트 숨김, 그 외=탭 대기 종료 후 전체 플레이어 열기 */
    public final int mode;
    /**
     * A FloatingPlayerService for modes 0 and 1; a FloatingPlayerService.TapHandler for any other
     * mode.
     */
    public final Object target;

    public OverlayTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        FloatingPlayerService svc;
        switch (mode) {
            case 0: { // EXPAND
                svc = (FloatingPlayerService) target;
                // This flag stops the same window being added twice; it is set only after addView
                // returns.
                if (svc.isExpandedVisible) return;
                
                android.content.Context themed = new ContextThemeWrapper(svc, R.style.BlackIndicatorTheme);
                svc.expandedView = LayoutInflater.from(themed).inflate(R.layout.layout_floating_player_expanded, null);
                
                // The height is forced to 42 dp while the width is measured unconstrained, so
                // expandW is the layout's natural width, which is used for centering.
                int collapseH = svc.dpToPx(42);
                svc.expandedView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(collapseH, View.MeasureSpec.EXACTLY));
                int expandW = svc.expandedView.getMeasuredWidth();
                int expandBottomOff = svc.dpToPx(svc.screenWidth > svc.screenHeight ? 20 : 60);
                
                // x centers the panel: a width of 1080 px with expandW 600 gives 240. y places the
                // bottom edge expandBottomOff above the navigation bar, which is 20 dp when width
                // exceeds height and 60 dp otherwise.
                svc.expandedParams = FloatingPlayerService.createWindowParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    collapseH,
                    (svc.screenWidth - expandW) / 2,
                    svc.screenHeight - svc.navigationBarHeight - collapseH - expandBottomOff);
                
                // 터치 이벤트를 받지 않도록 설정
                svc.expandedParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                svc.windowManager.addView(svc.expandedView, svc.expandedParams);
                svc.isExpandedVisible = true;
                svc.setExpandedBackground(false);
                break;
            }
            case 1: { // HIDE_TAP_TEXT
                svc = (FloatingPlayerService) target;
                if (svc.floatingView != null) {
                    View tapToFull = svc.floatingView.findViewById(R.id.tap_to_full_text);
                    if (tapToFull != null) {
                        tapToFull.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: { // 탭 대기 종료 → 전체 플레이어 열기
                FloatingPlayerService.TapHandler tapHandler = (FloatingPlayerService.TapHandler) target;
                // Cleared before openFullPlayer so the handler no longer sees a pending timeout.
                tapHandler.tapTimeoutTask = null;
                svc = tapHandler.service;
                svc.openFullPlayer();
                break;
            }
        }
    }
}
