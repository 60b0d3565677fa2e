/*
 * Resets a password by phone number: the user requests an SMS code, then submits the phone, the
 * code and both password fields. Both requests check the phone locally first. The reset sends MD5
 * hashes of the two passwords made by Md5Until. A successful code request starts a background
 * thread that posts a message each second to handler, which counts remainingTime down on the send
 * button and re-enables it when the count ends.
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
import com.garteno.teacity.bean.ForgetBean;
import com.garteno.teacity.bean.VerifyCodeBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * Description ：找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    //倒计时
    private int remainingTime = 60;
    private boolean flagtime = true;
    private Thread countDownThread;
    /**
     * Views are looked up once in initView and read on every click.
     */
    private EditText et_phone, et_verification_code, et_password, et_confirm_password;
    private TextView send_verification_code;

    @Override
    public void setView() {
        setContentView(R.layout.ac_forgetpwd);
    }

    @Override
    public void init() {
    }


    @Override
    public void initView() {
        setTitle("找回密码");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        send_verification_code = (TextView) findViewById(R.id.send_verification_code);
    }


    @Override
    public void setListener() {
        findViewById(R.id.send_verification_code).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_verification_code:
                getCode();
                break;
            case R.id.tv_sure:
                sure();
                break;
        }
    }


    /**
     * Checks run in order, and only the first failing field is shown as a toast. A request goes
     * out only when the phone is filled, passes StringUtil.testElevenNumber, and the other three
     * fields are non-empty.
     */
    private void sure() {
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
        } else {
            PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/findPassWord.do");
            builder.addParams("mobile", et_phone.getText().toString());
            builder.addParams("validCode", et_verification_code.getText().toString());
            builder.addParams("userPwd", Md5Until.getInstance().getMD5(et_password.getText().toString()));
            builder.addParams("passWord2", Md5Until.getInstance().getMD5(et_confirm_password.getText().toString()));
            builder.build().execute(new HttpCallBack<ForgetBean>(ForgetBean.class, true, this) {
                @Override
                public void onResponse(ForgetBean forgetBean, int id) {
                    if (StringUtil.isResultYes(forgetBean.getResult())) {
                        ToastUtils.show(forgetBean.getMsg());
                        // Success closes the screen. Failure keeps it open with the server's
                        // message so the user can correct the input.
                        finish();
                    } else {
                        ToastUtils.show(forgetBean.getMsg());
                    }
                }
            });
        }
    }

    //获取验证码
    private void getCode() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入手机号");
        } else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
            ToastUtils.show(this, "请输入正确手机号");
        } else {
            PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/sendCode.do");
            builder.addParams("mobile", et_phone.getText().toString());
            builder.build().execute(new HttpCallBack<VerifyCodeBean>(VerifyCodeBean.class, true, this) {
                @Override
                public void onResponse(VerifyCodeBean verifyCodeBean, int id) {
                    if (StringUtil.isResultYes(verifyCodeBean.getResult())) {
                        ToastUtils.show(verifyCodeBean.getMsg());
                        // The countdown starts only after the server confirms, so a failed send
                        // leaves the button clickable.
                        CountDown();
                    } else {
                        ToastUtils.show(verifyCodeBean.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may update the button.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: starting from 60, each message decrements and shows "59s后重新发送",
                    // "58s后重新发送" and so on. The message that finds 0 restores the label, resets
                    // the count to 60 and makes the button clickable again.
                    if (remainingTime <= 0 || !flagtime) {
                        flagtime = true;
                        send_verification_code.setText("重发验证码");
                        remainingTime = 60;
                        send_verification_code.setClickable(true);
                    } else {
                        remainingTime--;
                        send_verification_code.setText(remainingTime + "s后重新发送");
                    }
                    break;
            }
        }

        ;
    };

    //验证码倒计时
    private void CountDown() {
        // Disabled before the thread starts, so a second code cannot be requested mid-countdown.
        send_verification_code.setClickable(false);
        countDownThread = new Thread() {
            @Override
            public void run() {
                // Loop length is taken from remainingTime at start. From 60 that is 61 messages:
                // 60 bring the count to 0 and the last one resets the button.
                for (int left = remainingTime; left >= 0; left--) {
                    try {
                        // Sleeping before sending makes the first tick arrive one second after the
                        // start.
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
