/*
 * Shows an overlay with a store's name, leader mobile and address, read from the bean passed in.
 * Tapping the relative layout or outside the dialog closes it. The call and navigation rows do
 * nothing until the caller attaches listeners through Call and Navigation, which must come after
 * show because the views are found in onCreate.
 */
package com.garteno.teacity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.HomeMapBean;

public class MapDetailsDialog extends Dialog{

    /**
     * 自定义浮层
     **/
    private LinearLayout call, navigation;
    private RelativeLayout relative;
    private TextView store_name, mobile, address;
    private HomeMapBean.DataBean.BusistoreListBean info;

    /**
     * info is read only in onCreate, so it must be non-null by the time the dialog is shown.
     */
    public MapDetailsDialog(Context context, HomeMapBean.DataBean.BusistoreListBean info) {
        super(context, R.style.MongoliaLayer);
        setCancelable(true);
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_details_dialog);
        call = (LinearLayout) findViewById(R.id.call);
        navigation = (LinearLayout) findViewById(R.id.navigation);
        relative = (RelativeLayout) findViewById(R.id.relative);
        store_name = (TextView) findViewById(R.id.storename);
        mobile = (TextView) findViewById(R.id.mobile);
        address = (TextView) findViewById(R.id.address);
        // The store fields are copied into the text views once; later changes to info do not show.
        store_name.setText(info.getStoreName());
        mobile.setText(info.getLeaderMobile());
        address.setText(info.getStoreAddress());
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);//点击空白区域关闭dialog
    }

    public void Call(View.OnClickListener CallListener) {
        call.setOnClickListener(CallListener);
    }

    public void Navigation(View.OnClickListener NavigationListener) {
        navigation.setOnClickListener(NavigationListener);
    }


}
