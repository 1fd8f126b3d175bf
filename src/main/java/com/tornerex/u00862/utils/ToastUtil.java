/*
 * Shows a short toast from a string resource id or from literal text; Toast.makeText throws on a
 * thread that has no Looper.
 */
package com.tornerex.u00862.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 짧은 토스트
 */
public class ToastUtil {

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
