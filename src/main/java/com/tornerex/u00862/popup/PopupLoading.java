/*
 * Dialog whose only content is a default ProgressBar; NetworkMgrTest checks for this type as the
 * loading popup.
 */
package com.tornerex.u00862.popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 로딩 팝업창
 */
public class PopupLoading extends Dialog {

    public PopupLoading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
