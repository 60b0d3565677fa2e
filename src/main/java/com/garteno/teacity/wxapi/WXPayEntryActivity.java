/*
 * Receives the WeChat SDK callback: onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onResp. For a pay response it shows success or failure,
 * labelled according to Constants.FROMWHRER, and any response then finishes the activity.
 */
package com.garteno.teacity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garteno.teacity.utils.Constants;
import com.garteno.teacity.utils.ToastUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付后回到这里，按发起支付的页面（Constants.FROMWHRER）提示结果并关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // FROMWHRER must be set before paying; "Recharge" yields 充值, and anything else,
            // including "", yields 支付.
            String what = "Recharge".equals(Constants.FROMWHRER) ? "充值" : "支付";
            // Only ERR_OK counts as success; user cancel and every other error code show the
            // failure text.
            ToastUtils.show(resp.errCode == BaseResp.ErrCode.ERR_OK ? what + "成功" : what + "失败");
        }
        finish();
    }
}
