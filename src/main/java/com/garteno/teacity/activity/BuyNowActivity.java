/*
 * Shows an order confirmation for buying one goods spec right away, then submits that order.
 * initView reads the goods id, spec and quantity from the intent and calls getData. The response
 * from getData fills the shared bean field, which the later steps read for totals, the goods row,
 * the address and the coupon lookup. A coupon chosen elsewhere arrives as a ConponEvent on RxBus
 * and recomputes the amount due. Confirming checks the address and message, then commit creates
 * the order and opens OrderPayActivity with its id and amount.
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
import com.garteno.teacity.adapter.BuyNowAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.BuyNowBean;
import com.garteno.teacity.bean.MyCouponBean;
import com.garteno.teacity.bean.gooscar._OrderBean;
import com.garteno.teacity.event.ConponEvent;
import com.garteno.teacity.event.RxBus;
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
 * @描述: 立即购买
 */
public class BuyNowActivity extends BaseActivity implements View.OnClickListener {
    private TextView need_price, total_amount, address, _address, phone, name, conpon, freight,
            actual_payment, conponMoney;
    private EditText leaving_message;

    private ImageView close;
    private LinearLayout ll_bottom;
    private RelativeLayout rl_coupon;
    private BuyNowAdapter buyNowAdapter;
    /**
     * Holds exactly one element, the goods built in getData, because this screen buys a single
     * spec.
     */
    private List<BuyNowBean.DataBean.GoodsBean> list;
    private String msg = "";
    private MylListView listView;
    /**
     * Cached coupon count from initCouponNum, reused when a chosen coupon is removed so the hint
     * text can be restored without another request.
     */
    private int couponNum;
    private TextView tv_coupon_del;
    private BuyNowBean bean;
    /**
     * An empty couponId means no coupon is applied; submit and commit both rely on that. num
     * starts at "1" but initView overwrites it with the intent extra.
     */
    private String couponId = "", num = "1", spec = "", goodsId = "", couponDenomination = "";
    /**
     * onActivityResult reloads the order only when the address screen returns with ResponseCode
     * under RequestCode; any other result leaves the screen as it is.
     */
    public static final int RequestCode = 101, ResponseCode = 102;

    @Override
    public void setView() {
        setContentView(R.layout.ac_order_sure_layout);
    }

    @Override
    public void init() {
        // Reads bean without a null check, so it assumes getData has already succeeded. The
        // subscription stays live until onDestroy.
        rxSubscription = RxBus.getDefault().toObservable(ConponEvent.class).subscribe(new Action1<ConponEvent>() {
            @Override
            public void call(ConponEvent conponEvent) {
                couponId = conponEvent.getCouponId();
                conpon.setText(conponEvent.getCouponName());
                couponDenomination = conponEvent.getConpunDenomination();
                conponMoney.setText("-" + conponEvent.getConpunDenomination());
//              大单位总金额= 商品金额-优惠券面额+运费
                BigDecimal amount = new BigDecimal(bean.getData().getTotalAmount()).subtract(new BigDecimal(conponEvent.getConpunDenomination())).add(new BigDecimal(bean.getData().getFreight()));
                // Amount due is total minus coupon plus freight, for example total "100.00",
                // coupon "10" and freight "8" give 90.00 + 8 = "98.00".
                need_price.setText("¥" + amount.toString());
                actual_payment.setText("¥" + amount.toString());
                tv_coupon_del.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void initView() {
        setTitle("订单确认");
        goodsId = getIntent().getStringExtra("id");
        spec = getIntent().getStringExtra("spec");
        num = getIntent().getStringExtra("num");
        listView = (MylListView) findViewById(R.id.listview);
        //收货人
        name = (TextView) findViewById(R.id.name);
        //手机号
        phone = (TextView) findViewById(R.id.phone);
        //地址
        address = (TextView) findViewById(R.id.address);
        //优惠券
        conpon = (TextView) findViewById(R.id.conpon);
        //留言
        leaving_message = (EditText) findViewById(R.id.leaving_message);
        //订单总额
        total_amount = (TextView) findViewById(R.id.total_amount);
        //需付款
        need_price = (TextView) findViewById(R.id.need_price);
        _address = (TextView) findViewById(R.id._address);
        //运费
        freight = (TextView) findViewById(R.id.freight);
        //实付款
        actual_payment = (TextView) findViewById(R.id.actual_payment);
        //优惠券金额
        conponMoney = (TextView) findViewById(R.id.conponMoney);
        close = (ImageView) findViewById(R.id.close);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_coupon = (RelativeLayout) findViewById(R.id.coupon);
        tv_coupon_del = (TextView) findViewById(R.id.tv_coupon_del);
        // The request is asynchronous, so bean stays null until it succeeds, and every handler
        // that reads bean depends on that.
        getData();
    }

    /**
     * 优惠券改变提示
     *
     * @param conponNum
     */
    public void canUseCoupon(int conponNum) {
        // A count of zero or less greys the coupon row and disables it, so tapping it no longer
        // opens the coupon screen.
        if (conponNum > 0) {
            conpon.setText("当前有优惠券可用");
        } else {
            conpon.setText("无");
            conpon.setTextColor(getResources().getColor(R.color.graye0));
            rl_coupon.setEnabled(false);
        }
    }

    /**
     * 初始化查找优惠券数量
     */
    public void initCouponNum() {
        // The first page is requested with rows 10, and couponNum later becomes the size of that
        // returned page rather than a full total.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(Constants.BASE_URL + "memcouponseinfo/findMineByPage.do");
        builder.addParams("page", "1");
        builder.addParams("rows", "10");
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.addParams("type", "1");
        // Sends the order total under the denomination key, so the server can filter coupons
        // against this purchase amount.
        builder.addParams("conpunDenomination", bean.getData().getTotalAmount() + "");
        builder.build().execute(new HttpCallBack<MyCouponBean>(MyCouponBean.class, true, this) {
            @Override
            public void onResponse(MyCouponBean myCouponBean, int id) {
                if (StringUtil.isResultYes(myCouponBean.getResult())) {
                    // If the result is not a success, the server message is shown and the count is
                    // treated as zero, which disables the coupon row.
                    couponNum = myCouponBean.getData().getRows().size();
                } else {
                    ToastUtils.show(BuyNowActivity.this, myCouponBean.getMsg());
                    couponNum = 0;
                }
                canUseCoupon(couponNum);
            }
        });
    }

    private String submit() {
        // An empty freight would make new BigDecimal("") throw NumberFormatException, so it is
        // stored as "0" before any arithmetic.
        if (TextUtils.isEmpty(bean.getData().getFreight()))
            bean.getData().setFreight("0");
        BigDecimal amount = new BigDecimal("0");
//       大单位总金额= 商品金额+运费
        if (TextUtils.isEmpty(couponId))
            amount = new BigDecimal(bean.getData().getTotalAmount()).add(new BigDecimal(bean.getData().getFreight()));
        else
            amount = new BigDecimal(bean.getData().getTotalAmount()).add(new BigDecimal(bean.getData().getFreight()).subtract(new BigDecimal(couponDenomination)));
        // Without a coupon this returns total plus freight, for example "100.00" and "8" give
        // "108.00". With a coupon the denomination is taken off the freight sum, giving the same
        // result as the ConponEvent handler.
        return amount.toString();
    }

    @Override
    public void setListener() {
        findViewById(R.id.add_address).setOnClickListener(this);
        findViewById(R.id.coupon).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.purchase).setOnClickListener(this);
        tv_coupon_del.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address://编辑地址
                // MyAddressActivity is started for a result so that onActivityResult can refetch
                // the order and show the new address.
                startActivityForResult(new Intent(BuyNowActivity.this, MyAddressActivity.class), RequestCode);
                break;
            case R.id.coupon://优惠券
                // Started without a result; the chosen coupon comes back as a ConponEvent on
                // RxBus, and the total is passed so the coupon screen knows the order value.
                startActivity(new Intent(BuyNowActivity.this, MeCouponActivity.class).putExtra("type", "2").putExtra("totalAmount", bean.getData().getTotalAmount()));
                break;
            case R.id.tv_coupon_del://取消优惠券
                tv_coupon_del.setVisibility(View.GONE);
                // Clearing couponId makes submit drop the discount and makes commit send an empty
                // coupon id.
                couponId = "";
                conponMoney.setText("0");
                need_price.setText("¥" + submit());
                actual_payment.setText(submit());
                canUseCoupon(couponNum);
                break;
            case R.id.close:
                ll_bottom.setVisibility(View.GONE);
                break;
            case R.id.purchase://确认购买
                // The phone, name and address views are only filled by getAddress, so an empty one
                // means no address came back with the order.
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

                // The message must pass VerifyUtil.isLegalMessage; msg is assigned only after
                // that, so commit never sends text that failed the check.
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
     * 获取地址
     */
    void getAddress() {
        BuyNowBean.DataBean.AddressBean addressInfoBean = bean.getData().getAddress();
        // Province, city, district and detailed address are joined with no separator, and the same
        // string goes to both address views.
        address.setText(addressInfoBean.getProvince() +
                addressInfoBean.getCity() +
                addressInfoBean.getDistrict() +
                addressInfoBean.getDetailedAddress());
        _address.setText(addressInfoBean.getProvince() +
                addressInfoBean.getCity() +
                addressInfoBean.getDistrict() +
                addressInfoBean.getDetailedAddress());
        name.setText(addressInfoBean.getReceiptName());
        phone.setText(addressInfoBean.getMobile());
    }

    /**
     * 获取数据
     */
    void getData() {
        // The same request runs at start and again after an address change, and each success
        // rebuilds the list and the adapter from scratch.
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("goodsId", goodsId);
        params.put("spec", spec);
        params.put("totalNum", num);
        PostCall.call(this, Constants.BASE_URL + "goods/order/submit/purchase/confirm.do", params, new PostCall.RequestResult<BuyNowBean>() {
            @Override
            public void successfull(String response, int id, BuyNowBean buyNowBean) {
                bean = buyNowBean;
                total_amount.setText("¥" + bean.getData().getTotalAmount());
                // Must run after bean is assigned, because initCouponNum reads the total from
                // bean.
                initCouponNum();
                list = new ArrayList<BuyNowBean.DataBean.GoodsBean>();
                // Replaces the goods' spec value with the num of the spec whose id matches the
                // requested spec; if none matches, the goods keeps what the server sent.
                for (int i = 0; i < buyNowBean.getData().getSpecs().size(); i++) {
                    if (spec.equals(buyNowBean.getData().getSpecs().get(i).getId())) {
                        buyNowBean.getData().getGoods().setSpec(buyNowBean.getData().getSpecs().get(i).getNum());
                    }
                }
                buyNowBean.getData().getGoods().setNum(num);
                list.add(buyNowBean.getData().getGoods());
                buyNowAdapter = new BuyNowAdapter(BuyNowActivity.this, list);
                listView.setAdapter(buyNowAdapter);
                need_price.setText("¥" + submit());
                actual_payment.setText(submit());
                freight.setText(bean.getData().getFreight());
                //初始化地址
                getAddress();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                // Without confirmation data the screen has nothing to show or submit, so a failed
                // load closes it.
                finish();
            }
        }, BuyNowBean.class, true, false);
    }

    /**
     * 提交订单
     */
    void commit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("goodsId", goodsId);
        params.put("receiptAddressId", bean.getData().getAddress().getId());
        params.put("buyerMessage", msg);
        // couponId is empty when no coupon is applied or after one was removed.
        params.put("couponsetId", couponId);
        params.put("spec", spec);
        params.put("totalNum", num);
        PostCall.call(this, Constants.BASE_URL + "goods/order/submit/purchase.do", params, new PostCall.RequestResult<_OrderBean>() {
            @Override
            public void successfull(String response, int id, _OrderBean orderBean) {

                // The amount and id passed on come from the created order, not from the totals
                // shown here.
                startActivity(new Intent(BuyNowActivity.this, OrderPayActivity.class)
                        .putExtra("totalAmount", orderBean.getData().getAmount())
                        .putExtra("id", orderBean.getData().getId()));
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
        if (requestCode == RequestCode && resultCode == ResponseCode) {
            getData();
        }
    }

    private Subscription rxSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the ConponEvent handler from updating views of a destroyed activity.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();  //取消订阅
        }
    }
}
