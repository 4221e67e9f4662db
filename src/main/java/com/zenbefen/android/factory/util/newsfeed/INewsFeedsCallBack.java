/*
 * Receives a news-feed response: raw JSON on success, error text otherwise.
 */
package com.zenbefen.android.factory.util.newsfeed;

/**
 * 信息流接口的回调
 */
public interface INewsFeedsCallBack {

    void onResponseSuccess(String responseJsonStr);

    void onResponseError(String error);
}
