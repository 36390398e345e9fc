package com.dalletia.easydown.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * PiP 미니플레이어의 재생/일시정지 버튼 클릭을 처리하는 브로드캐스트 리시버.
 *
 * 동작 흐름:
 *   1) "ACTION_TOGGLE_PLAY" 액션의 Intent 를 받음
 *   2) onReceive 에서 새 액션 ("PIP_PLAY_EVENT") broadcast 로 변환
 */
public class PipReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored, so getAction is never called on it.
        if (intent == null) return;
        String action = intent.getAction();
        if ("ACTION_TOGGLE_PLAY".equals(intent.getAction())) {
            Intent playIntent = new Intent("PIP_PLAY_EVENT");
            // 같은 패키지 안의 receiver 한정으로 범위 좁힘 — 외부 broadcast 노출 방지
            playIntent.setPackage(context.getPackageName());
            // The flag is always true; this receiver does not read the current playback state
            // before sending it.
            playIntent.putExtra("isPlaying", true);
            context.sendBroadcast(playIntent);
        }
    }
}
