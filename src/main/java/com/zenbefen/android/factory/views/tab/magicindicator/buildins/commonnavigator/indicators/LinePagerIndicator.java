/*
 * Draws one filled bar along the bottom edge of the view. The bar's left and right edges move from
 * the current title toward the next one in step with the pager's scroll offset. Titles arrive
 * through onPositionDataProvide; scroll and selection callbacks store the position and offset,
 * then request a redraw. In MODE_EXACTLY the bar has a fixed width centred on each title;
 * otherwise it spans the title's full width.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 直线指示器：画在当前标签底部，翻页时向下一个标签移动
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** 线宽固定为 lineWidth；其他模式与标签同宽 */
    public static final int MODE_EXACTLY = 2;

    /**
     * Only MODE_EXACTLY changes the drawing; any other value, including the default 0, uses the
     * title's width.
     */
    private int mMode;
    private float mLineWidth;
    private float mLineHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mTitleViews;
    private int mPosition;
    /**
     * Fraction from 0 to 1 of the way from the current title to the next.
     */
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used; an empty array throws ArrayIndexOutOfBoundsException.
        mPaint.setColor(colors[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews == null || mTitleViews.isEmpty()) {
            return;
        }
        int last = mTitleViews.size() - 1;
        // Both indices are clamped to the last title, so on the last page current and next are the
        // same view and the bar stays put.
        View current = mTitleViews.get(Math.min(mPosition, last));
        View next = mTitleViews.get(Math.min(mPosition + 1, last));
        // Linear blend: a current left of 0, a next left of 200 and an offset of 0.25 give a bar
        // left of 50.
        float left = left(current) + (left(next) - left(current)) * mOffset;
        float right = right(current) + (right(next) - right(current)) * mOffset;
        // The bar fills the bottom mLineHeight pixels of this view.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    private float left(View title) {
        // Centred span: a title from 100 to 300 with a line width of 40 gives left 180 and right
        // 220.
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - mLineWidth) / 2 : title.getLeft();
    }

    private float right(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + mLineWidth) / 2 : title.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Resetting the offset makes the bar rest exactly on the selected title.
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }
}
