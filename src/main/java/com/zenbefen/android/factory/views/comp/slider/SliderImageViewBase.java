/*
 * Shows pages in a ViewPager with a translucent bar over its bottom edge, holding the current
 * page's title and a row of dots. The setters only store values: the titles, the page count and
 * the callback go into fields. show then builds every dot and page from them at once, calling the
 * callback for each page, and attaches a new adapter. Each swipe calls setPageIndicator, which
 * reads the stored titles and redraws every dot.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 轮播图：可左右滑动的图片，底部是当前页的标题和页码圆点。
 * 用法：setAttr、setTitles、setImages(张数, 放图的回调)，再 show
 */
public class SliderImageViewBase extends FrameLayout {

    private final ViewPager pager;
    private final TextView titleView;
    private final LinearLayout indicator;
    /**
     * Starts empty, so until setTitles is called the title line shows "".
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Page count and the callback that fills each page, both set by setImages and read only by
     * show.
     */
    private int count;
    private LoadImageCallback callback;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The 0x66 alpha makes a see-through black strip, so the image stays visible behind the
        // title.
        bar.setBackgroundColor(0x66000000);
        int pad = SizeUtils.dp2px(8);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Zero width with weight 1 lets the title take whatever space the dots leave.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        indicator = new LinearLayout(context);
        bar.addView(indicator);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPageIndicator(position);
            }
        });
    }

    /**
     * 宽高（像素）
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 标出第 position 页：标题和圆点
     */
    public void setPageIndicator(int position) {
        // Titles are matched to pages by index, and a page past the end of titles gets an empty
        // title instead of an exception.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval drawable: white for the current page, half-transparent
            // white for the rest.
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * 各页对应的数据：滑动图点击时由回调带出，本身不存
     */
    public void setHeadItems(List<?> headItems) {
    }

    /**
     * count 张图，每张由 callback 放图
     */
    public void setImages(int count, LoadImageCallback callback) {
        this.count = count;
        this.callback = callback;
    }

    /**
     * 按 setImages 的张数建页，回到第一页
     */
    public void show(Context context) {
        // Old dots are removed first, so calling show again replaces the previous row instead of
        // adding to it.
        indicator.removeAllViews();
        int size = SizeUtils.dp2px(6);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // The gap equals the dot size, so each 6dp dot is preceded by a 6dp space.
            lp.leftMargin = size;
            indicator.addView(new View(context), lp);
        }
        final List<SliderImageViewItem> pages = new ArrayList<>();
        // Every page is built and filled here, with one callback call per index from 0 to count -
        // 1, so setImages must come before show. With count 0 there are no pages and no dots.
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(context);
            callback.loadImage(i, item);
            pages.add(item);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt page is both added to the container and returned as its key, which
                // lets isViewFromObject compare by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A removed view stays in pages, so a page that swipes back into range is re-added
                // without calling the callback again.
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(0);
        // Called directly so the first title and dot are marked even if the pager reports no page
        // change for position 0.
        setPageIndicator(0);
    }
}
