package com.zenbefen.android.util;

/**
 * 类型转换
 */
public class ConvertUtils {

    /**
     * "1" 与 "true" 为真
     */
    public static boolean toBoolean(String value) {
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim()));
    }

    /**
     * 为空时取默认值，否则同 toBoolean
     */
    public static boolean toBoolean(String value, boolean defaultValue) {
        return value == null || value.trim().isEmpty() ? defaultValue : toBoolean(value);
    }
}
