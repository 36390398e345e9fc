/*
 * Confirmation-dialog listener that, on the left button, runs TaskRunnable with the stored
 * context, list and code 3 on a new background thread; the right button does nothing.
 */
package com.dalletia.easydown.fragment;

import android.content.Context;

import com.dalletia.easydown.common.CustomDialog;

import java.util.ArrayList;

// 확인 다이얼로그에서 왼쪽 버튼 클릭 시 백그라운드 작업을 실행하는 리스너
class GuestTrashConfirmListener implements CustomDialog.OnDialogClickListener {

    public final OfflineSecondFragment fragment;

    public final ArrayList list;

    public final Context context;

    public GuestTrashConfirmListener(OfflineSecondFragment offlineSecondFragment, Context context, ArrayList arrayList) {
        this.fragment = offlineSecondFragment;
        this.context = context;
        this.list = arrayList;
    }

    @Override
    public final void onLeftClick() {
        // Each click starts its own thread, so the work stays off the main thread.
        new Thread(new TaskRunnable(this, this.context, this.list, 3)).start();
    }

    @Override
    public final void onRightClick() {
    }
}
