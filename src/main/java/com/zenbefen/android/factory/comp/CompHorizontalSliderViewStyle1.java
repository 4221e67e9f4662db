/*
 * Horizontal scrolling column component. load hands the item list to the base class, builds a
 * horizontal RecyclerView on the first call only, and then passes the list to
 * HorizontalStyle1Adapter to display. Spacing comes from margins read from module_data plus values
 * held by the base class, and an item decoration applies them to each item.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.HorizontallySliderViewBase;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/***
 * 横向滑动栏目
 * style1
 */

public class CompHorizontalSliderViewStyle1 extends HorizontallySliderViewBase {

    private RecyclerView recyclerView;
    private HorizontalStyle1Adapter adapter;

    public CompHorizontalSliderViewStyle1(Context context) {
        super(context);
    }

    public static CompHorizontalSliderViewStyle1 getInstance(Context context) {
        // Builds the view on the application context rather than on the context passed in.
        return new CompHorizontalSliderViewStyle1(context.getApplicationContext());
    }

    @Override
    public void load(ArrayList<NewsBean> data) {
        super.load(data);
        // A null recyclerView means the view has not been built yet. Later loads reuse the same
        // adapter and only swap its data. A null list fails inside showData's addAll.
        if (recyclerView == null) {
            initView();
        }
        adapter.showData(data);
    }


    public void initView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        getMarginFromConfig();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first item gets a left offset, while every item gets marginLeft on its
                // right. With marginLeft 12, the gaps between items and at both ends are all 12.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = marginLeft;
                }
                outRect.top = marginTop;
                outRect.bottom = marginBottom;
                outRect.right = marginLeft;
            }
        });
        adapter = new HorizontalStyle1Adapter(getContext(), module_data);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
        setBackgroundColor(rootBg);
    }

    private void getMarginFromConfig() {
        marginTop = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/top_margin", marginTop + ""));
        marginBottom = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompHorizontalSliderView/bottom_margin", marginBottom + ""));
        // The configured bottom margin is reduced by Util.toDip(5), so a configured value smaller
        // than that gives a negative bottom offset.
        marginBottom = marginBottom - Util.toDip(5);
    }
}
