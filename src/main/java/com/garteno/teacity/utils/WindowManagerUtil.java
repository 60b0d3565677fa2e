/*
 * Returns the default display's width in pixels as reported by getMetrics.
 */
package com.garteno.teacity.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WindowManagerUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getWith(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
