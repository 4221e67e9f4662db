/*
 * Supplies a navigator's content; on every rebuild the navigator calls getCount, then getTitleView
 * for each index, then getIndicator.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 导航器的数据：标签个数、每个标签和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * The result must also be a View, because the navigator casts it before adding it.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * May return null, in which case the navigator shows no indicator.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
