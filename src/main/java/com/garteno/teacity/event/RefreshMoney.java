package com.garteno.teacity.event;

/**   刷新余额
 */
public class RefreshMoney {
}
