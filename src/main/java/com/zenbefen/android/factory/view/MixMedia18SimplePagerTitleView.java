/*
 * A centered, single-ellipsized text view used as a tab title in a pager indicator. Selecting or
 * deselecting the tab swaps its text color and, if one is set, its background color. The
 * getContent methods report a box of text width and font height centered in the view, for drawing
 * the indicator around the text. Colors are set through the setters; until then they are 0.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.UIUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class MixMedia18SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    protected float mNormalAlpha;
    protected int mCheckedBackground;
    protected int mNormalBackground;

    public MixMedia18SimplePagerTitleView(Context context) {
        // Passes null attributes, so all styling comes from init and the setters.
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // Adds 10dp of left and right padding, converted to pixels for the device.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        try {
            // A background of 0 means none was set, so the current background is kept; fully
            // transparent black (0) can't be chosen this way.
            if (mCheckedBackground != 0) {
                setBackgroundColor(mCheckedBackground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        try {
            // Same rule as onSelected: a 0 normal background leaves the background unchanged.
            if (mNormalBackground != 0) {
                setBackgroundColor(mNormalBackground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * Measures the actual text width and centers it on the view's horizontal middle. For example,
     * with left 100, width 200 and text 80 wide, this gives 100 + 100 − 40 = 160, using integer
     * division.
     */
    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the font's full top-to-bottom extent rather than the drawn glyphs, so the height is
        // the same for any text. This is relative to the view, not the parent, unlike the
        // horizontal bounds. For example, a height of 100 and a font extent of 40 give 30.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        // Mirrors getContentLeft; the same example gives 100 + 100 + 40 = 240.
        Rect bound = new Rect();
        getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        // Mirrors getContentTop; the same example gives 50 + 20 = 70.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }



    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * 被选中时title的颜色
     */
    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    /**
     * 未选中是title的颜色
     */
    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setNormalAlpha(float mNormalAlpha) {
        this.mNormalAlpha = mNormalAlpha;
    }


    public int getmCheckedBackground() {
        return mCheckedBackground;
    }

    /**
     * 设置选中背景色
     */
    public void setmCheckedBackground(int mCheckedBackground) {
        this.mCheckedBackground = mCheckedBackground;
    }

    public int getmNormalBackground() {
        return mNormalBackground;
    }

    /**
     * 设置未选中背景色
     */
    public void setmNormalBackground(int mNormalBackground) {
        this.mNormalBackground = mNormalBackground;
    }
}
