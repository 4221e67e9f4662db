/*
 * Lazily created, single-instance event bus. Subscribers are held weakly, so a subscriber that is
 * garbage collected drops out without calling unregister. post wraps the sign, action and payload
 * in an EventBean. It then calls each subscriber's public onEventMainThread(EventBean) on the main
 * looper through reflection. Subscribers without that method are skipped silently; any other
 * exception is logged.
 */
package com.zenbefen.android.library;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 事件总线：注册的对象在主线程的 public onEventMainThread(EventBean) 收到事件
 */
public class EventUtil {

    private static EventUtil instance;
    /**
     * Weak keys inside a synchronized wrapper; iterating the key set needs the map's own lock,
     * which run() takes.
     */
    private final Map<Object, Boolean> subscribers = Collections.synchronizedMap(new WeakHashMap<Object, Boolean>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.put(subscriber, true);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String sign, String action, Object object) {
        final EventBean bean = new EventBean(sign, action, object);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<Object> list;
                synchronized (subscribers) {
                    // Copied under the lock, so handlers can register or unregister during
                    // delivery without breaking the loop.
                    list = new ArrayList<>(subscribers.keySet());
                }
                for (Object subscriber : list) {
                    // Skips a subscriber that an earlier handler unregistered during this same
                    // delivery.
                    if (!subscribers.containsKey(subscriber)) {
                        continue;
                    }
                    try {
                        // getMethod finds only public methods, including inherited ones, so a
                        // private or protected handler is treated as missing.
                        Method method = subscriber.getClass().getMethod("onEventMainThread", EventBean.class);
                        method.invoke(subscriber, bean);
                    } catch (NoSuchMethodException ignored) {
                    } catch (Exception e) {
                        Log.e("EventUtil", "onEventMainThread", e);
                    }
                }
            }
        });
    }

    public static boolean isEvent(EventBean bean, String sign, String action) {
        // TextUtils.equals treats two nulls as equal, so a null sign or action matches a null
        // argument.
        return bean != null && TextUtils.equals(bean.sign, sign) && TextUtils.equals(bean.action, action);
    }
}
