/*
 * Validation helpers: server result codes count as success when positive, phone numbers must be 1
 * followed by ten digits, and passwords must be 6 to 19 ASCII letters or digits.
 */
package com.garteno.teacity.utils;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,19}$");

    /**
     * 接口返回的result是否成功：1成功，扫码时10表示箱码，0和负数为失败
     */
    public static boolean isResultYes(int result) {
        return result > 0;
    }

    /**
     * result为数字文本时的判断，空或非数字为失败
     */
    public static boolean isResultYes(String result) {
        if (result == null) {
            return false;
        }
        try {
            // Trimming lets " 1 " pass; e.g. "10" gives 10 and success, "0" or "-2" give failure,
            // and "ok" throws NumberFormatException and counts as failure.
            return isResultYes(Integer.parseInt(result.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 11位手机号
     */
    public static boolean testElevenNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 6-19位数字和字母
     */
    public static boolean testPassword(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }
}
