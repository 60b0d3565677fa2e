/*
 * Reuses the add-address form and its checks. It fills the fields from intent extras first and
 * posts to update.do with the address id instead of add.do.
 */
package com.garteno.teacity.activity;

import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 编辑收货地址：表单与新增相同，先填入列表传来的内容，保存时提交修改
 */
public class EditAddressActivity extends AddAddressActivity {

    private String addressId;

    @Override
    public void initView() {
        // super binds the EditText fields first, and setting text before that would reach null
        // fields. The title set here replaces the one the parent set.
        super.initView();
        setTitle("编辑收货地址");
        addressId = getIntent().getStringExtra("id");
        et_name.setText(getIntent().getStringExtra("consignee"));
        et_mobile.setText(getIntent().getStringExtra("mobile"));
        et_province.setText(getIntent().getStringExtra("province"));
        et_city.setText(getIntent().getStringExtra("city"));
        // The district field is filled from the "area" extra, and the name field above from
        // "consignee".
        et_district.setText(getIntent().getStringExtra("area"));
        et_detailed_address.setText(getIntent().getStringExtra("details_address"));
    }

    @Override
    protected PostFormBuilder buildRequest() {
        // addressId is set in initView from the "id" extra; if the intent has no such extra it is
        // null here.
        return OkHttpUtils.post().url(Constants.BASE_URL + "receiptaddressinfo/update.do")
                .addParams("id", addressId);
    }
}
