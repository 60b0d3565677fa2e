/*
 * Binds logistics tracking entries, each shown as its description text and its time. Rows are
 * reused through a ViewHolder kept in the view tag.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.LogisticInfoBean;

import java.util.List;

/**
 * 物流跟踪记录，按服务端给出的顺序逐条显示
 */
public class LogisticsAdapter extends BaseAdapter {
    private Context mContext;
    private List<LogisticInfoBean.DataBean.MapBean.ListBean> list;

    public LogisticsAdapter(Context mContext, List<LogisticInfoBean.DataBean.MapBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count, and each position indexes it
        // directly.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_logistics, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.logistics_context = (TextView) convertView.findViewById(R.id.logistics_context);
            viewHolder.logistics_time = (TextView) convertView.findViewById(R.id.logistics_time);
            convertView.setTag(viewHolder);
        } else {
            // A reused row keeps its cached views, and only the text is replaced below.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LogisticInfoBean.DataBean.MapBean.ListBean bean = list.get(position);
        viewHolder.logistics_context.setText(bean.getContext());
        viewHolder.logistics_time.setText(bean.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView logistics_context;
        TextView logistics_time;
    }
}
