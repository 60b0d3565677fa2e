/*
 * Shows the account settings and decides which payment password row to display. On init it fetches
 * the member's account info, then shows the set row when no payment password is stored and the
 * modify row otherwise. Clicks open the password, payment password and about screens, show a fixed
 * version message, open the share dialog, or log out. Logging out clears the stored login and
 * returns RESULT_OK to the caller that opened this screen through start.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MyWalletBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.share.SharedPreferencesUtil;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 说明：设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout set_pay_password;
    private RelativeLayout modify_pay_password;

    /**
     * Opens the screen for a result so the caller learns of a logout through RESULT_OK under its
     * requestCode.
     */
    public static void start(Activity fromWhere, int requestCode) {
        Intent intent = new Intent(fromWhere, SettingActivity.class);
        fromWhere.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView() {
        setContentView(R.layout.ac_setting_layout);
    }

    @Override
    public void init() {
        setTitle("设置");
        set_pay_password = (RelativeLayout) findViewById(R.id.set_pay_password);
        modify_pay_password = (RelativeLayout) findViewById(R.id.modify_pay_password);
        // ShareSDK is initialised here, before share can build its dialog.
        ShareSDK.initSDK(this);
        // The two payment rows change visibility only when this response arrives; until then both
        // keep their layout visibility.
        request();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.set_pay_password).setOnClickListener(this);
        findViewById(R.id.modify_pay_password).setOnClickListener(this);
        findViewById(R.id.about_me).setOnClickListener(this);
        findViewById(R.id.version).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.login_out).setOnClickListener(this);
    }

    private void request() {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(Constants.BASE_URL + "member/account/info.do");
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.build().execute(new HttpCallBack<MyWalletBean>(MyWalletBean.class, true, this) {
            @Override
            public void onResponse(MyWalletBean myWalletBean, int id) {
                if (StringUtil.isResultYes(myWalletBean.getResult())) {
                    // An empty or null payPass means no payment password has been set yet: for
                    // example, "" shows set_pay_password and hides modify_pay_password.
                    if (TextUtils.isEmpty(myWalletBean.getData().getPayPass())) {
                        set_pay_password.setVisibility(View.VISIBLE);
                        modify_pay_password.setVisibility(View.GONE);
                    } else {
                        set_pay_password.setVisibility(View.GONE);
                        modify_pay_password.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a failed result only the message is shown, and both rows stay as laid
                    // out.
                    ToastUtils.show(myWalletBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.set_pay_password:
                startActivity(new Intent(this, SetPayPasswordActivity.class));
                break;
            case R.id.modify_pay_password:
                startActivity(new Intent(this, ModifyPayPasswordActivity.class));
                break;
            case R.id.about_me:
                // Passes state 2 to WebViewActivity for the about page, unlike the agreement link,
                // which passes 0.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("state", 2));
                break;
            case R.id.version:
                ToastUtils.show("当前是最新版本");
                break;
            case R.id.share:
                share();
                break;
            case R.id.login_out:
                // Clears both the login flag and the saved login bean, so any screen that reads
                // either one sees the user as logged out.
                SharedPreferencesUtil.save("isLogin", false);
                SharedPreferencesUser.getInstance().setLoginBean(null);
                Intent intent = new Intent();
                // RESULT_OK with an empty intent tells the activity that called start that the
                // user logged out.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 分享工具
     */
    private void share() {
        // Appends the current user id as memberId to the download link being shared.
        final String loadUrl = Constants.BASE_URL + "goods/download.do?memberId="
                + Utils.getInstace().getUserId();
        OnekeyShare oks = new OnekeyShare();
        // 分享标题
        oks.setTitle("示例商城");
        // 分享文本，最多100字
        String text = "示例商城";
        // Cuts the text to 100 characters; the fixed text here is shorter, so it passes unchanged.
        if (text.length() > 100) {
            text = text.substring(0, 100);
        }
        oks.setText(text);
        oks.setImageUrl("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1483499639&di=60a735d8054c9b8fa3ee809d22990d44&src=http://www.cndzys.com/zhongyao/images/zhongcaoyao_origin/3/3/fcc734148321f5ad627b27585aa23958.jpg");
        oks.setUrl(loadUrl);
        // The same link serves as both the content URL and the title link.
        oks.setTitleUrl(loadUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 新浪微博单独设置文本和链接
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享");
                    paramsToShare.setUrl(loadUrl);
                }
            }
        });
// 启动分享GUI
        oks.setSilent(false);
        oks.show(this);
    }
}
