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
}
