/*
 * Takes a withdrawal request, checks it on the device, posts it to the server and reports success
 * to the calling screen. initView reads the cash type and the available balance from the launching
 * intent. onClick runs its checks in a fixed order and sends the request only when all of them
 * pass. A successful response sets result code 0 and finishes, which WalletActivity answers by
 * reloading its balance.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.VerifyUtil;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class TixianActivity extends BaseActivity implements  View.OnClickListener {
    private EditText amount,pay_password,payee_name,account_receivable;
    /**
     * money is the balance text passed by the caller. cashType is the "state" extra, sent
     * unchanged as the cashType parameter.
     */
    private String money,cashType;
    @Override
    public void setView() {
        setContentView(R.layout.ac_tixian_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        cashType = intent.getStringExtra("state");
        // A missing "state" extra makes equals throw. Values other than "1", "2" or "3" keep the
        // default title.
        if (cashType.equals("1")){
            setTitle("支付宝提现");
        }else if (cashType.equals("2")){
            setTitle("微信提现");
        }else if (cashType.equals("3")){
            setTitle("银联提现");
        }
        // money must parse as a number, because onClick compares it with the entered amount.
        money = intent.getStringExtra("money");
        amount = (EditText) findViewById(R.id.amount);
        VerifyUtil.judgeEdit(amount);
        pay_password = (EditText) findViewById(R.id.pay_password);
        payee_name = (EditText) findViewById(R.id.payee_name);
        account_receivable = (EditText) findViewById(R.id.account_receivable);
    }

    @Override
    public void setListener() {
        findViewById(R.id.submit).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:
                if (TextUtils.isEmpty(amount.getText().toString())){
                    ToastUtils.show("请输入提现金额");
                }else if (TextUtils.isEmpty(pay_password.getText().toString())){
                    ToastUtils.show("请输入支付密码");
                }else if (Double.valueOf(money)<Double.valueOf(amount.getText().toString())){
                    ToastUtils.show("余额不足");
                }else if (TextUtils.isEmpty(payee_name.getText().toString())){
                    ToastUtils.show("请输入收款人姓名");
                }else if (TextUtils.isEmpty(account_receivable.getText().toString())){
                    ToastUtils.show("请输入收款账号");
                }else{
                    PostFormBuilder builder = OkHttpUtils.post()//
                            .url(Constants.BASE_URL + "member/account/cash/smallChange.do");
                    // accountId comes from the stored login data, which must already be present.
                    builder.addParams("accountId", SharedPreferencesUser.getInstance().getLoginBean().getData().getAccountId());
                    // The payment password is sent only as its MD5 hash.
                    builder.addParams("payPass", Md5Until.getInstance().getMD5(pay_password.getText().toString()));
                    builder.addParams("amount",amount.getText().toString());
                    builder.addParams("name",payee_name.getText().toString());
                    builder.addParams("bankCard",account_receivable.getText().toString());
                    // bankId is sent empty for every cash type.
                    builder.addParams("bankId","");
                    builder.addParams("cashType",cashType+"");
                    builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, this) {
                        @Override
                        public void onResponse(RegisterBean registerBean, int id) {
                            if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))){
                                ToastUtils.show(registerBean.getMsg());
                                Intent intent = new Intent();
                                // Result code 0 is RESULT_CANCELED, the same code a back press
                                // returns, so WalletActivity's check for 0 reloads the balance
                                // after either.
                                setResult(0,intent);
                                finish();
                            }else{
                                // On rejection the screen stays open with its inputs, so the user
                                // can correct them and resubmit.
                                ToastUtils.show(registerBean.getMsg());
                            }
                        }
                    });
                }

                break;
        }
    }
}
