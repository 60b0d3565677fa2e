/*
 * Lists all stores from MoreStoreBean rows on the item_store layout, showing the name, a leader
 * line and the address. Rows are reused through a ViewHolder in the tag, and getCount is the full
 * list size.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.MoreStoreBean;

import java.util.List;

/**
 * 我的门店，全部门店
 */
public class MyStoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoreStoreBean.DataBean.RowsBean> list;

    public MyStoreAdapter(Context mContext, List<MoreStoreBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            viewHolder.store_leader = (TextView) convertView.findViewById(R.id.store_leader);
            viewHolder.store_address = (TextView) convertView.findViewById(R.id.store_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MoreStoreBean.DataBean.RowsBean bean = list.get(position);
        viewHolder.store_name.setText(bean.getStoreName());
        // "负责人：" is followed by the leader name, two spaces and the mobile number.
        viewHolder.store_leader.setText("负责人：" + bean.getStoreLeader() + "  " + bean.getLeaderMobile());
        viewHolder.store_address.setText("地址：" + bean.getStoreAddress());
        return convertView;
    }

    class ViewHolder {
        TextView store_name;
        TextView store_leader;
        TextView store_address;
    }
}
