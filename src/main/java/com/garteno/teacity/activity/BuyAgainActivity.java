/*
 * Shows the items of one order, passed in the intent as a parcelable list under "buyagain",
 * through BuyAgainAdapter on the shared list layout. It extends Activity directly, so it sets the
 * header title and the back button itself.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.BuyAgainAdapter;
import com.garteno.teacity.bean.MyOrderBean;

import java.util.ArrayList;

/**
 * 再次购买：列出一个订单里的商品，每行的按钮把该商品再加入购物车
 */
public class BuyAgainActivity extends Activity {

    private BuyAgainAdapter againAdapter;
    private ListView listView;

    /**
     * Starts empty so the adapter still gets a list when the intent carries no items.
     */
    private ArrayList<MyOrderBean.DataBean.OrderItemsBean> list = new ArrayList<MyOrderBean.DataBean.OrderItemsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_list_layout);
        ArrayList<MyOrderBean.DataBean.OrderItemsBean> items = getIntent().getParcelableArrayListExtra("buyagain");
        if (items != null) {
            list = items;
        }
        // Called after the list is chosen, because the adapter is built with whichever list is
        // current at that moment.
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("再次购买");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.ListView);
        againAdapter = new BuyAgainAdapter(BuyAgainActivity.this, list);
        listView.setAdapter(againAdapter);
    }
}
