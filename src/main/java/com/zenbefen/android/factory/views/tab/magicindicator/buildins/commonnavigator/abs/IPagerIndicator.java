/*
 * Indicator contract driven by the navigator: it receives the title views on each rebuild, then
 * the pager callbacks the navigator forwards. Implementations must also be Views, because the
 * navigator casts them.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 指示器：跟随翻页画在标签下
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 标签的控件，指示器按它们的位置画
     */
    void onPositionDataProvide(List<View> titleViews);
}
