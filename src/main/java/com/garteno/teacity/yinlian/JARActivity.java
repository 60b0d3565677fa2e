/*
 * Takes the payment's transaction number from the "tn" extra and hands it to the UnionPay plugin
 * once. When the plugin returns, it toasts success, failure or cancel and closes.
 */
package com.garteno.teacity.yinlian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garteno.teacity.utils.ToastUtils;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：用服务端下发的交易流水号(tn)调起银联支付控件，返回后提示支付结果并关闭
 */
public class JARActivity extends Activity {

    /**
     * "00" 正式环境，"01" 测试环境
     */
    private static final String MODE = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        // Without a number there is nothing to pay, so the screen closes before the plugin is ever
        // called.
        if (TextUtils.isEmpty(tn)) {
            ToastUtils.show("获取银联支付信息失败");
            finish();
            return;
        }
        // Started only once; after a recreation the plugin's answer still comes back here.
        if (savedInstanceState == null) {
            UPPayAssistEx.startPay(this, null, null, tn, MODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result falls through to the cancel toast; calling equalsIgnoreCase on the
        // literals keeps a null from throwing.
        String result = data == null ? null : data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(result)) {
            ToastUtils.show("支付成功");
        } else if ("fail".equalsIgnoreCase(result)) {
            ToastUtils.show("支付失败");
        } else {
            // "cancel", or no answer at all
            ToastUtils.show("用户取消了支付");
        }
        // Every outcome closes the screen.
        finish();
    }
}
