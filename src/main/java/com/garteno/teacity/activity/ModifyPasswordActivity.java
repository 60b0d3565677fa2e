/*
 * Changes the login password. The commit button checks that the old, new and confirm fields are
 * not empty, MD5-hashes each value and posts them with the stored mobile number to the password
 * update endpoint. A successful result shows the server message and closes the screen; any other
 * result shows the message and keeps the form.
 */
package com.garteno.teacity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.ForgetBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * <p>
 * 修改登录密码
 */

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText old_password, new_password, confirm_password;

    @Override
    public void setView() {
        setContentView(R.layout.ac_modify_passworde);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("密码变更");

        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);

    }

    @Override
    public void setListener() {
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:

                // Checks run in field order and stop at the first empty field, so only one toast
                // appears.
                if (TextUtils.isEmpty(old_password.getText().toString())) {
                    ToastUtils.show("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(new_password.getText().toString())) {
                    ToastUtils.show("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(confirm_password.getText().toString())) {
                    ToastUtils.show("请输入确认密码");
                    return;
                }

                PostFormBuilder postFormBuilder = OkHttpUtils
                        .post()
                        .url(Constants.BASE_URL + "member/updatePassWord.do");
                // The account is named by the mobile number saved with the login data, not by a
                // field on this form.
                postFormBuilder.addParams("mobile", SharedPreferencesUser.getInstance().getLoginBean().getData().getMobile());
                // Each value is sent as its MD5 hash in its own parameter: old as userPwd, new as
                // passWord2 and confirm as passWord.
                postFormBuilder.addParams("userPwd", Md5Until.getInstance().getMD5(old_password.getText().toString()));
                postFormBuilder.addParams("passWord2", Md5Until.getInstance().getMD5(new_password.getText().toString()));
                postFormBuilder.addParams("passWord", Md5Until.getInstance().getMD5(confirm_password.getText().toString()));

                postFormBuilder.build().execute(new HttpCallBack<ForgetBean>(ForgetBean.class, true, this) {
                    @Override
                    public void onResponse(ForgetBean forgetBean, int id) {

                        // The server message is shown in both branches; only a successful result
                        // finishes the activity.
                        if (StringUtil.isResultYes(forgetBean.getResult())) {
                            ToastUtils.show(forgetBean.getMsg());
                            ModifyPasswordActivity.this.finish();
                        } else {
                            ToastUtils.show(forgetBean.getMsg());
                        }
                    }
                });

                break;
        }

    }
}
