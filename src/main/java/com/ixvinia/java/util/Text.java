/*
 * Static string checks: emptiness, a simple phone pattern and both ID card lengths. The 15-digit
 * form is checked by its embedded birth date, and the 18-digit form by a weighted checksum. format
 * only forwards to String.format.
 */
package com.ixvinia.java.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 字符串工具
 */
public class Text {

    /**
     * Weight i multiplies digit i of an 18-digit ID; only the first 17 positions are weighted.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11; the character at index 2 is X, so remainder 0 expects
     * 1 and remainder 2 expects X.
     */
    private static final String ID_CHECKS = "10X98765432";

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * null 也算空
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 简单手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneSimple(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 15 位身份证：全数字，第 7-12 位为有效的 yyMMdd 出生日期
     */
    public static boolean isIDCard15(String id) {
        // The regex guarantees 15 digits before substring runs. Digits 7 to 12, for example
        // 900101, are checked as 19900101, so every 15-digit ID is read as a birth date in the
        // 1900s.
        return id != null && id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
    }

    /**
     * 18 位身份证：17 位数字加校验位（ISO 7064 MOD 11-2，余 2 为 X）
     */
    public static boolean isIDCard18(String id) {
        // Rejecting null and the wrong shape first keeps charAt inside the string; a lowercase x
        // passes here and is upper-cased in the comparison.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as 19900230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
