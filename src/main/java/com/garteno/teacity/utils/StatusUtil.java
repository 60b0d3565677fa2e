/*
 * Reads and writes the isFirstInto flag in the "status" preferences file; a missing key reads as
 * true, so a fresh install counts as a first start until ModifyFirstInto(false, context) is
 * called.
 */
package com.garteno.teacity.utils;

import android.content.Context;

/**
 * 首次启动标记，首次启动显示引导页
 */
public class StatusUtil {
    private static final String NAME = "status";
    private static final String KEY_FIRST_INTO = "isFirstInto";

    public static boolean isFirstInto(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_INTO, true);
    }

    public static void ModifyFirstInto(boolean isFirst, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_FIRST_INTO, isFirst).apply();
    }
}
