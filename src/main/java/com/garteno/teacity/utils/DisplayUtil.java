/*
 * Converts dp to pixels with the display density.
 */
package com.garteno.teacity.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, where
        // plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
