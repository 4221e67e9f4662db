/*
 * Tints a SeekBar's played part and thumb with the same opaque colour and its track with a
 * translucent white. A null bar is left alone.
 */
package com.zenbefen.android.factory.player.util;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

/**
 * 播放器的工具
 */
public class VideoPlayerUtil {

    /**
     * 进度条的颜色：已播为蓝色，底色为半透明白
     */
    public static void setSeekBarBg(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        seekBar.setProgressTintList(ColorStateList.valueOf(0xFF33B0FF));
        seekBar.setThumbTintList(ColorStateList.valueOf(0xFF33B0FF));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(0x66FFFFFF));
    }
}
