/*
 * Declares the callbacks that a web-page host implements for actions such as calls, SMS, mail,
 * external links, payment, sharing, app launch and install, maps, navigation, user and system
 * info, and image clicks, followed by string constants holding action names. The interface holds
 * no state, and all its methods are void except getAppState and the three-argument openApp, which
 * return boolean. The constants are implicitly public static final, and several of their values
 * match method names here, such as showShareBtn, clickImage, appCommonPay, linkTo and goBack.
 */
package com.zenbefen.android.factory.util;

/**
 * 供sdk调用的接口。需要在此维护接口<br>
 * 目前包含
 * 显示分享bar
 * 跳转电话
 * 跳转短信
 * 信息分享分享
 * 调用内部浏览
 * 调用外部浏览器
 * 支付宝支付
 */
public interface InfoJSCallBack {
    /**
     * 拨打电话
     * @param number
     */
    void makeTel(String number);
    /**
     * Takes the same String number argument as makeTel, but the two are separate abstract methods,
     * so every implementer must provide both.
     */
    void makeTelephone(String number);

    /**
     * 发送短信
     * @param number
     */
    void makeMsm(String number);
    void makeMail(String email);

    void onRefresh();

    /**
     * 调用外部浏览器
     * @param url
     */
    void goOutlink(String  url);

    void showPhotoActionSheet();

    void showVideoActionSheet();

    /**
     * 支付宝支付
     * @param info
     */
    void appALiPay(String info);
    void appCommonPay(String payInfo);

    /**
     * The sign, sourceTag and showTypeStr arguments are repeated in sharePlatsAction below, so an
     * implementer can carry the same three values from showing the share button into the share
     * action.
     */
    void showShareBtn(String showStr, String sign, String sourceTag, String showTypeStr);

    void sharePlatsAction(String sign, String sourceTag, String showTypeStr);

    /**
     * Returns a boolean for the app identified by bundleid; unlike the openApp overloads, it takes
     * no url.
     */
    boolean getAppState(String bundleid);

    /**
     * Overloads the two-argument openApp below: this form also takes appName and returns a
     * boolean, while the other returns nothing.
     */
    boolean openApp(String bundleid, String url, String appName);

    void openApp(String bundleid, String url);

    void installApp(String url);

    /**
     * Latitude and longitude arrive as strings, so any numeric parsing is left to the implementer.
     */
    void goToMap(String name_info, String latitude, String longitude, String weburl);

    void goUcenter();

    void goLogin();

    void goHome();

    void checkLoginAction();

    void goBack();

    void getUserInfo();

    void callUserInfo();

    void callLocation();

    void callSystemInfo();

    void hideTopView(boolean useNative);

    void linkTo(String url);

    /**
     * 点击图片
     *
     * @param clickImage
     */
    void clickImage(String clickImage);

    /**
     * Each value is a plain action-name string; for example, JS_ShowShareBtn holds showShareBtn,
     * the same text as the method declared above.
     */
    String JS_ShowShareBtn ="showShareBtn";
    String JS_ShareTo ="shareTo";
    String JS_BINDING_WECAT ="bindingWeChat";
    String JS_GoMap ="goMap";
    String JS_GoToLivingStyle ="goToLivingStyle";
    String JS_ClickImage ="clickImage";
    String JS_GoToAuthentication ="goToAuthentication";
    String JS_GoToCamera ="goToCamera";
    String JS_AppCommonPay ="appCommonPay";
    String JS_AppTLUnifyAllinpay ="appTLUnifyAllinpay";
    /**
     * The deprecation applies to this constant alone; the appALiPay method above carries no
     * annotation.
     */
    @Deprecated
    String JS_AppALiPay ="appALiPay";
    String JS_AppUnionPay ="appUnionPay";
    String JS_SCAN_QR = "scanQRCode";
    String JS_linkToSubApp ="linkToSubApp";
    String JS_MakeCall ="makeCall";
    String JS_SendSMS ="sendSMS";
    String JS_LinkTo ="linkTo";
    String JS_SendMail ="sendMail";
    String JS_GoBack ="goBack";
    String JS_GoAbort ="goAbort";
    String JS_OpenApp ="openApp";
    String JS_GoLogin ="goLogin";
    String JS_GoBind ="goBind";
    String JS_GoRoot ="goRoot";
    String JS_GoUcenter ="goUcenter";
    String JS_GetUserInfo ="getUserInfo";
    String JS_GetSystemInfo ="getSystemInfo";
    String JS_OnShareSuccess ="onShareSuccess";
    String JS_ChooseImage ="chooseImage";
    String JS_SaveImage ="saveImage";
    String JS_GetLocation ="getLocation";
    String JS_requestApi ="requestApi";
    String JS_HideTopView ="hideTopView";
    String JS_StartRecord ="startRecord";
    String JS_StopRecord ="stopRecord";
    String JS_PlayVoice ="playVoice";
    String JS_PauseVoice ="pauseVoice";
    String JS_VoiceTimeObserver ="voiceTimeObserver";
    String JS_uploadFile ="uploadFile";
    String JS_ReadH5NewsContent = "readH5NewsContent";
    String JS_FullScreenPlay = "fullScreenPlay";
    String JS_getWeather = "getWeather";
    String JS_GetRequestHeader = "getRequestHeader";
    String JS_destroyVideoPlayer = "destroyVideoPlayer";
    String JS_embedVideoPlayer = "embedVideoPlayer";
    String JS_InteractivePopDisabled = "interactivePopDisabled";
    String JS_GetViewPagerInfo = "getViewPagerInfo";
    String JS_OpenHardwareSpeed = "openHardwareSpeed";
    String JS_getLocationCity = "getLocationCity";
    String JS_setLocationCity = "setLocationCity";
    String JS_sendAnalysisData = "sendAnalysisData";
    String JS_ClearHistory = "clearHistory";
    String JS_screenshots = "screenshots";
    String JS_listenNews = "listenNews";


}
