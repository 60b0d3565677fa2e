/*
 * Fills a spec grid, where each cell shows the boxes-per-case count of one SpecBean entry.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.SpecBean;

import java.util.List;

/**
 * 规格选择表格。每个格子的根View都带着ViewHolder，对话框会读取它来切换选中样式。
 */
public class StandarDialogAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpecBean.DataBean> list;

    public StandarDialogAdapter(Context mContext, List<SpecBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to show the
     * new list.
     */
    public void setList(List<SpecBean.DataBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spec, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.spec_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The number of boxes per case, e.g. 6 gives "6盒/箱".
        viewHolder.text.setText(list.get(position).getNum() + "盒/箱");
        return convertView;
    }

    /**
     * Public, with a public field, so code outside the adapter can cast a cell's tag and reach its
     * text view.
     */
    public class ViewHolder {
        public TextView text;
    }
}
