package com.zenbefen.android.factory.views.comp.slider;

/**
 * 轮播图要显示第 index 张时调用：调用者给 item 的图片控件放图、设点击
 */
public interface LoadImageCallback {

    void loadImage(int index, SliderImageViewItem item);
}
