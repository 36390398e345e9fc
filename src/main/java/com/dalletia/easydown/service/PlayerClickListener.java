/*
 * Maps a view click to one FloatingPlayerService control call, fixed at construction by the action
 * code, so one class can back different controls.
 */
package com.dalletia.easydown.service;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    /** 0=재생 중지, 1=컴팩트 모드 전환, 그 외=재생/일시정지 전환 */
    public final int action;
    public final FloatingPlayerService service;

    public PlayerClickListener(FloatingPlayerService service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        FloatingPlayerService svc = service;
        switch (action) {
            case 0:
                svc.stopPlayback();
                break;
            case 1:
                svc.switchToCompactMode();
                break;
            default:
                svc.togglePlayPause();
                break;
        }
    }
}
