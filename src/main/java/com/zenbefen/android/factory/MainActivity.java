/*
 * Builds the main screen in code: a container above a 48dp tab bar, with one label and one
 * fragment per entry of the configured tabs array. Each fragment class is loaded by name under
 * this package and gets its sign as an argument. showTab hides the current fragment, shows or adds
 * the chosen one, recolours the labels and records the index in current.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.EventUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：配置里 tabs 的每一项是一个底部标签，标签下是模块的 fragment（参数 sign）
 */
public class MainActivity extends FragmentActivity {

    private final List<TextView> tabViews = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private int current = -1;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // null is passed so no saved fragments are restored; tabs and fragments are built fresh
        // from the config each time.
        super.onCreate(null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        // Height 0 with weight 1 lets the container take all the height the tab bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setBackgroundColor(0xFFFFFFFF);
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        setContentView(root);

        JSONArray tabs = ConfigureUtils.getTabs();
        // A null tabs array leaves the bar empty and shows no fragment.
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            TextView tv = new TextView(this);
            tv.setText(tab.optString("name"));
            tv.setGravity(Gravity.CENTER);
            // Copied into a final local so each click listener keeps its own tab index.
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            tabBar.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tv);
            fragments.add(newFragment(tab.optString("fragment"), tab.optString("sign")));
        }
        if (!fragments.isEmpty()) {
            showTab(0);
        }
    }

    private Fragment newFragment(String className, String sign) {
        try {
            // className is relative to this package, e.g. Foo loads
            // com.zenbefen.android.factory.Foo; the class needs an accessible no-argument
            // constructor.
            Fragment fragment = (Fragment) Class.forName("com.zenbefen.android.factory." + className)
                    .getDeclaredConstructor().newInstance();
            Bundle args = new Bundle();
            args.putString("sign", sign);
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            // A missing or unconstructible class stops startup with an exception naming the class.
            throw new IllegalStateException("tab fragment " + className, e);
        }
    }

    /**
     * 切到第 index 个标签；再次点击当前标签时发出刷新事件
     */
    private void showTab(int index) {
        if (index == current) {
            EventUtil.getInstance().post("sign", Constants.RefreshData, null);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments.get(current));
            fragments.get(current).setUserVisibleHint(false);
        }
        Fragment fragment = fragments.get(index);
        fragment.setUserVisibleHint(true);
        // A fragment is added on its first view and afterwards only hidden and shown, so it keeps
        // its state across tab switches.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(containerId, fragment);
        }
        // Runs the transaction at once, even after state has been saved.
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? 0xFFE53935 : 0xFF666666);
        }
        current = index;
    }
}
