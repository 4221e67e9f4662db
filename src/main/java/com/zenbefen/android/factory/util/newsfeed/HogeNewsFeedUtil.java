/*
 * Fetches one news-feed item's details. The newsfeed_details URL from the configured API map gets
 * an encoded id appended. DataRequestUtil then sends the request with the application context. The
 * response is validated with no toast before it reaches INewsFeedsCallBack.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.net.Uri;

import com.zenbefen.android.factory.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

/**
 * 信息流接口
 */
public class HogeNewsFeedUtil {

    /**
     * 信息流内容的详情（全局接口 newsfeed_details）；出错或不可用的返回走 onResponseError
     */
    public static void loadNewsDetails(String id, final INewsFeedsCallBack callBack) {
        // Joins with &, so the configured URL is expected to carry a query already. The id is
        // percent-encoded.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "newsfeed_details") + "&id=" + Uri.encode(id);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // With the toast off, the server's ErrorText is not shown; the whole rejected
                // response goes to onResponseError.
                if (ValidateHelper.isHogeValidData(BaseApplication.getInstance(), response, false)) {
                    callBack.onResponseSuccess(response);
                } else {
                    callBack.onResponseError(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Transport errors use the same callback, so onResponseError may receive an error
                // message or raw JSON.
                callBack.onResponseError(errorMsg);
            }
        });
    }
}
