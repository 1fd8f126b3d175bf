/*
 * Returns Settings.Secure.ANDROID_ID; NetworkMgrTest seeds this setting and expects the same value
 * as the uuid request parameter.
 */
package com.tornerex.u00862.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 단말 정보
 */
public class SystemUtil {

    /**
     * @return 단말의 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
