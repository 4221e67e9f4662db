/*
 * A title that reports the bounds of its content as four edge coordinates, for indicators that fit
 * the drawn content.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * 能给出文字所占范围的标签，指示器可按文字而不是整个标签定位
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
