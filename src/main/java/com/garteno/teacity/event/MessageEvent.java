/*
 * Immutable event that carries a message count as text, suitable for posting on RxBus.
 */
package com.garteno.teacity.event;

/**
 * 消息数量变化
 */
public class MessageEvent {
    private String count;

    public MessageEvent(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
