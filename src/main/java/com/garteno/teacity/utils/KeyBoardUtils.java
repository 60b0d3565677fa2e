/*
 * Hides the soft keyboard belonging to the window that holds the given view.
 */
package com.garteno.teacity.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached, since a detached view has no window token to hide against.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
