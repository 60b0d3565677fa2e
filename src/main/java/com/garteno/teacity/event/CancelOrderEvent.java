package com.garteno.teacity.event;

/**   取消成功后刷新数据
 */
public class CancelOrderEvent {
}
