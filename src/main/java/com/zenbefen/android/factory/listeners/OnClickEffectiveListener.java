/*
 * Drops clicks that come within MIN_INTERVAL milliseconds of the last accepted one; each listener
 * instance keeps its own time.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：短时间内的第二次点击不算
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    public abstract void onClickEffective(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        // Dropped clicks do not move lastClick, e.g. clicks at 1000, 1300 and 1600 ms let through
        // the first and third.
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onClickEffective(v);
    }
}
