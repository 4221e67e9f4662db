/*
 * Lenient conversions that return a fallback value instead of throwing.
 */
package com.zenbefen.android.util;

/**
 * 类型转换
 */
public class ConvertUtils {

    /**
     * "1" 与 "true" 为真
     */
    public static boolean toBoolean(String value) {
        // Surrounding whitespace is ignored and case does not matter for "true": " TRUE " is true,
        // while "0" and "yes" are false.
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /**
     * 为空时取默认值，否则同 toBoolean
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        // Null or blank text gives the default; other text such as "no" gives false, not the
        // default.
        return value == null || value.trim().isEmpty() ? defaultValue : toBoolean(value);
    }

    /**
     * 整数文字，不是整数时为 0
     */
    public static int toInt(String value) {
        try {
            // Null input fails on trim and is caught, so it gives 0, just like "1.5" or "".
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 四舍五入到 scale 位小数
     */
    public static float round(float value, int scale) {
        // Going through Float.toString avoids binary noise: 2.675f becomes "2.675" and rounds to
        // 2.68 at scale 2.
        return new java.math.BigDecimal(Float.toString(value)).setScale(scale, java.math.RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 小数文字，不是数时为 0
     */
    public static float toFloat(String value) {
        try {
            // Null or non-numeric text, such as "abc", is caught and gives 0.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
