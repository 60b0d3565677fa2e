/*
 * Shows short toasts, skipping null or empty text, and passes the application context to the toast
 * instead of an Activity.
 */
package com.garteno.teacity.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.garteno.teacity.base.APP;

public class ToastUtils {

    public static void show(String msg) {
        // A null context falls back to the application instance below.
        show(null, msg);
    }

    /**
     * context为空（如Fragment已离开界面）时使用应用的Context
     */
    public static void show(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Context c = context == null ? APP.getInstance() : context.getApplicationContext();
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
}
