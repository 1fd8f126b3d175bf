/*
 * Thin wrappers over android.util.Log that put every message under the one tag "u00862", so logcat
 * can be filtered by it.
 */
package com.tornerex.u00862.utils;

import android.util.Log;

/**
 * 앱 로그
 */
public class LogUtil {

    private static final String TAG = "u00862";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
