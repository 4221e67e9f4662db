/*
 * Stand-in for the framework's sign-in, which is not part of this app: goLogin signs in a local
 * stand-in user at once (no screen, no server), tells the registered objects through the event
 * AUTHORITY_LOGIN_SUCCESS and then calls the listener back.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

public class LoginUtil {

    private static LoginUtil instance;
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        }
        return instance;
    }

    /**
     * 登录状态变化时 obj 的 onEventMainThread 收到 AUTHORITY_LOGIN_SUCCESS
     */
    public void register(Object obj) {
        EventUtil.getInstance().register(obj);
    }

    public void unregister(Object obj) {
        EventUtil.getInstance().unregister(obj);
    }

    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /**
     * 登录本地替身用户；className 为发起登录的页面
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        Variable.SETTING_USER_ID = "1";
        Variable.SETTING_USER_NAME = "本地用户";
        Variable.SETTING_USER_TOKEN = "local-stand-in-token";
        EventUtil.getInstance().post(sign, "AUTHORITY_LOGIN_SUCCESS", className);
        if (listener != null) {
            listener.onLoginSuccess(context);
        }
    }
}
