/*
 * Keeps the running application as a static instance, copies the screen size into Variable,
 * initialises ConfigureUtils and subscribes to the event bus. The float_view_open event opens the
 * media float window with the event's Bundle, and getFinalDb lazily opens the shared FinalDb.
 */
package com.zenbefen.android.factory;

import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.SimpleFloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import net.tsz.afinal.db.FinalDb;

/**
 * 应用：给静态工具的 context、屏幕宽高和配置
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    private FinalDb finalDb;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If an older instance is still registered, it is dropped from the event bus first, so
        // only the current one receives events.
        if (instance != null) {
            EventUtil.getInstance().unregister(instance);
        }
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        ConfigureUtils.init(this);
        EventUtil.getInstance().register(this);
    }

    /**
     * 页面发出的 float_view_open 事件打开悬浮播放器
     */
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, "float_view_open", "float_open_action")) {
            SimpleFloatViewUtil.openMediaFloat(this, (Bundle) event.object);
        }
    }

    /**
     * Synchronized so concurrent callers share one FinalDb opened on factory.db instead of each
     * creating its own.
     */
    public synchronized FinalDb getFinalDb() {
        if (finalDb == null) {
            finalDb = FinalDb.create(this, "factory.db");
        }
        return finalDb;
    }
}
