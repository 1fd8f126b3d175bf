/*
 * Launch screen that sets no layout of its own and passes itself to StausBarWidget.addWidget; the
 * widget test launches it to get the Hot SALE notification.
 */
package com.tornerex.u00862.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tornerex.u00862.widget.StausBarWidget;

/**
 * 앱 시작 화면. Hot SALE 알림을 띄운다.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StausBarWidget.addWidget(this);
    }
}
