/*
 * Builds a module screen once as a vertical LinearLayout, with an ActionBar on top and the
 * subclass's content view below, and caches it in mContentView; getContentView and initActionBar
 * run only on the first onCreateView.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.actionbar.ActionBar;

/**
 * 带标题栏的模块 fragment：标题栏下是子类的 getContentView
 */
public abstract class BaseSimpleFragment extends BaseFragment {

    protected ActionBar actionBar;

    protected abstract View getContentView(LayoutInflater inflater);

    /**
     * 标题为模块的 name
     */
    protected void initActionBar() {
        actionBar.setTitle(module_data.get("name"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached layout, so a fragment shown again keeps its views and
        // title.
        if (mContentView == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            actionBar = new ActionBar(mContext);
            layout.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Height 0 with weight 1 makes the content fill all the height left under the
            // ActionBar.
            layout.addView(getContentView(inflater), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            // Runs after actionBar exists, so an overriding subclass can use it here without a
            // null check.
            initActionBar();
            mContentView = layout;
        }
        return mContentView;
    }
}
