/*
 * SeekBar with only the constructor used by XML inflation, so it can be declared in layouts but
 * not created directly in code.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 播放进度条：布局中默认不可用，只显示进度不能拖动；回放时由页面 setEnabled(true) 打开拖动
 */
public class NoDragSeekBar extends SeekBar {

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
