/*
 * Lets the user pay an order whose amount and id come from the launching intent, using one of four
 * methods. The wallet option forwards the amount and id to WalletPayActivity and closes this
 * screen. Alipay goes through the AliPay helper. WeChat and UnionPay first POST the order id to a
 * prepay endpoint: the WeChat reply fills a PayReq sent through the registered WeChat API, and the
 * UnionPay reply's tn is handed to JARActivity. init reads tv_totalAmount, so initView must run
 * before it.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.UnionPayBean;
import com.garteno.teacity.bean.WeChatPayBean;
import com.garteno.teacity.utils.Constants;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.alipay.AliPay;
import com.garteno.teacity.yinlian.JARActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.Call;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderPayActivity";
    /**
     * Both are replaced in init by intent extras; a missing extra makes them null, not empty.
     */
    String totalAmount = "";
    String id = "";
    private TextView tv_totalAmount;
    /**
     * Created and registered in init, then used only by weChatPay.
     */
    private IWXAPI api;

    @Override
    public void setView() {
        setContentView(R.layout.ac_order_pay_layout);
    }

    @Override
    public void init() {
        setTitle("订单支付");
        totalAmount = getIntent().getStringExtra("totalAmount");
        id = getIntent().getStringExtra("id");
        // Shown exactly as passed with a yuan sign in front; it is not reformatted.
        tv_totalAmount.setText("￥" + totalAmount);
        Log.e(TAG, "init: " + id);
        api = WXAPIFactory.createWXAPI(OrderPayActivity.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The static field outlives this activity, so the value stays set after this screen
        // closes.
        Constants.FROMWHRER = "orderpay";
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        tv_totalAmount = (TextView) findViewById(R.id.totalAmount);
        findViewById(R.id.wallet_pay).setOnClickListener(this);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.yinlian).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //总余额支付
            case R.id.wallet_pay:
                startActivity(new Intent(this, WalletPayActivity.class).
                        putExtra("totalAmount", totalAmount).
                        putExtra("id", id));
                // Closing here means pressing back on the wallet screen does not return to this
                // payment choice.
                finish();
                break;
            //支付宝支付
            case R.id.zhifubao:
                AliPay aliPay = new AliPay(this);
                // The subject and body are fixed text; the amount and order id are passed
                // unchanged.
                aliPay.alipayMoney("大红袍", "大红袍", totalAmount, id + "");
                break;
            //微信支付
            case R.id.weixin:
                weixin(id);
                break;
            //银联支付
            case R.id.yinlian:
                unionPay(id);
                break;
        }
    }

    private void weixin(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // On success the reply has already been parsed into a WeChatPayBean, whose data feeds
        // weChatPay.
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
     * Copies each prepay field from the server reply into the request; sendReq only dispatches it,
     * and its outcome is not handled in this class.
     */
    private void weChatPay(WeChatPayBean bean) {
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

    private void unionPay(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        // The UnionPay prepay reply carries the transaction number tn, which the payment screen
        // receives as an extra.
        PostCall.call(this, Constants.BASE_URL + "payment/unionPrepay.do", params, new PostCall.RequestResult<UnionPayBean>() {
            @Override
            public void successfull(String response, int id, UnionPayBean bean) {
                Intent intent = new Intent(OrderPayActivity.this, JARActivity.class);
                intent.putExtra("tn", bean.getData().getTn());
                // Unlike the wallet path, this screen stays open underneath the payment screen.
                startActivity(intent);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, UnionPayBean.class, true, false);
    }
}
