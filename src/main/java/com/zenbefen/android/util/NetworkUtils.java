/*
 * Passes the connectivity check on to Util.isConnected.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.Util;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 是否有连上的网络
     */
    public static boolean isConnected() {
        return Util.isConnected();
    }
}
