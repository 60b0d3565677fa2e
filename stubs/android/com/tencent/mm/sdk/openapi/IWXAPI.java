// Stand-in for the WeChat SDK: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Returns whether the request was handed to WeChat. */
    boolean sendReq(PayReq req);

    /** Hands WeChat's answer carried by the intent to the handler; returns whether the intent carried one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
