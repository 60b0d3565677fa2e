/*
 * Collects a receipt address from six text fields, checks it when save is tapped and posts it to
 * the server as a form. BaseActivity hooks inflate the layout, bind the fields and attach the save
 * listener, and onClick sends tv_save taps to save(). save() gets its request from buildRequest(),
 * which a subclass can override to change the endpoint and add fields. It then adds the same form
 * parameters in every case, and closes the screen only when StringUtil.isResultYes accepts the
 * server's result.
 */
package com.garteno.teacity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.AddReceiptAddressBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.Constants;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 新增收货地址。保存成功后关闭，地址列表在onResume里重新加载。
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Protected so a subclass can fill them in before the user edits them, as the edit screen
     * does.
     */
    protected EditText et_name, et_mobile, et_province, et_city, et_district, et_detailed_address;

    @Override
    public void setView() {
        setContentView(R.layout.ac_add_address);
    }

    @Override
    public void initView() {
        setTitle("新增收货地址");
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_district = (EditText) findViewById(R.id.et_district);
        et_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * 新增地址的请求；修改地址时换成update.do并带上地址id
     */
    protected PostFormBuilder buildRequest() {
        return OkHttpUtils.post().url(Constants.BASE_URL + "receiptaddressinfo/add.do");
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so the user sees one toast
     * for the first missing or invalid field, and nothing is sent until every check passes. Values
     * are trimmed first, so input made only of spaces counts as empty.
     */
    private void save() {
        String name = et_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        String province = et_province.getText().toString().trim();
        String city = et_city.getText().toString().trim();
        String district = et_district.getText().toString().trim();
        String detailedAddress = et_detailed_address.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入收货人姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(this, "请输入手机号");
            return;
        }
        // Runs only after the empty check, so an empty number gets the "请输入手机号" message rather
        // than the format message.
        if (!StringUtil.testElevenNumber(mobile)) {
            ToastUtils.show(this, "请输入正确手机号");
            return;
        }
        // Province, city and district share one message, and any one of them being empty fails the
        // whole region.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            ToastUtils.show(this, "请输入所在地区");
            return;
        }
        if (TextUtils.isEmpty(detailedAddress)) {
            ToastUtils.show(this, "请输入详细地址");
            return;
        }
        // Taking the builder from the overridable method keeps the URL and any extra parameters in
        // one place; the fields below are added the same way whichever endpoint is used.
        PostFormBuilder builder = buildRequest();
        // memberId comes from the stored login data, so this screen expects a logged-in user; the
        // chain reads the login bean and its data without null checks.
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.addParams("receiptName", name);
        builder.addParams("mobile", mobile);
        builder.addParams("province", province);
        builder.addParams("city", city);
        builder.addParams("district", district);
        builder.addParams("detailedAddress", detailedAddress);
        builder.build().execute(new HttpCallBack<AddReceiptAddressBean>(AddReceiptAddressBean.class, true, this) {
            @Override
            public void onResponse(AddReceiptAddressBean bean, int id) {
                // The server message is shown on both success and failure. Only a result that
                // isResultYes accepts closes the screen; otherwise the filled form stays open for
                // another try.
                ToastUtils.show(AddAddressActivity.this, bean.getMsg());
                if (StringUtil.isResultYes(bean.getResult())) {
                    finish();
                }
            }
        });
    }
}
