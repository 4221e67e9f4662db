/*
 * Runs delayed tasks on a shared pool of two scheduler threads.
 */
package com.zenbefen.android.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public class ThreadPoolUtil {

    private static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);

    /**
     * delay 毫秒后在后台线程执行
     */
    public static void executeScheduledThread(Runnable runnable, long delay) {
        // An exception thrown by the task is kept in the returned future, which is dropped here,
        // so nothing reports it.
        scheduledPool.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }
}
