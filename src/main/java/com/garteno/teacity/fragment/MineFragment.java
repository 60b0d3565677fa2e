/*
 * Builds the member profile screen: nickname or masked mobile, avatar, wallet amount, points,
 * order-status badges and a message dot, with click routing to the related screens. Profile fields
 * come from the login data held by SharedPreferencesUser. Amount, points and order counts come
 * from three POST endpoints, each sent with the current user id. Three RxBus subscriptions made in
 * initView do three jobs: they re-run the wallet load, re-run the order-count load, or toggle the
 * message dot. onDestroy releases them. The wallet and profile screens are started for a result so
 * that returning from them refreshes the header.
 */
package com.garteno.teacity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.AllorderActivity;
import com.garteno.teacity.activity.BindingPhoneActivity;
import com.garteno.teacity.activity.FootprintActivity;
import com.garteno.teacity.activity.IbusinessmanActvity;
import com.garteno.teacity.activity.IntegralMallActivity;
import com.garteno.teacity.activity.JoinUsActivity;
import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.activity.MeCouponActivity;
import com.garteno.teacity.activity.MeMessageActivity;
import com.garteno.teacity.activity.MyAddressActivity;
import com.garteno.teacity.activity.PersonalInfoEditActivity;
import com.garteno.teacity.activity.SettingActivity;
import com.garteno.teacity.activity.WalletActivity;
import com.garteno.teacity.activity.WebViewActivity;
import com.garteno.teacity.bean.BaseBean;
import com.garteno.teacity.bean.ListCountBean;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.bean.MyWalletBean;
import com.garteno.teacity.event.MessageEvent;
import com.garteno.teacity.event.RefreshMoney;
import com.garteno.teacity.event.RefreshOrderCount;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.share.SharedPreferencesUtil;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

public class MineFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "MineFragment";
    private View view;
    private TextView nickname, money_num, integral;
    private TextView sign, tv_be_shipped, tv_completed, tv_pending_payment, tv_receipt_of_goods, tv_to_be_evaluated;
    private ImageView person_image;
    private View message_count;
    /**
     * Copy of the login data taken once in initView. getMyMoney and the join-us branch read a
     * fresh copy from storage instead.
     */
    private LoginBean loginBean;
    private RelativeLayout ibusinessman;
    private View line;
    /**
     * The three subscriptions are kept in fields so that onDestroy can cancel them.
     */
    private Subscription rxSubscription;
    private Subscription messageRxSubscription;
    private Subscription orderCountRxSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ac_mine, container, false);
        initView();
        return view;
    }

    private void initView() {
        // Any RefreshMoney event re-reads the stored login data and reloads the wallet figures
        // through getMyMoney.
        rxSubscription = RxBus.getDefault().toObservable(RefreshMoney.class)
                .subscribe(new Action1<RefreshMoney>() {
                    @Override
                    public void call(RefreshMoney refreshMoney) {
                        getMyMoney();
                    }
                });
        loginBean = SharedPreferencesUser.getInstance().getLoginBean();
        person_image = (ImageView) view.findViewById(R.id.person_image);
        nickname = (TextView) view.findViewById(R.id.nickname);
        money_num = (TextView) view.findViewById(R.id.money_num);
        ibusinessman = (RelativeLayout) view.findViewById(R.id.ibusinessman);
        line = view.findViewById(R.id.line);
        // With no nickname, the mobile is shown masked by changePhone, so 12345678901 appears as
        // 123****8901.
        if(TextUtils.isEmpty(loginBean.getData().getNickName())){
            nickname.setText(changePhone(loginBean.getData().getMobile()));
        }else{
            nickname.setText(loginBean.getData().getNickName());
        }
        if (!TextUtils.isEmpty(loginBean.getData().getHeadImgUrlPath())) {
            Picasso.with(getActivity()).load(loginBean.getData().getHeadImgUrlPath()).into(person_image);
        } else {
            person_image.setImageResource(R.drawable.portrait);
        }

        // Every clickable row shares this fragment as its listener, and onClick tells them apart
        // by view id.
        view.findViewById(R.id.wallet).setOnClickListener(this);
        view.findViewById(R.id.mine_message).setOnClickListener(this);
        view.findViewById(R.id.coupon).setOnClickListener(this);
        view.findViewById(R.id.footprint).setOnClickListener(this);
        view.findViewById(R.id.integral_mall).setOnClickListener(this);

        sign = (TextView) view.findViewById(R.id.sign);
        sign.setOnClickListener(this);
        integral = (TextView) view.findViewById(R.id.integral);
        integral.setOnClickListener(this);
        view.findViewById(R.id.all_order_head).setOnClickListener(this);
        view.findViewById(R.id.pending_payment).setOnClickListener(this);
        view.findViewById(R.id.to_be_shipped).setOnClickListener(this);
        view.findViewById(R.id.receipt_of_goods).setOnClickListener(this);
        view.findViewById(R.id.to_be_evaluated).setOnClickListener(this);
        view.findViewById(R.id.completed).setOnClickListener(this);

        view.findViewById(R.id.me_address).setOnClickListener(this);
        view.findViewById(R.id.help).setOnClickListener(this);
        view.findViewById(R.id.join_us).setOnClickListener(this);
        view.findViewById(R.id.ibusinessman).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        view.findViewById(R.id.rl_personal).setOnClickListener(this);

        // Must stay after integral is looked up, because the wallet reply writes the points into
        // it. The same holds for money_num, nickname, person_image, ibusinessman and line, which
        // getMyMoney also uses.
        getMyMoney();

        tv_pending_payment = (TextView) view.findViewById(R.id.tv_pending_payment);
        tv_be_shipped = (TextView) view.findViewById(R.id.tv_be_shipped);
        tv_receipt_of_goods = (TextView) view.findViewById(R.id.tv_receipt_of_goods);
        tv_to_be_evaluated = (TextView) view.findViewById(R.id.tv_to_be_evaluated);
        tv_completed = (TextView) view.findViewById(R.id.tv_completed);
        message_count = view.findViewById(R.id.message_count);
        // Placed after the four badge views that setOrderNum writes to have been found.
        getOrderNum();

        orderCountRxSubscription = RxBus.getDefault().toObservable(RefreshOrderCount.class).subscribe(new Action1<RefreshOrderCount>() {
            @Override
            public void call(RefreshOrderCount refreshOrderCount) {
                getOrderNum();
            }
        });
        messageRxSubscription = RxBus.getDefault().toObservable(MessageEvent.class)
                .subscribe(new Action1<MessageEvent>() {
                    @Override
                    public void call(MessageEvent messageEvent) {
                        // Any count other than the string "0" shows the unread dot. The number
                        // itself is not displayed.
                        if (messageEvent.getCount().equals("0")) {
                            message_count.setVisibility(View.GONE);
                        } else {
                            message_count.setVisibility(View.VISIBLE);
                        }

                    }
                });

        Log.e("signStatus", loginBean.getData().getCurrentSignState() + "");
    }

    @Override
    public void onClick(View v) {
        // Order entries start AllorderActivity with a position extra: 0 for the all-orders header,
        // and 1 to 5 for the five status rows in the order listed.
        switch (v.getId()) {

            case R.id.pending_payment:
                //待付款
                startActivity(new Intent(getActivity(), AllorderActivity.class).putExtra("position", 1));
                break;
            case R.id.to_be_shipped:
                //待发货
                startActivity(new Intent(getActivity(), AllorderActivity.class).putExtra("position", 2));
                break;
            case R.id.receipt_of_goods:
                //待收货
                startActivity(new Intent(getActivity(), AllorderActivity.class).putExtra("position", 3));
                break;
            case R.id.to_be_evaluated:
                //待评价
                startActivity(new Intent(getActivity(), AllorderActivity.class).putExtra("position", 4));
                break;
            case R.id.completed:
                //已完成
                startActivity(new Intent(getActivity(), AllorderActivity.class).putExtra("position", 5));
                break;

            case R.id.coupon:
                startActivity(new Intent(getActivity(), MeCouponActivity.class).putExtra("type", "1"));
                break;
            case R.id.sign:
                sign();
                break;
            // Request code 1000 pairs with onActivityResult, which copies the returned nickname
            // and avatar into the header.
            case R.id.rl_personal:
                Intent intent1 = new Intent(getActivity(), PersonalInfoEditActivity.class);
                startActivityForResult(intent1, 1000);
                break;
            // Request code 100 makes onActivityResult reload the wallet figures when the wallet
            // screen returns result code 0.
            case R.id.wallet:
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.mine_message:
                //消息
                startActivity(new Intent(getActivity(), MeMessageActivity.class));
                break;
            case R.id.footprint:
                //足迹
                startActivity(new Intent(getActivity(), FootprintActivity.class));
                break;
            case R.id.integral_mall:
                //积分商城
                startActivity(new Intent(getActivity(), IntegralMallActivity.class));
                break;
            case R.id.all_order_head:
                //全部订单
                startActivity(new Intent(getActivity(), AllorderActivity.class).putExtra("position", 0));
                break;
            case R.id.me_address:
                //我的收货地址
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
            case R.id.help:
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("state", 1));
                break;
            case R.id.join_us:
                // Three routes: with no stored login flag the login screen opens, a login without
                // a mobile opens phone binding, and otherwise the join screen opens.
                if (!SharedPreferencesUtil.getBoolean("isLogin")) {  //判断是否登录
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Read fresh from storage, so a mobile bound after initView is taken into
                    // account. This local hides the field of the same name.
                    LoginBean loginBean = SharedPreferencesUser.getInstance().getLoginBean();
                    if (TextUtils.isEmpty(loginBean.getData().getMobile())) {
                        startActivity(new Intent(getActivity(), BindingPhoneActivity.class));
                    } else {
                        //加入我们
                        startActivity(new Intent(getActivity(), JoinUsActivity.class));
                    }
                }


                break;
            case R.id.ibusinessman:
                //跳转入驻商家
                startActivity(new Intent(getActivity(), IbusinessmanActvity.class));

                break;
            case R.id.setting:
                SettingActivity.start(getActivity(), 2);
                break;

        }
    }


    /**
     * Refreshes the header from stored login data, then requests account info. userType "0" hides
     * the merchant entry and its divider, "1" shows them, and any other value leaves their
     * visibility unchanged. On success the amount is shown with a ¥ prefix and the points drop any
     * fractional part. A failed request leaves the old figures in place.
     */
    private void getMyMoney() {
        LoginBean loginBean = SharedPreferencesUser.getInstance().getLoginBean();
        if ("0".equals(loginBean.getData().getUserType())) {
            ibusinessman.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else if ("1".equals(loginBean.getData().getUserType())) {
            ibusinessman.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(loginBean.getData().getHeadImgUrlPath())) {
            Picasso.with(getActivity()).load(loginBean.getData().getHeadImgUrlPath()).placeholder(R.drawable.portrait).error(R.drawable.portrait).into(person_image);
        } else {
            person_image.setImageResource(R.drawable.portrait);
        }
        if (TextUtils.isEmpty(loginBean.getData().getNickName())) {
            nickname.setText(changePhone(loginBean.getData().getMobile()));
        } else {
            nickname.setText(loginBean.getData().getNickName());
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());

        PostCall.call(getContext(), Constants.BASE_URL + "member/account/info.do", params, new PostCall.RequestResult<MyWalletBean>() {
            @Override
            public void successfull(String response, int id, MyWalletBean bean) {
                money_num.setText("¥" + bean.getData().getAmount());
                // Points are updated only when present and non-empty; otherwise the previous text
                // stays.
                if(bean.getData().getIntegral()!=null&&!bean.getData().getIntegral().equals("")){
                    String integralValue =bean.getData().getIntegral();
                    // Keeps the characters before the first dot, so "120.50" shows as 120 and
                    // "120" stays 120.
                    String integerPart = integralValue.indexOf(".") >= 0 ? integralValue.substring(0,integralValue.indexOf(".")) : integralValue;
                    integral.setText("积分：" + integerPart);
                }

            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, MyWalletBean.class, false, false);
    }

    /**
     * Posts a sign-in for the current user. On success it shows a toast and calls getMyMoney so
     * the updated points are fetched. A failure gives no message.
     */
    public void sign() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        PostCall.call(getContext(), Constants.BASE_URL + "member/memberSign.do", params, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                Toast.makeText(getActivity(), "签到成功，积分商城可兑换精美礼品", Toast.LENGTH_LONG).show();
                getMyMoney();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class, false, false);
    }

    /**
     * Fetches per-status order counts for the current user and passes them to setOrderNum. On
     * failure the badges keep their last state.
     */
    public void getOrderNum() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        PostCall.call(getContext(), Constants.BASE_URL + "member/order/listCount.do", params, new PostCall.RequestResult<ListCountBean>() {
            @Override
            public void successfull(String response, int id, ListCountBean bean) {
                setOrderNum(bean);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, ListCountBean.class, false, false);
    }

    /**
     * Each count arrives as a string and is parsed to int. A count above zero shows its badge with
     * the number, and zero or less hides it. For example, dfk "3" shows 3 on the pending-payment
     * badge, and dfh "0" hides the to-be-shipped badge.
     */
    public void setOrderNum(ListCountBean bean) {
        int dfk = Integer.parseInt(bean.getData().getDfk());
        int dfh = Integer.parseInt(bean.getData().getDfh());
        int dsh = Integer.parseInt(bean.getData().getDsh());
        int dpj = Integer.parseInt(bean.getData().getDpj());
        int ywc = Integer.parseInt(bean.getData().getYwc());

        if (dfk > 0) {
            tv_pending_payment.setText(dfk + "");
            tv_pending_payment.setVisibility(View.VISIBLE);
        } else {
            tv_pending_payment.setVisibility(View.GONE);
        }
        if (dfh > 0) {
            tv_be_shipped.setText(dfh + "");
            tv_be_shipped.setVisibility(View.VISIBLE);
        } else {
            tv_be_shipped.setVisibility(View.GONE);
        }
        if (dsh > 0) {
            tv_receipt_of_goods.setText(dsh + "");
            tv_receipt_of_goods.setVisibility(View.VISIBLE);
        } else {
            tv_receipt_of_goods.setVisibility(View.GONE);
        }
        if (dpj > 0) {
            tv_to_be_evaluated.setText(dpj + "");
            tv_to_be_evaluated.setVisibility(View.VISIBLE);
        } else {
            tv_to_be_evaluated.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the profile editor must carry the nickname and headImgUrlPath extras.
        // They are applied directly, without re-reading stored data.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            nickname.setText(data.getStringExtra("nickname"));
            Picasso.with(getActivity()).load(data.getStringExtra("headImgUrlPath")).into(person_image);
        }else if (requestCode == 100&&resultCode==0) {
            // Result code 0 equals Activity.RESULT_CANCELED, which a screen returns when it
            // finishes without setting a result, so leaving the wallet with back reloads amount
            // and points.
            getMyMoney();
        }
    }
    /**
     * Replaces the fourth to seventh characters with asterisks: 12345678901 becomes 123****8901,
     * and exactly seven characters such as 1234567 give 123****. Null or shorter input is returned
     * unchanged.
     */
    private String changePhone(String phone)
    {
        // Too short to mask digits 4-7
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription is cancelled if it is still active, so later RxBus events no longer
        // reach this fragment's views once it is destroyed.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
        if (!messageRxSubscription.isUnsubscribed()) {
            messageRxSubscription.unsubscribe();
        }
        if (!orderCountRxSubscription.isUnsubscribed()) {
            orderCountRxSubscription.unsubscribe();
        }
    }
}
