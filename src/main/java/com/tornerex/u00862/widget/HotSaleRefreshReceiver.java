package com.tornerex.u00862.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hot SALE 알림의 새로고침 영역(REFRESH_HOT_SALE)을 받아, 새로고침 화면을 띄우고 새 데이터를 요청한다.
 */
public class HotSaleRefreshReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StausBarWidget.refreshWidget(context);
        StausBarWidget.addWidget(context);
    }
}
