/*
 * Process-wide event bus: one lazily created instance wraps a publish subject, post pushes any
 * object to the current subscribers, and toObservable filters that stream by class.
 */
package com.garteno.teacity.event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post的事件同步发给当前所有订阅者
 */
public class RxBus {
    /**
     * volatile is needed for the double-checked locking in getDefault to publish a fully built
     * instance to other threads.
     */
    private static volatile RxBus defaultInstance;
    private final Subject<Object, Object> bus;

    private RxBus() {
        // SerializedSubject makes onNext safe to call from several threads; PublishSubject
        // delivers only events posted after a subscription starts, so nothing is replayed.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 只接收eventType类型的事件
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
