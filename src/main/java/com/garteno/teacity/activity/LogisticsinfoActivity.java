/*
 * Shows delivery tracking for one order. It reads the order id, item image URL and waybill number
 * from the intent, shows the number and image, and posts the order id to the delivery-list
 * endpoint. On success it refills the list shared with LogisticsAdapter, refreshes it, and shows
 * the delivery state name and carrier company.
 */
package com.garteno.teacity.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.LogisticsAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.LogisticInfoBean;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.view.MylListView;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class LogisticsinfoActivity extends BaseActivity {

    private MylListView listView;
    private LogisticsAdapter logisticsAdapter;
    private String orderId;
    private String goodsImage;
    private ImageView image;
    /**
     * The same list instance is handed to the adapter and refilled in place, so
     * notifyDataSetChanged is all the adapter needs to see new steps.
     */
    private List<LogisticInfoBean.DataBean.MapBean.ListBean> list;
    private TextView tv_status, tv_com, tv_num;
    private String logId;

    @Override
    public void setView() {
        setContentView(R.layout.ac_logistics_info_layout);
    }

    @Override
    public void init() {
        list = new ArrayList<>();
        orderId = getIntent().getStringExtra("orderId");
        goodsImage = getIntent().getStringExtra("itemImage");
        logId = getIntent().getStringExtra("logId");
        // Needs the views that initView looks up, so initView must have run before init.
        tv_num.setText("运单编号：" + logId);
        Picasso.with(this).load(goodsImage).into(image);
        initData();
        // The adapter wraps the list created at the top of init.
        logisticsAdapter = new LogisticsAdapter(this, list);
        listView.setAdapter(logisticsAdapter);
    }

    @Override
    public void initView() {
        setTitle("物流信息");
        listView = (MylListView) findViewById(R.id.listview);
        image = (ImageView) findViewById(R.id.image);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_com = (TextView) findViewById(R.id.tv_com);
        tv_num = (TextView) findViewById(R.id.tv_num);
    }

    public void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        PostCall.call(this, Constants.BASE_URL + "goods/order/delivery/list.do", params,
                new PostCall.RequestResult<LogisticInfoBean>() {
                    @Override
                    public void successfull(String json, int id, LogisticInfoBean response) {
                        // Clearing first means a repeated call replaces the steps instead of
                        // appending them. When map or its list is null, the cleared list and both
                        // labels are left as they are.
                        list.clear();
                        if (response.getData().getMap() != null && response.getData().getMap().getList() != null) {
                            for (LogisticInfoBean.DataBean.MapBean.ListBean listBean : response.getData().getMap()
                                    .getList()) {
                                list.add(listBean);
                            }
                            logisticsAdapter.notifyDataSetChanged();
                            tv_status.setText("物流状态：" + response.getData().getMap().getStateName());
                            tv_com.setText("承运公司：" + response.getData().getCompany());
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, LogisticInfoBean.class, false, false);
    }

    @Override
    public void setListener() {

    }
}
