/*
 * Signs the user in, either with a phone number and password or through QQ, WeChat or Sina Weibo
 * via ShareSDK. Phone login checks the fields in order, then posts the mobile number and the MD5
 * of the password. Third-party login clears any stored authorization and asks the platform for the
 * user's info. Its result comes back through onComplete, onError or onCancel and is forwarded by
 * UIHandler to handleMessage. On success, that calls the server with the platform user id,
 * nickname and avatar. Both paths store the returned LoginBean, set the "isLogin" flag and finish
 * with RESULT_OK. Successful register or forgot-password screens end this screen the same way.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.share.SharedPreferencesUtil;
import com.garteno.teacity.utils.Md5Until;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.mob.tools.utils.UIHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;

import okhttp3.Call;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	private EditText et_phone, et_password;

	/**
	 * Request codes for onActivityResult. They are separate from the message codes below even
	 * where the numbers match.
	 */
	private static final int REQUEST_REGISTER = 1;
	private static final int REQUEST_FORGET = 2;
	/**
	 * Values of msg.what that handleMessage switches on.
	 */
	private static final int LOGIN_SUCCESS_CODE = 1;
	private static final int LOGIN_ERROR_CODE = 2;
	private static final int LOGIN_CANCEL_CODE = 3;

	/**
	 * Bundle keys shared by onComplete, which writes them, and handleMessage, which reads them.
	 */
	private static final String KEY_TOKEN = "token";
	private static final String KEY_NICKNAME = "nickName";
	private static final String KEY_AVATAR = "avatar";
	private static final String KEY_SEX = "sex";
	@Override
	public void setView() {
		setContentView(R.layout.ac_login);
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		setTitle("青岚账号登录");
		et_phone = (EditText) findViewById(R.id.phone);
		et_password = (EditText) findViewById(R.id.password);
		// Started here and stopped in onDestroy, so third-party login works only while this screen
		// is alive.
		ShareSDK.initSDK(this);
	}

	@Override
	public void setListener() {
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		findViewById(R.id.tv_qq).setOnClickListener(this);
		findViewById(R.id.tv_wechat).setOnClickListener(this);
		findViewById(R.id.tv_weibo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:// 登录
			login();
			break;
		case R.id.tv_register:// 无账号快速注册
			Intent intent = new Intent(LoginActivity.this,
					RegisterPhoneActivity.class);
			startActivityForResult(intent, REQUEST_REGISTER);
			break;
		case R.id.tv_forget:// 忘记密码
			Intent in = new Intent(LoginActivity.this,
					ForgetPwdActivity.class);
			startActivityForResult(in, REQUEST_FORGET);
			break;
		case R.id.tv_qq://qq登录
			otherLogin(QQ.NAME);
			break;
		case R.id.tv_weibo://新浪登录
			otherLogin(SinaWeibo.NAME);
			break;
		case R.id.tv_wechat://微信登录
			otherLogin(Wechat.NAME);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
		// Checks run in order and the first failure shows a toast and returns: empty phone, then
		// the 11-digit format, then empty password, then the password format.
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			ToastUtils.show(LoginActivity.this, "请输入手机号");
			return;
		} else if (!StringUtil.testElevenNumber(et_phone.getText().toString())) {
			ToastUtils.show(LoginActivity.this, "请输入正确手机号");
			return;
		} else if (TextUtils.isEmpty(et_password.getText().toString())) {
			ToastUtils.show(LoginActivity.this, "请输入密码");
			return;
		} else if (!StringUtil.testPassword(et_password.getText().toString())) {
			ToastUtils.show(LoginActivity.this, "请输入6-19数字和字母");
			return;
		} else {
			String account = et_phone.getText().toString();
			String password = et_password.getText().toString();
			PostFormBuilder builder = OkHttpUtils
					.post()
					.url(Constants.BASE_URL + "member/login.do");
			builder.addParams("mobile", account);
			// Only the MD5 hash of the password goes into the form.
			builder.addParams("userPwd", Md5Until.getInstance().getMD5(password));
			builder.build().execute(new HttpCallBack<LoginBean>(LoginBean.class,true,this) {
				@Override
				public void onResponse(LoginBean response, int id) {
					// The result must be a numeric string, because Integer.valueOf throws
					// NumberFormatException otherwise. A negative result only shows the server
					// message.
					if (StringUtil.isResultYes(Integer.valueOf(response.getResult()))) {
						ToastUtils.show(response.getMsg());
						SharedPreferencesUser.getInstance().setLoginBean(response);
						SharedPreferencesUtil.save("isLogin",true);
						// The intent carries no data. The caller learns of the login only from
						// RESULT_OK and the stored preferences.
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}else{
						ToastUtils.show(response.getMsg());
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}

	/**
	 * 第三方登录
	 * 
	 * @param platform
	 */
	private void otherLogin(String platform) {
		try {
			Platform plat = ShareSDK.getPlatform(this, platform);
			// A valid account is removed both ways first, so showUser asks the platform for
			// authorization again instead of reusing a stored session.
			if (plat.isValid()) {
				plat.removeAccount();
				plat.removeAccount(true);
			}
			plat.setPlatformActionListener(this);
			// Passing null requests the authorized user's own info. The outcome arrives in the
			// PlatformActionListener callbacks with ACTION_USER_INFOR.
			plat.showUser(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from register or forget-password closes this screen. A cancelled child
		// leaves the login form open.
		if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}else if (requestCode == REQUEST_FORGET && resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LOGIN_SUCCESS_CODE:
			Bundle bundle = (Bundle)msg.obj;
			// The platform user id stored under KEY_TOKEN becomes mkey, and the nickname and
			// avatar follow it.
			getOtherLogin(bundle.getString(KEY_TOKEN) ,bundle.getString(KEY_NICKNAME) ,bundle.getString(KEY_AVATAR));
			break;
		case LOGIN_ERROR_CODE:
			ToastUtils.show(this, "登录错误");
			break;
		case LOGIN_CANCEL_CODE:
			ToastUtils.show(this, "取消登录");
			break;
		}
		// Returns false after handling every case.
		return false;
	}

	private void getOtherLogin(String mkey, String nickName, String headImgUrlPath) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mkey",mkey);
		params.put("nickName",nickName);
		// The avatar URL from the platform is sent in the headImgId field.
		params.put("headImgId",headImgUrlPath);
		PostCall.call(this, Constants.BASE_URL + "member/other/login.do", params,new PostCall.RequestResult<LoginBean>() {
			@Override
			public void successfull(String json, int id, LoginBean response) {
				ToastUtils.show(response.getMsg());
				// Stores the login the same way phone login does, so later screens cannot tell the
				// two paths apart.
				SharedPreferencesUser.getInstance().setLoginBean(response);
				SharedPreferencesUtil.save("isLogin",true);
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void defeated(Call call, Exception e, int id) {

			}
		},LoginBean.class);
	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		// Only the user-info action is handled, so callbacks for other actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb(); // 获取平台数据DB

			Bundle bundle = new Bundle();
			bundle.putString(KEY_NICKNAME, platDB.getUserName());
			bundle.putString(KEY_AVATAR, platDB.getUserIcon());
			// The platform user id is stored under KEY_TOKEN and is later sent to the server as
			// mkey.
			bundle.putString(KEY_TOKEN, platDB.getUserId());

			Message message = new Message();
			message.what = LOGIN_SUCCESS_CODE;
			message.obj = bundle;
			// UIHandler hands the message to this activity's handleMessage, where the network call
			// and toasts are made.
			UIHandler.sendMessage(message, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(LOGIN_ERROR_CODE, this);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(LOGIN_CANCEL_CODE, this);
		}
	}

	 
}
