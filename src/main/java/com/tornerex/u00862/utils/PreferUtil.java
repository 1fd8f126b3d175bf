/*
 * Reads values from the app's private preferences file, returning "" or false when the key is
 * absent.
 */
package com.tornerex.u00862.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 SharedPreferences 조회
 */
public class PreferUtil {

    private static SharedPreferences getPrefs(Context context) {
        // The file is named after the package; NetworkMgrTest writes PREF_PHONE to the same file
        // name, so the two must match.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * @return 저장된 문자열, 없으면 ""
     */
    public static String getPreferences(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * @return 저장된 값, 없으면 false
     */
    public static boolean getPreferencesBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }
}
