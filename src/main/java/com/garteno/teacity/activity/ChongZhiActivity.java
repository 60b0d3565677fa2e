/*
 * Tops up the wallet through one of three payment channels, picked by the intent extra "state":
 * "0" for Alipay, "1" for WeChat, "2" for UnionPay. The state sets the title and, after the server
 * creates a recharge order from the entered amount, decides which payment path gets that order id.
 * UnionPay and WeChat each make one more server request for payment data, while Alipay is started
 * locally with the amount and order id.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.RechargeBean;
import com.garteno.teacity.bean.UnionPayBean;
import com.garteno.teacity.bean.WeChatPayBean;
import com.garteno.teacity.utils.Constants;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.VerifyUtil;
import com.garteno.teacity.utils.alipay.AliPay;
import com.garteno.teacity.yinlian.JARActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.Call;

/**
 * @描述: 钱包充值
 */
public class ChongZhiActivity extends BaseActivity implements View.OnClickListener {
    private EditText amount;
    /**
     * state is read once in initView and checked again in commit's success callback. Any other
     * value leaves the title unset and skips payment after the order is created.
     */
    private String state, rechargeAmount;
    //微信支付
    private IWXAPI api;


    @Override
    public void setView() {
        setContentView(R.layout.ac_chongzhi_layout);
    }

    @Override
    public void init() {
        // The WeChat API object is created and registered here because weChatPay later sends its
        // request through it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Writes to a shared static field, so any later reader of Constants.FROMWHRER sees
        // "Recharge" as the current flow.
        Constants.FROMWHRER = "Recharge";
    }

    @Override
    public void initView() {
        state = getIntent().getStringExtra("state");
        if ("0".equals(state)) {
            setTitle("支付宝充值");
        } else if ("1".equals(state)) {
            setTitle("微信充值");
        } else if ("2".equals(state)) {
            setTitle("银联充值");
        }

        amount = (EditText) findViewById(R.id.amount);
        VerifyUtil.judgeEdit(amount);
    }

    @Override
    public void setListener() {
        findViewById(R.id.submit).setOnClickListener(this);
    }

    public boolean judge() {
        boolean valid = true;
        // Only checks that the field is not empty; any other check on the input is left to
        // VerifyUtil.judgeEdit set up in initView.
        if (TextUtils.isEmpty(amount.getText().toString())) {
            valid = false;
            ToastUtils.show("请输入充值金额");
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (judge())
                    commit();
                break;
            default:
                break;
        }
    }


    public void commit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        // The raw text of the amount field is sent, and aliPay reads the same field again later,
        // so both use the value at the time of the tap.
        params.put("amount", amount.getText().toString());
        PostCall.call(this, Constants.BASE_URL + "goods/order/submit/recharge.do", params, new PostCall.RequestResult<RechargeBean>() {
            @Override
            public void successfull(String response, int id, RechargeBean bean) {
                // The server-side order id is the only link between this recharge and the payment
                // that follows.
                String orderId = bean.getData().getId();
                if ("0".equals(state)) {
                    //支付宝
                    aliPay(orderId);
                } else if ("1".equals(state)) {
                    //微信
                    weixin(orderId);
                } else if ("2".equals(state)) {
                    //银联
                    unionPay(orderId);
                }
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, RechargeBean.class, true, false);
    }

    /**
     * 银联
     *
     * @param id
     */

    private void unionPay(String id) {
        HashMap<String, String> params = new HashMap<>();
        // The server turns the order id into a transaction number, tn, which JARActivity needs to
        // start the UnionPay payment.
        params.put("id", id);
        PostCall.call(this, Constants.BASE_URL + "payment/unionPrepay.do", params, new PostCall.RequestResult<UnionPayBean>() {
            @Override
            public void successfull(String response, int id, UnionPayBean bean) {
                Intent intent = new Intent(ChongZhiActivity.this, JARActivity.class);
                intent.putExtra("tn", bean.getData().getTn());
                ChongZhiActivity.this.startActivity(intent);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, UnionPayBean.class, true, false);
    }

    /**
     * 支付宝
     */
    public void aliPay(String id) {
        AliPay aliPay = new AliPay(this);
        // The order id is the last argument, so the Alipay payment is tied to the recharge order
        // made in commit.
        aliPay.alipayMoney("钱包充值", "钱包充值", amount.getText().toString(), String.valueOf(id));
    }

    /**
     * 微信
     */
    private void weixin(String id) {
        HashMap<String, String> params = new HashMap<>();
        // The server returns the signed WeChat prepay fields, which weChatPay copies into a
        // PayReq.
        params.put("id", id);
        PostCall.call(this, Constants.BASE_URL + "payment/weChatPrepay.do", params, new PostCall.RequestResult<WeChatPayBean>() {
            @Override
            public void successfull(String response, int id, WeChatPayBean bean) {
                weChatPay(bean);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, WeChatPayBean.class, true, false);

    }

    /**
     * 微信支付
     */
    private void weChatPay(WeChatPayBean bean) {
        // Each PayReq field is copied as is from the server response, including the signature, so
        // nothing is signed on the device.
        PayReq req = new PayReq();
        req.appId = bean.getData().getAppid();
        req.partnerId = bean.getData().getMch_id();
        req.prepayId = bean.getData().getPrepay_id();
        req.packageValue = bean.getData().getPackageX();
        req.nonceStr = bean.getData().getNonce_str();
        req.timeStamp = bean.getData().getTimestamp();
        req.sign = bean.getData().getSign();
        api.sendReq(req);
    }
}
