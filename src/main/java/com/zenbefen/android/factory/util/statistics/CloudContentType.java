/*
 * Content categories a statistics event can refer to: live or content.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * 统计的内容类型
 */
public enum CloudContentType {
    live,
    content
}
