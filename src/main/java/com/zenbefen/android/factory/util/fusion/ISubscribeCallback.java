/*
 * Tracks a follow or unfollow request. startSubscribe comes before the request, then
 * subscribeSuccess or subscribeError follows with the target state and the action subscribe or
 * unsubscribe.
 */
package com.zenbefen.android.factory.util.fusion;

/**
 * 关注或取消关注的过程：isSubscribe 为操作后的状态（真为已关注）
 */
public interface ISubscribeCallback {

    void startSubscribe(boolean isSubscribe);

    void subscribeSuccess(boolean isSubscribe, String action);

    void subscribeError(boolean isSubscribe, String action);
}
