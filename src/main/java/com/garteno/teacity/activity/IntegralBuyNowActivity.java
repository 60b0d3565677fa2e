/*
 * Confirms an order for a points-mall item: initView reads the goods id and quantity from the
 * intent, then getData asks the server for a confirmation and fills the goods row, totals, freight
 * and receiving address from the reply, which it keeps in bean. A coupon picked on
 * MeCouponActivity comes back as a ConponEvent through the RxBus subscription opened in init,
 * which recomputes the amount due; the delete link removes the coupon again. The purchase button
 * checks the address and buyer message, then commit posts the order and opens the order list.
 * Picking a new address on MyAddressActivity reloads the confirmation through onActivityResult,
 * and onDestroy releases the RxBus subscription.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.IntegralBuyNowAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.BuyNowBean;
import com.garteno.teacity.bean.gooscar._OrderBean;
import com.garteno.teacity.event.ConponEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.VerifyUtil;
import com.garteno.teacity.view.MylListView;
import com.garteno.teacity.utils.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * des:积分 立即购买界面
 */
public class IntegralBuyNowActivity extends BaseActivity implements View.OnClickListener {

    private MylListView listView;
    private IntegralBuyNowAdapter buyNowAdapter;
    private List<BuyNowBean.DataBean.GoodsBean> list;
    private TextView name;
    private TextView phone;
    private TextView address;
    private TextView conpon;
    private EditText leaving_message;

    /**
     * Buyer message, trimmed and validated, copied in just before commit.
     */
    private String msg = "";
    private TextView total_amount;
    private TextView need_price;
    private TextView freight;

    private BuyNowBean bean;
    private TextView _address;
    /**
     * Id of the chosen coupon; empty means no coupon, which both selects the branch in submit and
     * is sent as is in commit.
     */
    private String couponId = "";
    private TextView actual_payment;
    private TextView conponMoney;
    /**
     * Replaced by the "num" intent extra in initView; if that extra is missing, getStringExtra
     * returns null and null is sent as totalNum.
     */
    private String num = "1";
    /**
     * Raised to at least 1 when a coupon is picked, and passed to canUseCoupon after the coupon is
     * removed to choose the label shown.
     */
    private int couponNum;             //优惠卷数量
    private String spec = "";
    private TextView tv_coupon_del;
    private String goodsId = "";
    /**
     * Face value of the chosen coupon as a decimal string, subtracted by submit while couponId is
     * set.
     */
    private String couponDenomination = "";
    private ImageView close;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_coupon;

    private static final String TAG = MainActivity.class.getSimpleName();

    //订阅者
    private Subscription rxSubscription;

    /**
     * RequestCode is sent to MyAddressActivity; the confirmation reloads only when that screen
     * answers with ResponseCode.
     */
    public static final int RequestCode = 101;
    public static final int ResponseCode = 102;

    @Override
    public void setView() {
        setContentView(R.layout.ac_integral_buy_now_layout);
    }

    //优惠券订阅者
    @Override
    public void init() {
        // Subscribes for the activity's lifetime; every ConponEvent replaces the current coupon
        // and recomputes the amount due from bean.
        rxSubscription = RxBus.getDefault().toObservable(ConponEvent.class)
                .subscribe(new Action1<ConponEvent>() {
                    @Override
                    public void call(ConponEvent conponEvent) {

                        couponId = conponEvent.getCouponId();
                        couponNum = Math.max(couponNum, 1);   // 选中的这张去掉后还可再选
                        conpon.setText(conponEvent.getCouponName());
                        couponDenomination = conponEvent.getConpunDenomination();
                        conponMoney.setText("-" + conponEvent.getConpunDenomination());

                        // Due amount is total − coupon + freight; for example, total "100", coupon
                        // "20" and freight "10" give 90. This reads freight without the empty
                        // check, which relies on submit having already written "0" into bean
                        // during getData.
                        BigDecimal bigDecimal = new BigDecimal(bean.getData().getTotalAmount()).subtract(new BigDecimal(conponEvent.getConpunDenomination())).add(new BigDecimal(bean.getData().getFreight()));
                        need_price.setText("¥" + bigDecimal.toString());
                        // Only the integer part is kept, with no rounding: "79.50" is shown as
                        // "79".
                        actual_payment.setText(bigDecimal.
                                toString().
                                split("\\.")[0]);
                        // The delete link appears only once a coupon is applied.
                        tv_coupon_del.setVisibility(View.VISIBLE);

                    }
                });
    }


    @Override
    public void initView() {
        setTitle("订单确认");

        goodsId = getIntent().getStringExtra("id");
        num = getIntent().getStringExtra("num");
        listView = (MylListView) findViewById(R.id.listview);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        conpon = (TextView) findViewById(R.id.conpon);
        leaving_message = (EditText) findViewById(R.id.leaving_message);
        total_amount = (TextView) findViewById(R.id.total_amount);
        need_price = (TextView) findViewById(R.id.need_price);
        _address = (TextView) findViewById(R.id._address);
        freight = (TextView) findViewById(R.id.freight);
        actual_payment = (TextView) findViewById(R.id.actual_payment);
        conponMoney = (TextView) findViewById(R.id.conponMoney);
        close = (ImageView) findViewById(R.id.close);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_coupon = (RelativeLayout) findViewById(R.id.coupon);

        tv_coupon_del = (TextView) findViewById(R.id.tv_coupon_del);


        getData();
    }


    /**
     * With a count above zero the row only changes its label; with zero it shows "无", greys the
     * text and disables the coupon row so MeCouponActivity can no longer be opened.
     */
    public void canUseCoupon(int couponNum) {
        if (couponNum > 0) {
            conpon.setText("当前有优惠券可用");
        } else {
            conpon.setText("无");
            conpon.setTextColor(getResources().getColor(R.color.graye0));
            rl_coupon.setEnabled(false);

        }
    }

    /**
     * Computes the amount due and returns it without its fractional part. With no coupon it is
     * total + freight, for example "100" + "10" → "110". With a coupon it is total + (freight −
     * coupon), for example 100 + (10 − 20) → "90". Any amount string that is not a number makes
     * the BigDecimal constructor throw NumberFormatException.
     */
    private String submit() {

        // Writing "0" back into bean, rather than into a local variable, also covers the freight
        // text set after submit in getData and the coupon subscriber, which both read freight
        // directly.
        if (TextUtils.isEmpty(bean.getData().getFreight())) {
            bean.getData().setFreight("0");
        }
        BigDecimal bigDecimal = new BigDecimal("0");
        //没有优惠券,或者选择了不使用优惠券
        if (TextUtils.isEmpty(couponId)) {
            bigDecimal = new BigDecimal(bean.getData().getTotalAmount()).add(new BigDecimal(bean.getData().getFreight()));
            return bigDecimal.
                    toString().
                    split("\\.")[0];

        }
        //有优惠券
        else {


            bigDecimal = new BigDecimal(bean.getData().getTotalAmount()).add((new BigDecimal(bean.getData().getFreight()).subtract(new BigDecimal(couponDenomination))));
        }

        return bigDecimal.
                toString().
                split("\\.")[0];
    }


    @Override
    public void setListener() {
        findViewById(R.id.add_address).setOnClickListener(this);
        findViewById(R.id.coupon).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.purchase).setOnClickListener(this);
        tv_coupon_del.setOnClickListener(this);

    }

    /**
     * des:按钮的监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                // Opened for a result so that a newly chosen address triggers a reload in
                // onActivityResult.
                startActivityForResult(new Intent(this, MyAddressActivity.class), RequestCode);
                break;
            case R.id.coupon:
                // Type "2" and the order total go to the coupon screen; the chosen coupon returns
                // through the RxBus ConponEvent, not through an activity result.
                startActivity(new Intent(this, MeCouponActivity.class).putExtra("type", "2").putExtra("totalAmount", bean.getData().getTotalAmount()));
                break;
            case R.id.tv_coupon_del:
                tv_coupon_del.setVisibility(View.GONE);
                // Clearing couponId makes submit take the no-coupon branch, and commit then sends
                // an empty coupon id.
                couponId = "";
                conponMoney.setText("0");
                need_price.setText("¥" + submit());
                actual_payment.setText(submit());
                canUseCoupon(couponNum);
                break;
            case R.id.close:
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.purchase:


                //先判断地址没有
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtils.show("请完善地址");
                    return;
                }

                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtils.show("请完善地址");
                    return;
                }

                if (TextUtils.isEmpty(address.getText().toString().trim())) {
                    ToastUtils.show("请完善地址");
                    return;
                }
                // The message is checked by VerifyUtil even when it is empty, and an invalid
                // message blocks the purchase.
                if (!VerifyUtil.isLegalMessage(leaving_message.getText().toString().trim())) {
                    ToastUtils.show("请输入合法留言");
                    return;
                }

                msg = leaving_message.getText().toString().trim();

                commit();
                break;
        }
    }

    /**
     * des:获取地址
     */

    void getAddress() {
        // The four address parts are joined without separators and written to both address views.
        BuyNowBean.DataBean.AddressBean addressInfoBean = bean.getData().getAddress();
        address.setText(addressInfoBean.getProvince() + addressInfoBean.getCity() + addressInfoBean.getDistrict() + addressInfoBean.getDetailedAddress());
        _address.setText(addressInfoBean.getProvince() + addressInfoBean.getCity() + addressInfoBean.getDistrict() + addressInfoBean.getDetailedAddress());
        name.setText(addressInfoBean.getReceiptName());
        phone.setText(addressInfoBean.getMobile());
    }


    /**
     * des:获取数据
     */
    void getData() {
        // Posts the member id, goods id and quantity. A successful reply replaces bean and redraws
        // the whole page; any failure closes the screen with finish().
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("goodsId", goodsId);
        params.put("totalNum", num);
        PostCall.call(this, Constants.BASE_URL + "goods/order/submit/purchase/confirm.do", params, new PostCall.RequestResult<BuyNowBean>() {

                    @Override
                    public void successfull(String response, int id, BuyNowBean buyNowBean) {
                        bean = buyNowBean;
                        total_amount.setText("¥" + bean.getData().getTotalAmount());
                        //渲染数据
                        list = new ArrayList<>();

                        // The requested quantity is written into the goods object before it
                        // becomes the single row handed to the adapter.
                        buyNowBean.getData().getGoods().setNum(num);
                        list.add(buyNowBean.getData().getGoods());


                        buyNowAdapter = new IntegralBuyNowAdapter(IntegralBuyNowActivity.this, list);
                        listView.setAdapter(buyNowAdapter);


                        // submit runs before freight is displayed, so an empty freight from the
                        // server appears as "0".
                        need_price.setText("¥" + submit());
                        actual_payment.setText(submit());
                        freight.setText(bean.getData().getFreight());


                        // This also runs on the reload after an address change, so the new address
                        // replaces the old one while a kept couponId is still applied by submit.
                        getAddress();


                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                        finish();
                    }
                }

                , BuyNowBean.class, true, false);
    }


    /**
     * des:提交
     */
    void commit() {
        // The order uses the address id from the last confirmation reply and the coupon id
        // currently selected, which may be empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("goodsId", goodsId);
        params.put("receiptAddressId", bean.getData().getAddress().getId());
        params.put("buyerMessage", msg);
        params.put("couponsetId", couponId);
        params.put("totalNum", num);

        // Success opens AllorderActivity at position 2 while this screen stays open; the failure
        // callback does nothing here.
        PostCall.call(this, Constants.BASE_URL + "goods/order/submit/purchase.do", params, new PostCall.RequestResult<_OrderBean>() {

            @Override
            public void successfull(String response, int id, _OrderBean bean) {


                //跳转
                startActivity(new Intent(IntegralBuyNowActivity.this, AllorderActivity.class).putExtra("position", 2));

            }

            @Override
            public void defeated(Call call, Exception e, int id) {


            }
        }, _OrderBean.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so backing out of the address screen without a result leaves the
        // page as it is.
        if (requestCode == RequestCode && resultCode == ResponseCode) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }

    }
}
