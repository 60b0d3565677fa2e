/*
 * Binds a phone number to the current member in two server steps. getCode checks the number and
 * asks the server to text a verification code. The bind button then posts the number, the user id
 * and the entered code to the member update endpoint. When a code is sent successfully, a
 * countdown starts: a background thread sends one message a second, and the handler counts the
 * button text down from 60 before restoring it. When a bind succeeds, the stored login's mobile is
 * replaced with the new number and saved, and the screen closes.
 */
package com.garteno.teacity.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.bean.VerifyCodeBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone, et_verification_code;
    private TextView send_verification_code;
    // 剩余时间
    private int remainingTime = 60;
    //判断用户是否点击
    private boolean flagtime = true;


    @Override
    public void setView() {
        setContentView(R.layout.ac_binding_phone);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("手机号绑定");

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        send_verification_code = (TextView) findViewById(R.id.send_verification_code);


    }

    @Override
    public void setListener() {
        findViewById(R.id.send_verification_code).setOnClickListener(this);

        findViewById(R.id.tv_bind).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.send_verification_code:
                getCode();
                break;
            case R.id.tv_bind:
                // These are the same phone checks as getCode plus a non-empty code, and only the
                // first failure is shown.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    ToastUtils.show(BindingPhoneActivity.this, "请输入手机号");
                    return;
                } else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
                    ToastUtils.show(BindingPhoneActivity.this, "请输入正确手机号");
                    return;
                } else if (TextUtils.isEmpty(et_verification_code.getText().toString())) {
                    ToastUtils.show(BindingPhoneActivity.this, "请输入验证码");
                    return;
                }


                PostFormBuilder postFormBuilder = OkHttpUtils
                        .post()
                        .url(Constants.BASE_URL + "member/update.do");
                postFormBuilder.addFile("", "1", Utils.getImageFile(this));
                postFormBuilder.addParams("mobile", et_phone.getText().toString());
                postFormBuilder.addParams("id", Utils.getInstace().getUserId());
                postFormBuilder.addParams("validCode", et_verification_code.getText().toString());
                postFormBuilder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, this) {
                    @Override
                    public void onResponse(RegisterBean registerBean, int id) {
                        // The saved LoginBean is read, its mobile replaced with the number now in
                        // the field, and written back, so later reads of the stored login see the
                        // new phone.
                        if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                            ToastUtils.show("手机号绑定成功");
                            LoginBean bean=SharedPreferencesUser.getInstance().getLoginBean();
                            bean.getData().setMobile(et_phone.getText().toString());
                            SharedPreferencesUser.getInstance().setLoginBean(bean);
                            finish();
                        } else {
                            ToastUtils.show(registerBean.getMsg());
                        }
                    }
                });
                break;
        }
    }

    private void getCode() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils.show(BindingPhoneActivity.this, "请输入手机号");
            return;
        } else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
            ToastUtils.show(BindingPhoneActivity.this, "请输入正确手机号");
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(Constants.BASE_URL + "member/sendCode.do");
        postFormBuilder.addParams("mobile", et_phone.getText().toString());
        postFormBuilder.build().execute(new HttpCallBack<VerifyCodeBean>(VerifyCodeBean.class, true, this) {
            @Override
            public void onResponse(VerifyCodeBean verifyCodeBean, int id) {
                // The countdown starts only when the server reports the code as sent. Otherwise
                // the button stays clickable and only the message is shown.
                if (StringUtil.isResultYes(verifyCodeBean.getResult())) {
                    ToastUtils.show(verifyCodeBean.getMsg());
                    CountDown();
                } else {
                    ToastUtils.show(verifyCodeBean.getMsg());
                }
            }
        });

    }

    Thread countDownThread;

    private void CountDown() {
        // The button is disabled before the thread starts, so taps during a countdown cannot start
        // a second thread. The handler re-enables it when the count ends.
        send_verification_code.setClickable(false);
        countDownThread = new Thread() {
            public void run() {
                // The loop runs remainingTime + 1 times, which is 61 ticks starting from 60. The
                // first 60 messages count the label from "59s" down to "0s", and the 61st restores
                // the button. remainingTime is 60 again at each start because the handler resets
                // it on finishing. An interrupted sleep skips that tick's message.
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

    // 每秒更新倒计时按钮文字，结束后恢复可点击
    Handler handler = new Handler() {
        // The handler is created with the no-argument constructor while the activity is built on
        // the main thread, so messages run there and may change the button.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // flagtime is only ever set to true in this class, so remainingTime alone
                    // drives the count. At 0 the else branch restores the label, resets the count
                    // to 60 for the next send and makes the button clickable again.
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
}
