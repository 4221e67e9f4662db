/*
 * Mutable holder for one event's sign, action and payload, built by the event bus for each post.
 */
package com.zenbefen.android.library.bean;

/**
 * 事件：发出者的 sign、动作和所带的对象
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
