/*
 * Kinds of statistics events: a like or a playback duration report.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * 统计事件
 */
public enum CloudEvent {
    like,
    /** 播放时长 */
    duration
}
