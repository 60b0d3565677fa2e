/*
 * Shows the order confirmation screen for a serialized order passed in the "Data" extra, and
 * submits that order to the server. initView fills the views and the item list from that bean, and
 * starts a request that counts the coupons usable for the order total. Choosing a coupon on
 * another screen arrives as a ConponEvent through the RxBus subscription made in init, which
 * updates couponId and the shown price. Returning from the address screen reloads the confirm data
 * and replaces bean. The purchase button checks the address and message fields, then commit posts
 * the order and opens the payment screen.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.OrderSureAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MyCouponBean;
import com.garteno.teacity.bean.gooscar.CommitBean;
import com.garteno.teacity.bean.gooscar._OrderBean;
import com.garteno.teacity.event.ConponEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.event.ShopCarEvnet;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.VerifyUtil;
import com.garteno.teacity.view.MylListView;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 订单确认
 */

public class OrderSureActivity extends BaseActivity implements View.OnClickListener {
    private MylListView listView;
    private OrderSureAdapter orderSureAdapter;
    private TextView name, phone, address, conpon, total_amount, need_price, _address, freight, actual_payment, conponMoney;
    private EditText leaving_message;
    /**
     * Order data from the intent, later replaced by the server's reply in upAddress; every price,
     * address and submit parameter is read from it.
     */
    private CommitBean bean;
    private ImageView close;
    private LinearLayout ll_bottom;
    /**
     * Copy of the bean's item list handed to the adapter, so replacing bean later does not change
     * the rows shown.
     */
    private List<CommitBean.DataBean.ListBean> list;
    /**
     * msg holds the trimmed buyer message taken at purchase time; couponId stays empty when no
     * coupon is chosen, and submit and commit test for that empty value.
     */
    private String msg = "", couponId = "";
    /**
     * Request code used to open the address screen; onActivityResult also needs that screen to
     * return ResponseCode before it reloads the address.
     */
    public static final int RequestCode = 101;
    public static final int ResponseCode = 102;
    /**
     * Kept so onDestroy can unsubscribe and stop coupon events from reaching this screen's views
     * after it is gone.
     */
    private Subscription rxSubscription;
    /**
     * Face value of the chosen coupon as a decimal string; submit subtracts it only while couponId
     * is not empty.
     */
    private String couponDenomination = "";

    @Override
    public void setView() {
        setContentView(R.layout.ac_order_sure_layout);
    }

    @Override
    public void init() {
        // Subscribes before initView runs, so a coupon picked later on the coupon screen updates
        // this screen through the bus.
        rxSubscription = RxBus.getDefault().toObservable(ConponEvent.class).subscribe(new Action1<ConponEvent>() {
            @Override
            public void call(ConponEvent conponEvent) {
                couponId = conponEvent.getCouponId();
                couponDenomination = conponEvent.getConpunDenomination();
                conpon.setText(conponEvent.getCouponName());
                conponMoney.setText("-" + conponEvent.getConpunDenomination());
                // Recomputes total − coupon + freight directly from the event, e.g. total "100",
                // coupon "20", freight "10" gives 90.
                BigDecimal decimal = new BigDecimal(bean.getData().getTotalAmount()).subtract(new BigDecimal(conponEvent.getConpunDenomination())).add(new BigDecimal(bean.getData().getFreight()));
                need_price.setText("¥" + decimal.toString());
                actual_payment.setText("¥" + decimal.toString());
                // Shows the control that clears the coupon again.
                tv_coupon_del.setVisibility(View.VISIBLE);

            }
        });

    }

    private TextView tv_coupon_del;
    private RelativeLayout rl_coupon;

    @Override
    public void initView() {
        setTitle("订单确认");
        // With no "Data" extra the screen warns and closes, and none of the views or bean are set
        // up.
        if (getIntent().getSerializableExtra("Data") == null) {
            ToastUtils.show("数据有误");
            finish();
        } else {
            bean = (CommitBean) getIntent().getSerializableExtra("Data");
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

            total_amount.setText("¥" + bean.getData().getTotalAmount());
            list = new ArrayList<>();
            // A list item that is null would reach the adapter as is; the list is copied once here
            // and not refreshed when bean is replaced.
            list.addAll(bean.getData().getList());
            orderSureAdapter = new OrderSureAdapter(this, list);
            listView.setAdapter(orderSureAdapter);
            // need_price gets a "¥" prefix but actual_payment gets the bare number from the same
            // calculation.
            need_price.setText("¥" + submit());
            actual_payment.setText(submit());
            freight.setText(bean.getData().getFreight());
            // Fills the address from the bean before the coupon count request starts.
            getAddress();
            tv_coupon_del = (TextView) findViewById(R.id.tv_coupon_del);
            rl_coupon = (RelativeLayout) findViewById(R.id.coupon);
            // tv_coupon_del and rl_coupon must be found before this call, since the response calls
            // canUseCoupon, which disables rl_coupon.
            initCouponNum();
        }
    }

    /**
     * Despite its name it only computes the payable amount as a string, writing "0" back into the
     * bean for an empty total or freight so BigDecimal can parse them.
     */
    private String submit() {
        if (TextUtils.isEmpty(bean.getData().getTotalAmount())) {
            bean.getData().setTotalAmount("0");
        }
        if (TextUtils.isEmpty(bean.getData().getFreight())) {
            bean.getData().setFreight("0");
        }
        BigDecimal bigDecimal = new BigDecimal("0");
        if (TextUtils.isEmpty(couponId)) {
            bigDecimal = new BigDecimal(bean.getData().getTotalAmount()).add(new BigDecimal(bean.getData().getFreight()));
        } else {
            // Adds (freight − coupon) to the total, e.g. total "100", freight "10", coupon "20":
            // 100 + (10 − 20) = 90; a coupon larger than total plus freight gives a negative
            // result.
            bigDecimal = new BigDecimal(bean.getData().getTotalAmount()).add(new BigDecimal(bean.getData().getFreight()).subtract(new BigDecimal(couponDenomination)));


        }


        return bigDecimal.toString();
    }

    @Override
    public void setListener() {
        findViewById(R.id.add_address).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.purchase).setOnClickListener(this);
        findViewById(R.id.tv_coupon_del).setOnClickListener(this);
        findViewById(R.id.coupon).setOnClickListener(this);
    }

    /**
     * A positive count only changes the label; zero greys the label and disables the coupon row so
     * it cannot open the coupon screen.
     */
    public void canUseCoupon(int conponNum) {
        if (conponNum > 0) {
            conpon.setText("当前有优惠券可用");
        } else {
            conpon.setText("无");
            conpon.setTextColor(getResources().getColor(R.color.graye0));
            rl_coupon.setEnabled(false);

        }
    }

    private int couponNum;

    /**
     * Asks for the first page of up to 10 of the member's coupons, sending the order total as
     * conpunDenomination, and uses the count of returned rows as couponNum.
     */
    public void initCouponNum() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "memcouponseinfo/findMineByPage.do");
        builder.addParams("page", "1");
        builder.addParams("rows", "10");
        // Reads the member id from the stored login data, so a user must be logged in before this
        // screen is shown.
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.addParams("type", "1");
        builder.addParams("conpunDenomination", bean.getData().getTotalAmount() + "");

        builder.build().execute(new HttpCallBack<MyCouponBean>(MyCouponBean.class, true, this) {

            @Override
            public void onResponse(MyCouponBean myCouponBean, int id) {
                if (StringUtil.isResultYes(myCouponBean.getResult())) {
                    // The count comes from the rows in the first page, so it never exceeds the
                    // requested 10.
                    couponNum = myCouponBean.getData().getRows().size();
                } else {
                    ToastUtils.show(OrderSureActivity.this, myCouponBean.getMsg());
                    couponNum = 0;

                }
                // Runs for both success and a failed result, in the second case with zero, which
                // disables the coupon row.
                canUseCoupon(couponNum);


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                startActivityForResult(new Intent(this, MyAddressActivity.class), RequestCode);
                break;
            case R.id.coupon:
                // Opens the coupon list in a choosing mode with the order total; its choice
                // returns through ConponEvent, not through onActivityResult.
                startActivity(new Intent(this, MeCouponActivity.class).putExtra("type", "2").putExtra("totalAmount", bean.getData().getTotalAmount()));
                break;
            case R.id.tv_coupon_del:
                tv_coupon_del.setVisibility(View.GONE);
                // Clearing couponId makes submit ignore couponDenomination, so the price goes back
                // to total plus freight.
                couponId = "";
                conponMoney.setText("0");
                need_price.setText("¥" + submit());
                actual_payment.setText(submit());


                // Resets the label to the availability text using the count already fetched,
                // without a new request.
                canUseCoupon(couponNum);

                break;
            case R.id.close:
                ll_bottom.setVisibility(View.GONE);
                break;

            case R.id.purchase:
                // Any of the three address fields empty blocks the purchase with the same message.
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
                if (!VerifyUtil.isLegalMessage(leaving_message.getText().toString().trim())) {
                    ToastUtils.show("请输入合法留言");
                    return;
                }
                msg = leaving_message.getText().toString().trim();
                // After commit the case falls into default, which only breaks.
                commit();

            default:
                break;
        }
    }

    /**
     * Builds the full address by joining province, city, district and detailed address with no
     * separator, shown in two views.
     */
    void getAddress() {
        CommitBean.DataBean.AddressInfoBean addressInfoBean = bean.getData().getAddressInfo();
        address.setText(addressInfoBean.getProvince() + addressInfoBean.getCity() + addressInfoBean.getDistrict() + addressInfoBean.getDetailedAddress());
        _address.setText(addressInfoBean.getProvince() + addressInfoBean.getCity() + addressInfoBean.getDistrict() + addressInfoBean.getDetailedAddress());

        name.setText(addressInfoBean.getReceiptName());
        phone.setText(addressInfoBean.getMobile());
    }

    /**
     * Fetches fresh confirm data for the member after an address change and takes the returned
     * bean as the new order data.
     */
    void upAddress() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", Utils.getInstace().getUserId());
        PostCall.call(this, Constants.BASE_URL + "goods/order/confirm.do", map, new PostCall.RequestResult<CommitBean>() {

            @Override
            public void successfull(String response, int id, CommitBean commitBean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", bean);
                address.setText(commitBean.getData().getAddressInfo().getProvince() + commitBean.getData().getAddressInfo().getCity() + commitBean.getData().getAddressInfo().getDistrict() + commitBean.getData().getAddressInfo().getDetailedAddress());
                _address.setText(commitBean.getData().getAddressInfo().getProvince() + commitBean.getData().getAddressInfo().getCity() + commitBean.getData().getAddressInfo().getDistrict() + commitBean.getData().getAddressInfo().getDetailedAddress());

                name.setText(commitBean.getData().getAddressInfo().getReceiptName());
                phone.setText(commitBean.getData().getAddressInfo().getMobile());
                // Replacing bean before submit means the new total and freight are used, while any
                // chosen coupon still applies since couponId is kept.
                bean = commitBean;
                need_price.setText("¥" + submit());
                actual_payment.setText(submit());
                freight.setText(commitBean.getData().getFreight());
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, CommitBean.class, true, false);
    }

    /**
     * Sends the address id from bean, the saved message and the coupon id, which is an empty
     * string when no coupon is chosen.
     */
    void commit() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", Utils.getInstace().getUserId());
        map.put("receiptAddressId", bean.getData().getAddressInfo().getId());
        map.put("buyerMessage", msg);
        map.put("couponsetId", couponId);
        PostCall.call(this, Constants.BASE_URL + "goods/order/submit.do", map, new PostCall.RequestResult<_OrderBean>() {

            @Override
            public void successfull(String response, int id, _OrderBean orderBean) {
                // Opens payment with the amount and id from the server's reply rather than the
                // locally computed price.
                startActivity(new Intent(OrderSureActivity.this, OrderPayActivity.class).putExtra("totalAmount", orderBean.getData().getAmount()).putExtra("id", orderBean.getData().getId()));
                // Tells other screens through the bus that the cart changed, then closes this
                // screen.
                RxBus.getDefault().post(new ShopCarEvnet());
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, _OrderBean.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the address screen returns ResponseCode for this request; any other
        // result leaves the address as it was.
        if (requestCode == RequestCode && resultCode == ResponseCode) {
            upAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rxSubscription is always set in init, so it is not null here.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
