/*
 * Binds message rows of title, time and content from MessageBean rows. Views are inflated once and
 * cached in a ViewHolder tag, then rebound when reused.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.MessageBean;

import java.util.List;

/**
 * 我的消息列表
 */
public class MessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageBean.DataBean.RowsBean> list;

    public MessageAdapter(Context mContext, List<MessageBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list. Each row position maps to the same list index, and getItemId
        // returns that position.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.message_title = (TextView) convertView.findViewById(R.id.message_title);
            viewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
            viewHolder.message_content = (TextView) convertView.findViewById(R.id.message_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a reused row shows nothing from its previous
        // message.
        MessageBean.DataBean.RowsBean bean = list.get(position);
        viewHolder.message_title.setText(bean.getTitle());
        viewHolder.message_time.setText(bean.getCreateTime());
        viewHolder.message_content.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView message_title;
        TextView message_time;
        TextView message_content;
    }
}
