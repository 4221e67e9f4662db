/*
 * Called after sign-in; LoginUtil passes the application context, not the screen that started the
 * login.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * 登录成功的回调
 */
public interface ILoginListener {

    void onLoginSuccess(Context context);
}
