/*
 * Builds an order string for the Alipay app-pay method from subject, body, price and trade number,
 * and runs PayTask.payV2 on a new thread because it blocks. It then maps resultStatus to a toast
 * on the UI thread, and only success also finishes the Activity.
 */
package com.garteno.teacity.utils.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.garteno.teacity.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付宝支付：组装订单信息，在子线程调起支付，在主线程提示结果
 */
public class AliPay {
    private final Activity activity;

    public AliPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param subject    商品名称
     * @param body       商品描述
     * @param price      金额（元）
     * @param outTradeNo 订单号
     */
    public void alipayMoney(String subject, String body, String price, String outTradeNo) {
        final String orderInfo = buildOrderInfo(subject, body, price, outTradeNo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns only once the user leaves the Alipay flow; true asks the SDK to
                // show its loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        // 9000 means success and 6001 means cancelled by the user; every other
                        // status, including a missing one, is reported as failure.
                        if ("9000".equals(status)) {
                            ToastUtils.show(activity, "支付成功");
                            // Finishing only on success keeps the paying screen open for another
                            // try after a cancel or failure.
                            activity.finish();
                        } else if ("6001".equals(status)) {
                            ToastUtils.show(activity, "支付已取消");
                        } else {
                            ToastUtils.show(activity, "支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    private String buildOrderInfo(String subject, String body, String price, String outTradeNo) {
        // LinkedHashMap keeps this insertion order in the JSON.
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", outTradeNo);
        biz.put("subject", subject);
        biz.put("body", body);
        biz.put("total_amount", price);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        try {
            // biz_content is URL-encoded JSON, so quotes and braces become %22 and %7B.
            return "method=alipay.trade.app.pay&charset=utf-8&version=1.0&biz_content="
                    + URLEncoder.encode(new Gson().toJson(biz), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
