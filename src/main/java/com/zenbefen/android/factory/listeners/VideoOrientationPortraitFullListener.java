/*
 * One method covers both directions, so an implementer branches on the flag.
 */
package com.zenbefen.android.factory.listeners;

/**
 * 播放器进入（verticalFull 为真）或退出竖屏全屏
 */
public interface VideoOrientationPortraitFullListener {

    void verticalFull(boolean verticalFull);
}
