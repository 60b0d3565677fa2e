/*
 * Static boolean flags stored in the "teacity" preferences file; each call fetches the file
 * through the application instance, and a key that was never saved reads as false.
 */
package com.garteno.teacity.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.garteno.teacity.base.APP;

/**
 * 开关类状态：isLogin 是否已登录，yushou_isLogin 预售引导是否已看过
 */
public class SharedPreferencesUtil {
    private static final String NAME = "teacity";

    private static SharedPreferences getPreferences() {
        return APP.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, boolean value) {
        // apply writes asynchronously, yet getBoolean on the same file sees the new value
        // immediately because SharedPreferences updates its in-memory copy first.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }
}
