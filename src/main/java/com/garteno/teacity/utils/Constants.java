/*
 * BASE_URL is read from the server_url string resource when the class first loads, so
 * APP.getInstance() must already be set by then.
 */
package com.garteno.teacity.utils;

import com.garteno.teacity.R;
import com.garteno.teacity.base.APP;

public class Constants {
    /**
     * 服务器接口地址，取自res/values/config.xml的server_url
     */
    public static final String BASE_URL = APP.getInstance().getString(R.string.server_url);

    /**
     * 发起支付的页面："Recharge" 钱包充值，"orderpay" 订单支付
     */
    public static String FROMWHRER = "";
}
