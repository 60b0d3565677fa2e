/*
 * Lists the box-code entries passed in the intent's "databean" extra through
 * BoxCodeDetailsAdapter, which also gets the "type" extra and the window manager. A header image
 * is added above the list. The header view is inflated and filled by Picasso from the "headImage"
 * URL, with the default image as placeholder and on error. It is then sized to the full screen
 * width at a 4:3 ratio and added as a list header.
 */
package com.garteno.teacity.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.BoxCodeDetailsAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.ScanShopBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 箱码详情
 */
public class BoxCodeListActivity extends BaseActivity {

    private ListView listView;
    private BoxCodeDetailsAdapter adapter;

    private WindowManager windowManager;

    private List<ScanShopBean.DataBean.ListBean> data = new ArrayList<>();
    private List<ScanShopBean.DataBean.ListBean> list = new ArrayList<ScanShopBean.DataBean.ListBean>();
    private int type;
    private ImageView image_headview;
    private String headImage;

    @Override
    public void setView() {
        setContentView(R.layout.box_code_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("箱码详情");
        // The cast is unchecked, so the extra must be a serializable list of ListBean. The empty
        // list set at declaration is replaced, and it becomes null if the extra is absent.
        data = (List<ScanShopBean.DataBean.ListBean>) getIntent().getSerializableExtra("databean");
        // getExtras() must return a bundle, and a missing "type" key gives 0.
        type = getIntent().getExtras().getInt("type");
        headImage = getIntent().getStringExtra("headImage");
        listView = (ListView) findViewById(R.id.listView);
        windowManager = getWindowManager();
        adapter = new BoxCodeDetailsAdapter(this, data, type, windowManager);
        listView.setAdapter(adapter);

        setHeadImage();
    }

    public void setHeadImage() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = layoutInflater.inflate(R.layout.ac_box_code_head, null);
        image_headview = (ImageView) header.findViewById(R.id.image_headview);
        Picasso.with(this)
                .load(headImage)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .into(image_headview);
        setHeadImageSize();
        listView.addHeaderView(header);
    }

    private void setHeadImageSize() {
        int wWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Height is three quarters of the width, so a 1080-pixel-wide display gives an
        // 810-pixel-tall header image.
        int tHeight = (wWidth * 3) / 4;
        ViewGroup.LayoutParams params = image_headview.getLayoutParams();
        params.width = wWidth;
        params.height = tHeight;
        image_headview.setLayoutParams(params);
    }

    @Override
    public void setListener() {
    }


}
