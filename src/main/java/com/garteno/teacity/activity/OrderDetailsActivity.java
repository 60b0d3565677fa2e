/*
 * Shows one order's details and drives the actions its status allows. initView binds the views and
 * calls request, which posts the logged-in member id and the intent's "id" to the order detail
 * endpoint. Its success callback, upView, fills the views and stores the status, refund status,
 * order id, total and order type in fields. setActionText turns those fields into labels and
 * button captions, and onClick reads the same status field to choose the action. A second family
 * of setAction methods takes those values as parameters and installs its own click listeners
 * instead of dispatching through onClick.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.garteno.teacity.R;
import com.garteno.teacity.adapter.OrderDetailAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.bean.OrderDetailBean;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.dialog.ApplyRefundDialog;
import com.garteno.teacity.dialog.DelectDialog;
import com.garteno.teacity.event.CancelOrderEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.view.MylListView;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Order id taken from the launching intent's "id" extra and sent as the "id" field of the
     * detail request; orderId below is the id read back from the response.
     */
    private String goods_id;
    private MylListView listView;
    /**
     * Line items of the current order: empty after initView, replaced by the server's list in
     * upView.
     */
    private List<OrderDetailBean.DataBean.GoodsOrderDetailListBean> list;
    private OrderDetailAdapter orderDetailAdapter;
    private TextView order_num;
    private TextView order_state;
    private TextView name;
    private TextView phone;
    private TextView address;
    private TextView leaving_message;
    private TextView total_price;
    private TextView freight;
    private TextView coupon_price;
    private TextView need_price;
    private LinearLayout linear;
    private RelativeLayout relativeLayout1;
    private RelativeLayout relativeLayout2;
    private RelativeLayout relativeLayout3;
    /**
     * Order status code as a string, "1" to "5" (pending payment, awaiting shipment, awaiting
     * receipt, awaiting review, completed, per the labels in setActionText); null until the detail
     * response is handled.
     */
    private String state;
    private TextView tv_action_left;
    private TextView tv_action_right;
    private TextView tv_bottom_status;
    private View view1;
    private String orderId;
    private String totalAmount;
    /**
     * Refund status of an order awaiting shipment; setActionText treats "" as no refund, "1" as in
     * progress, "2" as done, and any other value, null included, as refused.
     */
    private String refund_state;
    private String orderType;//订单类型，2 为积分商城
    /**
     * Line items converted by changeType into the parcelable type handed to BuyAgainActivity and
     * EvaluateListActivity.
     */
    List<MyOrderBean.DataBean.OrderItemsBean> beanList;

    @Override
    public void setView() {
        setContentView(R.layout.ac_order_details_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("订单详情");
        goods_id = getIntent().getStringExtra("id");
        list = new ArrayList<>();
        listView = (MylListView) findViewById(R.id.listview);
        order_num = (TextView) findViewById(R.id.order_num);
        order_state = (TextView) findViewById(R.id.order_state);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        leaving_message = (TextView) findViewById(R.id.leaving_message);
        total_price = (TextView) findViewById(R.id.total_price);
        freight = (TextView) findViewById(R.id.freight);
        coupon_price = (TextView) findViewById(R.id.coupon_price);
        need_price = (TextView) findViewById(R.id.need_price);
        linear = (LinearLayout) findViewById(R.id.linear);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        view1 = findViewById(R.id.view1);

        // The three button views are looked up after this call, and upView writes to them, so they
        // must be bound by the time the response is handled.
        request();
        tv_action_left = (TextView) findViewById(R.id.tv_action_left);
        tv_action_right = (TextView) findViewById(R.id.tv_action_right);
        tv_bottom_status = (TextView) findViewById(R.id.tv_bottom_status);


    }

    /**
     * Needs a logged-in member, since the member id is read from the stored login bean; on success
     * upView renders the parsed bean, and a failure is ignored so the page stays unfilled.
     */
    private void request() {

        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        params.put("id", goods_id);

        PostCall.call(BMapManager.getContext(), Constants.BASE_URL + "goods/order/orderDetail.do", params,
                new PostCall.RequestResult<OrderDetailBean>() {
                    @Override
                    public void successfull(String response, int id, OrderDetailBean bean) {
                        upView(bean);
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, OrderDetailBean.class, false, false);
    }

    /**
     * setActionText is called only after state, refund_state and orderType are assigned, because
     * it reads all three.
     */
    private void upView(OrderDetailBean orderDetailBean) {
        orderType = orderDetailBean.getData().getGoodsOrderInfo().getOrderType();
        list = orderDetailBean.getData().getGoodsOrderDetailList();
        orderDetailAdapter = new OrderDetailAdapter(this, list, orderType);
        listView.setAdapter(orderDetailAdapter);
        order_num.setText(orderDetailBean.getData().getGoodsOrderInfo().getOrderSn());
        state = orderDetailBean.getData().getGoodsOrderInfo().getOrderStatus();
        refund_state = orderDetailBean.getData().getGoodsOrderInfo().getRefundStatus();
        orderId = orderDetailBean.getData().getGoodsOrderInfo().getId();
        totalAmount = orderDetailBean.getData().getGoodsOrderInfo().getTotalAmount();
        // Converted here so the buy-again and evaluate screens can be started from onClick without
        // another request.
        beanList = changeType(list);
        setActionText();
        name.setText(orderDetailBean.getData().getAddressInfo().getReceiptName());
        phone.setText(orderDetailBean.getData().getAddressInfo().getMobile());
        // Address parts are joined with no separator, so province, city, district and street run
        // together as one string.
        address.setText(orderDetailBean.getData().getAddressInfo().getProvince() + orderDetailBean.getData().getAddressInfo().getCity() +
                orderDetailBean.getData().getAddressInfo().getDistrict() + orderDetailBean.getData().getAddressInfo().getDetailedAddress());
        // An empty or null buyer message hides the whole message row instead of showing a blank
        // label.
        if (TextUtils.isEmpty(orderDetailBean.getData().getGoodsOrderInfo().getBuyerMessage())) {
            linear.setVisibility(View.GONE);
        } else {
            linear.setVisibility(View.VISIBLE);
            leaving_message.setText(orderDetailBean.getData().getGoodsOrderInfo().getBuyerMessage());
        }
        // Order type "2" is a points order: amounts are cut at the first dot and shown as points,
        // e.g. "120.00" becomes "120积分", and a value without a dot is shown as is. Freight is
        // forced to "0" and relativeLayout2 is hidden.
        if ("2".equals(orderType)) {
            total_price.setText(orderDetailBean.getData().getGoodsOrderInfo().getTotalAmount().split("\\.")[0] + "积分");
            need_price.setText(orderDetailBean.getData().getGoodsOrderInfo().getAmount().split("\\.")[0] + "积分");
            relativeLayout2.setVisibility(View.GONE);
            freight.setText("0");

        } else {
            // Cash orders show the amounts exactly as received behind a yuan sign, e.g. "¥58.00",
            // and use the server's freight value.
            total_price.setText("¥" + orderDetailBean.getData().getGoodsOrderInfo().getTotalAmount());
            need_price.setText("¥" + orderDetailBean.getData().getGoodsOrderInfo().getAmount());
            freight.setText(orderDetailBean.getData().getGoodsOrderInfo().getFreight());
            relativeLayout1.setVisibility(View.VISIBLE);
            relativeLayout3.setVisibility(View.VISIBLE);

        }

        // For both order types the coupon value gets a minus prefix, e.g. 5 shows as "-5".
        coupon_price.setText("-" + orderDetailBean.getData().getMemCouponset());


    }

    /**
     * Both buttons go through onClick, which reads state at click time, so the same listeners
     * serve every status.
     */
    @Override
    public void setListener() {
        tv_action_left.setOnClickListener(this);
        tv_action_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before upView runs, state is null, so either button only shows the no-action toast. Left
        // clicks in states 2 and 5 do nothing, because setActionText hides that button in those
        // states.
        switch (v.getId()) {
        /*右边按钮*/
            case R.id.tv_action_right:
                // Matches the right-hand captions that setActionText sets for cash orders: pay,
                // refund, confirm receipt, evaluate, buy again.
                if ("1".equals(state)) {
                    setActionToPay();//去支付
                } else if ("2".equals(state)) {
                    setActionRefund();//退款
                } else if ("3".equals(state)) {
                    setActionSureGoods();//确认收货
                } else if ("4".equals(state)) {
                    setActionEva();//评价
                } else if ("5".equals(state)) {
                    setActionBuyAgain();//再次购买
                } else {
                    ToastUtils.show("无相关操作");
                }
                break;
        /*左边按钮*/
            case R.id.tv_action_left:
                if ("1".equals(state)) {
                    setActionCancel();//取消订单
                } else if ("2".equals(state)) {
                } else if ("3".equals(state)) {
                    setActionSeeLogistics();//查看物流
                } else if ("4".equals(state)) {
                    setActionBuyAgain();//再次购买
                } else if ("5".equals(state)) {
                } else {
                    ToastUtils.show("无相关操作");
                }
                break;
        }
    }

    /**
     * Points orders have no payment step, so state "1" sets no labels there. In states 2, 4 and 5
     * both buttons and view1 are hidden, which leaves no action; state 4 also hides the bottom
     * status line.
     */
    public void setActionText() {
        if ("2".equals(orderType)) {//积分商城
            if ("2".equals(state)) {
                order_state.setText("待发货");
                tv_bottom_status.setText("状态：待发货    ");
                tv_action_right.setVisibility(View.GONE);
                tv_action_left.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else if ("3".equals(state)) {
                order_state.setText("待收货");
                tv_bottom_status.setText("状态：待收货");
                tv_action_left.setText("查看物流");
                tv_action_right.setText("确认收货");
                view1.setVisibility(View.VISIBLE);
                relativeLayout1.setVisibility(View.VISIBLE);
                relativeLayout3.setVisibility(View.VISIBLE);
            } else if ("4".equals(state)) {
                order_state.setText("待评价");
                tv_bottom_status.setVisibility(View.GONE);
                tv_action_right.setVisibility(View.GONE);
                tv_action_left.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else if ("5".equals(state)) {
                order_state.setText("已完成");
                tv_bottom_status.setText("状态：已完成");
                tv_action_right.setVisibility(View.GONE);
                tv_action_left.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            }
        } else {  //非积分商城
            if ("1".equals(state)) {
                order_state.setText("待付款");
                tv_bottom_status.setText("状态：待付款");
                tv_action_left.setText("取消订单");
                tv_action_right.setText("去支付");
            } else if ("2".equals(state)) {
                // refund_state is compared with "", so a null value falls through to the last
                // branch and shows the refused caption.
                if ("".equals(refund_state)) {
                    tv_action_right.setText("退款");
                    // setClickable(false) below keeps the right button from reaching onClick while
                    // a refund is pending, done or refused; a later setOnClickListener call would
                    // make it clickable again.
                    tv_action_right.setClickable(true);
                    tv_bottom_status.setText("状态:待发货");

                } else if ("1".equals(refund_state)) {
                    tv_action_right.setText("退款中");
                    tv_action_right.setClickable(false);
                    tv_bottom_status.setText("状态：退款中");
                } else if ("2".equals(refund_state)) {
                    tv_action_right.setText("退款完成");
                    tv_action_right.setClickable(false);
                    tv_bottom_status.setText("状态：退款完成");
                } else {
                    tv_action_right.setText("拒绝退款");
                    tv_action_right.setClickable(false);
                    tv_bottom_status.setText("状态：拒绝退款");
                }
                // An awaiting-shipment cash order offers only the right-hand refund action.
                tv_action_left.setVisibility(View.GONE);
                order_state.setText("待发货");
            } else if ("3".equals(state)) {
                order_state.setText("待收货");
                tv_bottom_status.setText("状态：待收货");
                tv_action_left.setText("查看物流");
                tv_action_right.setText("确认收货");
            } else if ("4".equals(state)) {
                order_state.setText("待评价");
                tv_bottom_status.setText("状态：待评价");
                tv_action_left.setText("再次购买");
                tv_action_right.setText("评价");
            } else if ("5".equals(state)) {
                order_state.setText("已完成");
                tv_bottom_status.setText("状态：已完成");
                tv_action_left.setVisibility(View.GONE);
                tv_action_right.setText("再次购买");
            }

        }

    }

    /**
     * Asks for confirmation first; only the dialog's confirm button posts the cancel request for
     * orderId.
     */
    public void setActionCancel() {

        final DelectDialog delectDialog = new DelectDialog(OrderDetailsActivity.this, "您确认取消该订单吗？");
        delectDialog.show();
        delectDialog.Sure(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/order/cancel.do");
                postFormBuilder.addParams("id", orderId);
                postFormBuilder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, OrderDetailsActivity.this) {
                    @Override
                    public void onResponse(RegisterBean registerBean, int id) {
                        // result is parsed as an integer, so a non-numeric value throws here. On
                        // success a CancelOrderEvent goes out on RxBus for subscribers elsewhere,
                        // then the dialog and this page close; on failure the dialog stays open
                        // and the server message is shown.
                        if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                            ToastUtils.show(registerBean.getMsg());
                            RxBus.getDefault().post(new CancelOrderEvent());
                            delectDialog.dismiss();
                            finish();
                        } else {
                            ToastUtils.show(registerBean.getMsg());
                        }
                    }
                });
            }
        });
        delectDialog.Cancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delectDialog.dismiss();
            }
        });
    }

    /**
     * Hands the total and the order id to OrderPayActivity and finishes this page, so it is no
     * longer on the back stack when payment returns.
     */
    public void setActionToPay() {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("id", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the refund dialog for orderId, passing the left button and the value 1 along with it.
     */
    public void setActionRefund() {
        ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(this, tv_action_left, orderId, 1);
        applyRefundDialog.show();
    }

    /**
     * beanList comes from changeType, which returns an ArrayList, so the cast holds; this page
     * stays open underneath.
     */
    public void setActionBuyAgain(){
        Intent intent =new Intent(this,BuyAgainActivity.class);
        Bundle bundle =new Bundle();
        bundle.putParcelableArrayList("buyagain", (ArrayList<? extends Parcelable>) beanList);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void setActionSeeLogistics(){
        ToastUtils.show("查看物流未完善");
    }
    /**
     * Posts orderId to the receive endpoint with no confirmation dialog; success closes the page,
     * failure only shows the server message.
     */
    public void setActionSureGoods(){
        PostFormBuilder  postFormBuilder =OkHttpUtils.post().url(Constants.BASE_URL + "member/order/receive.do");
        postFormBuilder.addParams("id",orderId);
        postFormBuilder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class,true,this) {
            @Override
            public void onResponse(RegisterBean registerBean, int id) {
                if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                    ToastUtils.show(registerBean.getMsg());
                    finish();

                } else {
                    ToastUtils.show(registerBean.getMsg());
                }
            }
        });
    }

    /**
     * Passes the converted items, including each item's isEvaluate flag and id, under the
     * "evaluate" key.
     */
    public void setActionEva(){
        Intent intent =new Intent(this,EvaluateListActivity.class);
        Bundle bundle =new Bundle();
        bundle.putParcelableArrayList("evaluate", (ArrayList<? extends Parcelable>) beanList);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Builds a new list with ten fields copied from each detail row, keeping the input order. An
     * empty input gives an empty list, and a null input throws. The returned ArrayList is what the
     * parcelable-list casts elsewhere depend on.
     */
    public List<MyOrderBean.DataBean.OrderItemsBean> changeType(List<OrderDetailBean.DataBean.GoodsOrderDetailListBean> list){
        List<MyOrderBean.DataBean.OrderItemsBean> beanList = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            MyOrderBean.DataBean.OrderItemsBean bean =new MyOrderBean.DataBean.OrderItemsBean();
            bean.setGoodsImgUrlPath(list.get(i).getGoodsImgUrlPath());
            bean.setGoodsName(list.get(i).getGoodsName());
            bean.setPresentPrice(list.get(i).getPresentPrice());
            bean.setDiscountPrice(list.get(i).getDiscountPrice());
            bean.setOriginalPrice(list.get(i).getOriginalPrice());
            bean.setNum(list.get(i).getNum());
            bean.setGoodsId(list.get(i).getGoodsId());
            bean.setSpec(list.get(i).getSpec());
            bean.setIsEvaluate(list.get(i).getIsEvaluate());
            bean.setId(list.get(i).getId());
            beanList.add(bean);
        }
        return beanList;
    }


    /**
     * Reads state and refund_state from its arguments instead of the fields and does not check
     * orderType. It maps refund codes on the left button: "1" or an unknown code gives a clickable
     * refund caption, "2" refunding and "3" refunded, with buy again on the right. It also
     * overwrites beanList.
     */
    public void setActionText(String orderId, String totalAmount, String state, String refund_state, List<OrderDetailBean.DataBean.GoodsOrderDetailListBean> list) {

        beanList = changeType(list);
        if ("1".equals(state)) {
            order_state.setText("待付款");
            tv_bottom_status.setText("状态：待付款");
            tv_action_left.setText("取消订单");
            tv_action_right.setText("去支付");
        } else if ("2".equals(state)) {
            if ("1".equals(refund_state)) {
                tv_action_left.setText("退款");
                tv_action_left.setClickable(true);
                tv_bottom_status.setText("待发货");

            } else if ("2".equals(refund_state)) {
                tv_action_left.setText("退款中");
                tv_action_left.setClickable(false);
                tv_bottom_status.setText("状态：退款中");
            } else if ("3".equals(refund_state)) {
                tv_action_left.setText("已退款");
                tv_action_left.setClickable(false);
                tv_bottom_status.setText("状态：已退款");
            } else {
                tv_action_left.setText("退款");
                tv_action_left.setClickable(true);
                tv_bottom_status.setText("状态：待发货");
            }
            order_state.setText("待发货");
            tv_action_right.setText("再次购买");
        } else if ("3".equals(state)) {
            order_state.setText("待收货");
            tv_bottom_status.setText("状态：待收货");
            tv_action_left.setText("查看物流");
            tv_action_right.setText("确认收货");
        } else if ("4".equals(state)) {
            order_state.setText("待评价");
            tv_bottom_status.setText("状态：待评价");
            tv_action_left.setText("再次购买");
            tv_action_right.setText("评价");
        } else if ("5".equals(state)) {
            order_state.setText("已完成");
            tv_bottom_status.setText("状态：已完成");
            tv_action_left.setVisibility(View.GONE);
            tv_action_right.setText("再次购买");
        }
    }


    /**
     * Replaces both click listeners with ones bound to the given orderId and totalAmount,
     * bypassing onClick and the fields. Left repeats the confirm-then-cancel flow; right opens
     * payment and finishes this page.
     */
    public void setActionPay(final String orderId, final String totalAmount) {
        tv_action_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DelectDialog delectDialog = new DelectDialog(OrderDetailsActivity.this, "您确认取消该订单吗？");
                delectDialog.show();
                delectDialog.Sure(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/order/cancel.do");
                        postFormBuilder.addParams("id", orderId);
                        postFormBuilder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, OrderDetailsActivity.this) {
                            @Override
                            public void onResponse(RegisterBean registerBean, int id) {
                                if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                                    ToastUtils.show(registerBean.getMsg());
                                    RxBus.getDefault().post(new CancelOrderEvent());
                                    delectDialog.dismiss();
                                    finish();
                                } else {
                                    ToastUtils.show(registerBean.getMsg());
                                }
                            }
                        });
                    }
                });
                delectDialog.Cancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delectDialog.dismiss();
                    }
                });
            }
        });
        tv_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, OrderPayActivity.class);
                intent.putExtra("totalAmount", totalAmount);
                intent.putExtra("id", orderId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Left opens the refund dialog for the given orderId. Right starts buy again with the given
     * list, which must be an ArrayList for the cast at click time to succeed.
     */
    public void setActionShip(final String orderId, final List<MyOrderBean.DataBean.OrderItemsBean> list) {
        tv_action_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                          /*申请退款*/
                ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(OrderDetailsActivity.this, tv_action_left, orderId, 1);
                applyRefundDialog.show();
            }
        });
        /*再次购买*/
        tv_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, BuyAgainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("buyagain", (ArrayList<? extends Parcelable>) list);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Left shows only the logistics toast; right posts the confirm-receipt request for the given
     * orderId and finishes the page on success.
     */
    public void setActionReceiveGoods(final String orderId) {
        tv_action_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("查看物流未完善");

            }
        });
        tv_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              /*确认收货*/
                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.BASE_URL + "member/order/receive.do");
                postFormBuilder.addParams("id", orderId);
                postFormBuilder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, OrderDetailsActivity.this) {
                    @Override
                    public void onResponse(RegisterBean registerBean, int id) {
                        if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                            ToastUtils.show(registerBean.getMsg());
                            finish();
                        } else {
                            ToastUtils.show(registerBean.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Left starts buy again and right starts evaluation, both with the given list under the same
     * keys that setActionBuyAgain and setActionEva use.
     */
    public void setActionEvaluate(final List<MyOrderBean.DataBean.OrderItemsBean> list) {
        tv_action_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              /*再次购买*/
                Intent intent = new Intent(OrderDetailsActivity.this, BuyAgainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("buyagain", (ArrayList<? extends Parcelable>) list);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              /*评价*/

                Intent intent = new Intent(OrderDetailsActivity.this, EvaluateListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("evaluate", (ArrayList<? extends Parcelable>) list);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Only the right listener is replaced, with buy again; the left button keeps whatever listener
     * it already had.
     */
    public void setActionFinish(final List<MyOrderBean.DataBean.OrderItemsBean> list) {
        tv_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /*再次购买*/
                Intent intent = new Intent(OrderDetailsActivity.this, BuyAgainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("buyagain", (ArrayList<? extends Parcelable>) list);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
