/*
 * Shows the logged-in member's delivery addresses in a list and opens AddAddressActivity to add
 * one. The list is fetched on every resume, so it reflects changes made on screens opened from
 * here.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.AddressAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.AddressListBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 我的地址
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

    private ListView addressListView;
    private AddressAdapter adapter;


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once means that returning from AddAddressActivity reloads the
        // list; setResult(102) is repeated on each resume, so 102 is the result code the caller
        // receives.
        initData();
        setResult(102);
    }


    @Override
    public void setView() {
        setContentView(R.layout.ac_address_layout);

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("收货地址管理");
        addressListView = (ListView) findViewById(R.id.addressListView);
    }

    @Override
    public void setListener() {
        findViewById(R.id.add_address).setOnClickListener(this);

    }


    private void initData() {

        PostFormBuilder builder = OkHttpUtils.post()
                .url(Constants.BASE_URL + "receiptaddressinfo/findList.do");
        // Sends the login data's getId as memberId, not the account id that the payment password
        // screen sends.
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.build().execute(new HttpCallBack<AddressListBean>(AddressListBean.class, true, this) {

            @Override
            public void onResponse(AddressListBean addressListBean, int id) {
                // Each successful load builds a fresh AddressAdapter over the returned data and
                // replaces the old one; a failure keeps the list already shown and toasts the
                // server message.
                if (StringUtil.isResultYes(Integer.valueOf(addressListBean.getResult()))) {
                    adapter = new AddressAdapter(MyAddressActivity.this, addressListBean.getData());
                    addressListView.setAdapter(adapter);
                } else {
                    ToastUtils.show(MyAddressActivity.this, addressListBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent=new Intent(this,AddAddressActivity.class);
                startActivity(intent);
                break;
        }
    }
}
