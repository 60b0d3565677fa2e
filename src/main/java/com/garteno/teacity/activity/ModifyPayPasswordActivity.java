/*
 * Lets a logged-in user set a new payment password by requesting an SMS code for a phone number
 * and then submitting that code with the new password entered twice. Clicks go through onClick to
 * getCode or next; both check the phone number first and post a form with OkHttpUtils. A
 * successful code request starts CountDown, whose background thread sends one message per second
 * to handler on the main thread, and handler updates the resend button and the shared
 * remainingTime field.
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
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.bean.VerifyCodeBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_verification_code;
    private EditText et_password;
    private EditText et_confirm_password;
    private CheckBox cb_agreement;
    private TextView send_verification_code;

    /**
     * Seconds left before another code can be requested; handler takes one off per tick and puts
     * it back to 60 when the countdown ends, and each CountDown loop starts from its current
     * value.
     */
    private int remainingTime = 60;//60秒倒计时

    /**
     * handler counts down only while this is true, and its reset branch sets it to true again.
     */
    private boolean flagtime = true;

    private Thread countDownThread;

    @Override
    public void setView() {
        setContentView(R.layout.ac_pay_password_layout);

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("修改支付密码");
        // Views are looked up once and kept in fields because next, getCode and handler all read
        // them later.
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
            case R.id.send_verification_code:
                getCode();
                break;
            case R.id.tv_register:
                next();
                break;

            case R.id.tv_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("state", 0);
                startActivity(intent);
                break;
        }
    }

    private void next() {
        // Checks run in order, and the first failure shows its toast and ends the method. No
        // request is sent until the phone passes StringUtil.testElevenNumber, all three text
        // fields are filled, both passwords match exactly and the agreement box is checked.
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
            ToastUtils.show(this, "请同意明溪茶庄注册协议");
        } else {

            PostFormBuilder builder = OkHttpUtils.post()
                    .url(Constants.BASE_URL + "member/account/findPassWord.do");
            builder.addParams("mobile", et_phone.getText().toString());
            // Both password fields are posted after Md5Until's getMD5 rather than as typed; the
            // match check above compared the plain text.
            builder.addParams("passWord", Md5Until.getInstance().getMD5(et_password.getText().toString()));
            builder.addParams("passWord2", Md5Until.getInstance().getMD5(et_confirm_password.getText().toString()));
            builder.addParams("validCode", et_verification_code.getText().toString());
            // The account id comes from the login data held by SharedPreferencesUser, so this
            // screen expects a stored login.
            builder.addParams("id",SharedPreferencesUser.getInstance().getLoginBean().getData().getAccountId());
            builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, this) {
                @Override
                public void onResponse(RegisterBean registerBean, int id) {
                    // The server's message is shown either way, but only a success result closes
                    // the screen; a failure leaves the inputs in place to correct.
                    if (StringUtil.isResultYes(registerBean.getResult())) {
                        ToastUtils.show(registerBean.getMsg());
                        ModifyPayPasswordActivity.this.finish();
                    } else {
                        ToastUtils.show(registerBean.getMsg());
                    }
                }
            });
        }
    }

    private void getCode() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        } else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入正确手机号");
        } else {
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(Constants.BASE_URL + "member/sendCode.do");
            builder.addParams("mobile", et_phone.getText().toString());
            builder.build().execute(new HttpCallBack<VerifyCodeBean>(VerifyCodeBean.class, true, this) {
                @Override
                public void onResponse(VerifyCodeBean verifyCodeBean, int id) {
                    if (StringUtil.isResultYes(verifyCodeBean.getResult())) {
                        ToastUtils.show(verifyCodeBean.getMsg());
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button clickable.
                        CountDown();
                    } else {
                        ToastUtils.show(verifyCodeBean.getMsg());
                    }
                }
            });
        }
    }

    private void CountDown() {
        // Disabled first so that taps during the countdown do nothing; handler enables it again at
        // the end.
        send_verification_code.setClickable(false);
        countDownThread = new Thread() {
            @Override
            public void run() {
                // Runs remainingTime + 1 times, one second apart. Starting from 60 that gives 61
                // ticks: 60 to count down to 0s and one more that lets handler reset the button.
                // The thread only posts messages, because Android views must be changed on the
                // main thread.
                for (int left = remainingTime; left >= 0; left--) {
                    try {
                        sleep(1000);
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

    /**
     * Built while the activity is constructed, so the no-argument Handler binds to the main
     * thread's looper and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: the first tick turns 60 into 59 and shows 59s, the 60th tick shows
                    // 0s, and the 61st sees 0 and falls to the reset branch.
                    if (remainingTime > 0 && flagtime) {
                        remainingTime--;
                        send_verification_code.setText(remainingTime + "s后重新发送");
                    } else {
                        flagtime = true;
                        send_verification_code.setText("重发验证码");
                        // Putting the counter back to 60 makes the next CountDown run a full
                        // minute.
                        remainingTime = 60;
                        send_verification_code.setClickable(true);
                    }
                    break;
            }
        }
    };


}
