/*
 * Input checks: a message test against a set of special symbols and surrogate characters, and a
 * filter that keeps an EditText's text a plain money amount.
 */
package com.garteno.teacity.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class VerifyUtil {
    private static final Pattern SPECIAL = Pattern.compile("[`~@#$%^&*+=|{}\\[\\]<>/\\\\￥…—【】]");
    private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

    /**
     * 留言是否合法：不含特殊字符和表情，空内容合法
     */
    public static boolean isLegalMessage(String text) {
        // find scans the whole text for any single listed symbol; text must not be null.
        if (SPECIAL.matcher(text).find()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Characters outside the Basic Multilingual Plane, such as most emoji, are stored as
            // surrogate pairs, so any surrogate rejects the text.
            if (Character.isSurrogate(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 金额输入：只允许数字、一个小数点和两位小数
     */
    public static void judgeEdit(EditText editText) {
        // Existing filters such as a length limit are kept, and this one is appended after them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit, e.g. "12.3" with "4" typed at
                // the end gives "12.34" (accepted), and a further "5" gives "12.345" (rejected).
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Returning null accepts the change and "" drops the typed input; the pattern also
                // accepts "", "." and ".5".
                return MONEY.matcher(result).matches() ? null : "";
            }
        };
        editText.setFilters(filters);
    }
}
