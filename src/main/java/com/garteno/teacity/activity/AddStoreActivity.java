/*
 * Collects a store's name, leader, phone and address and posts them to the server with the
 * logged-in member's id. The address and its coordinates come from a map screen: the map icon
 * starts JoinUsMapActivity for a result, and onActivityResult fills the address text and the two
 * coordinate fields. The add button checks the four fields in order and stops at the first empty
 * one with a toast. Otherwise it sends the form. A successful reply shows the server message and
 * closes the screen; a failed one only shows the message.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class AddStoreActivity extends BaseActivity implements View.OnClickListener {

    private EditText store_name;
    private EditText store_people;
    private EditText store_phone;
    private TextView store_address;
    /**
     * Both stay 0.0 until the map screen returns a result, and they are sent as text, so an unset
     * value goes out as "0.0".
     */
    private double myLongitude;
    private double myLatitude;


    @Override
    public void setView() {
        setContentView(R.layout.ac_add_store_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("添加门店");
        store_name=(EditText)findViewById(R.id.store_name);
        store_people=(EditText)findViewById(R.id.store_people);
        store_phone=(EditText)findViewById(R.id.store_phone);
        store_address=(TextView)findViewById(R.id.store_address);

    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_map).setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_map:
                Intent intent=new Intent(this,JoinUsMapActivity.class);
                // Request code 10000 must match the check in onActivityResult, or the picked
                // address and coordinates are ignored.
                startActivityForResult(intent,10000);
                break;

            case R.id.add:

                // Only the first empty field is reported. TextUtils.isEmpty tests for zero length
                // only, so text made of spaces counts as filled.
                if(TextUtils.isEmpty(store_name.getText().toString())){
                    ToastUtils.show("请输入门店名称");
                    return;
                }

                if(TextUtils.isEmpty(store_people.getText().toString())){
                    ToastUtils.show("请输入负责人姓名");
                    return;
                }

                if(TextUtils.isEmpty(store_phone.getText().toString())){
                    ToastUtils.show("请输入联系方式");
                    return;
                }
                if(TextUtils.isEmpty(store_address.getText().toString())){
                    ToastUtils.show("请输入门店地址");
                    return;
                }

                PostFormBuilder postFormBuilder = OkHttpUtils
                        .post()
                        .url(Constants.BASE_URL + "busistore/add.do");

                // Needs a saved login, because the member id is read from the stored login data.
                postFormBuilder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                postFormBuilder.addParams("storeName",store_name.getText().toString());
                postFormBuilder.addParams("storeLeader",store_people.getText().toString());
                postFormBuilder.addParams("leaderMobile",store_phone.getText().toString());
                postFormBuilder.addParams("storeAddress",store_address.getText().toString());
                postFormBuilder.addParams("longitude",String.valueOf(myLongitude));
                postFormBuilder.addParams("latitude",String.valueOf(myLatitude));

                postFormBuilder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, this) {
                    @Override
                    public void onResponse(RegisterBean registerBean, int id) {
                        // The result string is parsed with Integer.valueOf before isResultYes
                        // judges it, so it must be numeric text. On success the screen closes; on
                        // failure it stays open so the user can edit and resend.
                        if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                            ToastUtils.show(AddStoreActivity.this, registerBean.getMsg());
                            finish();
                        } else {
                            ToastUtils.show(AddStoreActivity.this, registerBean.getMsg());
                        }
                    }
                });


                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK reply to request 10000 is read, so a cancelled map pick keeps the earlier
        // address and coordinates. The coordinates arrive as strings and are parsed with
        // Double.valueOf, so those extras must hold numeric text.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            store_address.setText(data.getStringExtra("address"));
            myLatitude = Double.valueOf(data.getStringExtra("myLatitude"));
            myLongitude = Double.valueOf(data.getStringExtra("myLongitude"));
        }

    }


}
