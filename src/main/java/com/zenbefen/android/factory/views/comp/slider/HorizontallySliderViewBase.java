/*
 * Base for horizontally scrolling modules. The caller must assign module_data before the first
 * load. That call reads the background colour and three margins from module_data and keeps them in
 * fields for subclasses to use when laying out.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 横向滑动栏目的基类：调用者设置 module_data 后调用 load，子类显示数据
 */
public class HorizontallySliderViewBase extends FrameLayout {

    /** 组件的模块数据，由调用者设置 */
    public Map<String, String> module_data;
    /** 组件背景色 */
    protected int rootBg = Color.TRANSPARENT;
    /** 边距（像素） */
    protected int marginTop;
    protected int marginBottom;
    protected int marginLeft;
    private boolean configured;

    public HorizontallySliderViewBase(Context context) {
        super(context);
    }

    /**
     * 第一次 load 时从模块数据读背景色和边距，默认透明、10dp；之后的 load 只换数据
     */
    public void load(ArrayList<NewsBean> data) {
        // Because of configured the setup runs once, so changing module_data after the first load
        // has no effect on colour or margins.
        if (configured) {
            return;
        }
        configured = true;
        // The default is a pixel count turned into a string, since getMultiValue works with
        // strings. Where 10dp is 20px it is "20", which toInt turns back into 20.
        String margin = SizeUtils.dp2px(10) + "";
        rootBg = ConfigureUtils.getMultiColor(module_data, "attrs/CompHorizontalSliderView/rootBackGroundColor", "#00000000");
        marginTop = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/top_margin", margin));
        marginBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/bottom_margin", margin));
        marginLeft = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/left_margin", margin));
    }
}
