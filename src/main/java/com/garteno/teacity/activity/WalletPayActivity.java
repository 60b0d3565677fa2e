/*
 * Pays an order from the wallet balance. init reads the amount and order id from the Intent, shows
 * the amount and a preset balance text, then fetches the real balance. If the returned balance
 * contains a decimal point and no payment password is on record, it opens the screen for setting
 * one. Pressing pay posts the hashed password with the order id, member id and amount. On success
 * it opens the order list and closes this screen.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.BaseBean;
import com.garteno.teacity.bean.MyWalletBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import okhttp3.Call;


public class WalletPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView price;
    private TextView tv_totalAmount;
    private EditText pass;
    /**
     * Display text including the currency sign. It is replaced by the server amount once
     * getMyMoney succeeds.
     */
    private String balance = "¥2000.00";
    /**
     * Stays empty when the Intent has no totalAmount extra or an empty one. It is shown and sent
     * as the pay amount unchanged.
     */
    private String totalAmount = "";
    private String id = "";
    @Override
    public void setView() {
        setContentView(R.layout.ac_wallet_pay_layout);
    }

    @Override
    public void init() {
        setTitle("钱包支付");

        price = (TextView) findViewById(R.id.price);
        tv_totalAmount = (TextView)findViewById(R.id.tv_totalAmount);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("totalAmount"))) {
            totalAmount = getIntent().getStringExtra("totalAmount");
        }

        // Null if the extra is absent; it is sent as the order id on payment.
        id = getIntent().getStringExtra("id");

        tv_totalAmount.setText("¥" + totalAmount);

        // Splits the text at the first '.' into two text sizes. For "¥2000.00" the dot is at index
        // 5, so bigText covers 0–6 ("¥2000.") and smallText covers 5–8 (".00"). Text with no dot,
        // or with the dot at index 0, is not shown.
        if (balance.indexOf(".") > 0) {
            SpannableString styledText = new SpannableString(balance);
            styledText.setSpan(new TextAppearanceSpan(this, R.style.bigText), 0, balance.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(this, R.style.smallText), balance.indexOf("."), balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setText(styledText, TextView.BufferType.SPANNABLE);
        }


        // price is looked up above because the balance callback writes to it.
        getMyMoney();
    }

    @Override
    public void initView() {
        pass = (EditText)findViewById(R.id.pass);
    }

    @Override
    public void setListener() {
        findViewById(R.id.now_pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.now_pay:
                commit();
                break;
        }
    }

    private void getMyMoney() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/account/info.do");
        // Keyed by the member id from the stored login, while commit sends Utils' user id.
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.build().execute(new HttpCallBack<MyWalletBean>(MyWalletBean.class, true, this) {

            @Override
            public void onResponse(MyWalletBean myWalletBean, int id) {
                if (StringUtil.isResultYes(Integer.valueOf(myWalletBean.getResult()))) {
                    // Same formatting as in init. The payment-password check sits inside the dot
                    // test, so it only runs when the returned amount contains '.'.
                    balance = myWalletBean.getData().getAmount();
                    if (balance.indexOf(".") > 0) {
                        SpannableString styledText = new SpannableString(balance);
                        styledText.setSpan(new TextAppearanceSpan(WalletPayActivity.this, R.style.bigText), 0, balance.indexOf(".") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(WalletPayActivity.this, R.style.smallText), balance.indexOf("."), balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        price.setText(styledText, TextView.BufferType.SPANNABLE);

                        // No payment password yet: ask the user to set one
                        if(TextUtils.isEmpty(myWalletBean.getData().getPayPass())){
                            startActivity(new Intent(WalletPayActivity.this,SetPayPasswordActivity.class));
                        }
                    }

                } else {
                    ToastUtils.show(myWalletBean.getMsg());
                }
            }
        });
    }

    private void commit() {
        HashMap<String, String> params = new HashMap<>();
        // The entered text is trimmed and passed through Md5Until.getMD5 before sending. An empty
        // field is hashed as well.
        params.put("payPass", Md5Until.getInstance().getMD5(pass.getText().toString().trim()));
        params.put("id", id);
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("amount", totalAmount);
        PostCall.call(this, Constants.BASE_URL + "member/account/pay.do", params, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successfull(String json, int id, BaseBean returnData) {
                // Opens the order list at position 2 and finishes, so Back does not return to this
                // payment form.
                startActivity(new Intent(WalletPayActivity.this, AllorderActivity.class).putExtra("position", 2));
                finish();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class);
    }
}
