package com.zenbefen.android.factory.interfaces;

/**
 * 列表交给条目的移除回调；样式12的条目不移除自己，不调用它
 */
public interface OnItemRemoveListener {
}
