/*
 * Toggles the follow state of a subscription account. goSubscribe makes sure a user token exists,
 * opening login first when needed. subscribe then flips isSubsbried and calls the subscribe API
 * with site_id and subscribe 1 or 0. A valid response updates subscribeMap and
 * Variable.Mix12SubscribeRefreshTime, posts the new state on two event channels, then calls
 * success. Invalid responses and network errors call subscribeError.
 */
package com.zenbefen.android.factory.util.fusion;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注与取消关注订阅号：未登录时先登录；成功后记下状态，通知各页面（sign 下的 SUB_ACTION_SUCCESS，
 * refresh_subscribe_sign 下的 action_refresh_subscribe_list，带 id 和新状态 isSubsbried）
 */
public class SubscribeActionUtil {

    /** 订阅号 id 到是否已关注：本次运行中关注或取消过的 */
    public static Map<String, Boolean> subscribeMap = new HashMap<>();

    /**
     * bundle：sign、className（发起的页面）、id（订阅号）、isSubsbried（当前是否已关注）；callback 可为 null
     */
    public static void goSubscribe(final Context context, final Bundle bundle, final ISubscribeCallback callback) {
        // An empty token means no logged-in user, so the request waits for login success. If login
        // never succeeds, nothing is sent and the callback is not called.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(bundle.getString("sign"), bundle.getString("className"), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context ctx) {
                    // Uses the context captured when goSubscribe was called, not the one that
                    // login passes back.
                    subscribe(context, bundle, callback);
                }
            });
        } else {
            subscribe(context, bundle, callback);
        }
    }

    private static void subscribe(final Context context, Bundle bundle, final ISubscribeCallback callback) {
        final String sign = bundle.getString("sign");
        final String id = bundle.getString("id");
        // The bundle holds the current state, so the request asks for its opposite. isSubsbried
        // true sends subscribe=0, and a missing key reads as false, which means follow.
        final boolean isSubscribe = !bundle.getBoolean("isSubsbried");
        final String action = isSubscribe ? "subscribe" : "unsubscribe";
        if (callback != null) {
            callback.startSubscribe(isSubscribe);
        }
        Map<String, String> params = new HashMap<>();
        params.put("site_id", id);
        params.put("subscribe", isSubscribe ? "1" : "0");
        String url = ModHarvestApi.getUrl(ConfigureUtils.api_map, "subscribe", params);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // A blank response or one carrying ErrorCode counts as failure. Its error text is
                // toasted and no state changes.
                if (!ValidateHelper.isHogeValidData(context, json, true)) {
                    if (callback != null) {
                        callback.subscribeError(isSubscribe, action);
                    }
                    return;
                }
                // Written only after the server accepted the change, so the map holds confirmed
                // states. An id absent from the map was not changed while this process ran.
                subscribeMap.put(id, isSubscribe);
                // Epoch milliseconds of the latest confirmed change.
                Variable.Mix12SubscribeRefreshTime = System.currentTimeMillis();
                Bundle data = new Bundle();
                data.putString("id", id);
                data.putBoolean("isSubsbried", isSubscribe);
                // The same Bundle is posted twice: once under the originating module's sign and
                // once on the fixed refresh_subscribe_sign channel.
                EventUtil.getInstance().post(sign, "SUB_ACTION_SUCCESS", data);
                EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list", data);
                // The callback runs after both events are posted.
                if (callback != null) {
                    callback.subscribeSuccess(isSubscribe, action);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network failures report the intended state, as the invalid-response path does.
                if (callback != null) {
                    callback.subscribeError(isSubscribe, action);
                }
            }
        });
    }
}
