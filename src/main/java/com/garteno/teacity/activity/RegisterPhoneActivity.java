/*
 * Registers a customer by phone number, SMS code and password, then logs the new account in.
 * getCode checks the phone field, asks the server to send a code and, on success, starts
 * CountDown. CountDown's thread ticks the send button's label through the Handler and keeps the
 * button unclickable for about a minute. next validates the form and posts the registration with
 * the password MD5-hashed. On success it calls login with the same phone and raw password; login
 * hashes it for its own request, stores the returned login data and opens MainActivity.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.bean.VerifyCodeBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.share.SharedPreferencesUtil;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 客户注册页
 *
 */
public class RegisterPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_verification_code;//验证码
    private EditText et_password;
    private EditText et_confirm_password;
    private CheckBox cb_agreement;
    /**
     * Background ticker started by CountDown; it only sleeps and posts messages, and all view
     * changes happen in the handler.
     */
    private Thread countDownThread;
    private TextView send_verification_code;
    /**
     * Seconds shown on the button; the handler counts it down and resets it to 60, and CountDown
     * reads it as its loop's start value.
     */
    private int remainingTime = 60;
    /**
     * The handler keeps counting only while this is true; the shown code only ever sets it to
     * true.
     */
    private boolean flagtime = true;
    /**
     * Created by the no-argument constructor while the activity is being built, so it is bound to
     * the main thread's looper and may touch views.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // With remainingTime at 60, messages 1 to 60 lower it to 59 through 0 and show
                    // "59s" down to "0s". Message 61 finds 0, restores the resend text, resets it
                    // to 60 and makes the button clickable again.
                    if (remainingTime > 0 && flagtime) {
                        remainingTime--;
                        send_verification_code.setText(remainingTime + "s后重新发送");
                    } else {
                        flagtime = true;
                        send_verification_code.setText("重发验证码");
                        remainingTime = 60;
                        send_verification_code.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setView() {
        setContentView(R.layout.ac_register_phone);
    }

    @Override
    public void init() {

    }


    @Override
    public void initView() {
        setTitle("注册");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        send_verification_code = (TextView) findViewById(R.id.send_verification_code);

    }


    @Override
    public void setListener() {
        findViewById(R.id.send_verification_code).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_verification_code://发送短信验证码
                getCode();
                break;
            case R.id.tv_register://注册
                next();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(RegisterPhoneActivity.this
                        , WebViewActivity.class);
                // WebViewActivity reads the state extra; 0 is the value this agreement link sends.
                intent.putExtra("state", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order, and only the first failing one shows a toast: empty phone, failing
     * StringUtil.testElevenNumber, empty code, empty password, empty confirmation, mismatched
     * passwords, unchecked agreement.
     */
    private void next() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        } else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入正确手机号");
        } else if (TextUtils.isEmpty(et_verification_code.getText().toString())) {
            ToastUtils.show(this, "请输入验证码");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtils.show(this, "请输入密码");
        } else if (TextUtils.isEmpty(et_confirm_password.getText().toString())) {
            ToastUtils.show(this, "请输入确认密码");
        } else if (!et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
            ToastUtils.show(this, "两次输入密码不一致");
        } else if (!cb_agreement.isChecked()) {
            ToastUtils.show(this, "请同意示例商城注册协议");
        } else {

            PostFormBuilder builder = OkHttpUtils.post()
                    .url(Constants.BASE_URL + "member/register.do"
                    );

            builder.addParams("mobile", et_phone.getText().toString());
            // The server receives the digest from Md5Until instead of the typed password.
            builder.addParams("userPwd", Md5Until.getInstance().getMD5(et_password.getText().toString()));
            builder.addParams("validCode", et_verification_code.getText().toString());

            builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, this) {

                @Override
                public void onResponse(RegisterBean registerBean, int id) {
                    if (StringUtil.isResultYes(registerBean.getResult())) {
                        // Passes the raw password because login hashes it itself; hashing here
                        // would hash it twice.
                        login(et_phone.getText().toString(), et_password.getText().toString());
                    } else {
                        ToastUtils.show(registerBean.getMsg());
                    }
                }
            });

        }

    }

    /**
     * 登陆
     *
     */
    private void login(String mobile, String userPwd) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(Constants.BASE_URL + "member/login.do"
                );

        builder.addParams("mobile", mobile);
        builder.addParams("userPwd", Md5Until.getInstance().getMD5(userPwd));

        builder.build().execute(new HttpCallBack<LoginBean>(LoginBean.class, true, this) {

            @Override
            public void onResponse(LoginBean loginBean, int id) {
                if (StringUtil.isResultYes(loginBean.getResult())) {
                    ToastUtils.show(loginBean.getMsg());
                    // Login data and the isLogin flag are saved before MainActivity starts, so the
                    // next screen can read them.
                    SharedPreferencesUser.getInstance().setLoginBean(loginBean);
                    SharedPreferencesUtil.save("isLogin", true);

                    Intent intent = new Intent(RegisterPhoneActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes registration from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    ToastUtils.show(loginBean.getMsg());
                }
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        // Same phone checks as next, so no code is requested for an empty number or one that fails
        // the eleven-digit test.
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        } else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入正确手机号");
        } else {
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(Constants.BASE_URL + "member/sendCode.do"
                    );
            builder.addParams("mobile", et_phone.getText().toString());
            builder.build().execute(new HttpCallBack<VerifyCodeBean>(VerifyCodeBean.class, true, this) {

                @Override
                public void onResponse(VerifyCodeBean response, int id) {
                    if (StringUtil.isResultYes(response.getResult())) {
                        ToastUtils.show(response.getMsg());
                        // The countdown starts only after the server reports success; a rejected
                        // request leaves the button clickable.
                        CountDown();
                    } else {
                        ToastUtils.show(response.getMsg());
                    }
                }
            });

        }
    }


    private void CountDown() {
        // Blocks repeat taps until the handler's final tick makes the button clickable again.
        send_verification_code.setClickable(false);
        countDownThread = new Thread() {
            public void run() {
                // Runs remainingTime + 1 times, one message per second (61 ticks from 60); the
                // extra tick is the one that triggers the handler's reset. An interrupt during
                // sleep only skips that tick's message.
                for (int left = remainingTime; left >= 0; left--) {
                    try {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        countDownThread.start();
    }
}
