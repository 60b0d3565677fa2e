/*
 * Fills a list with level-1 category names, one row for each element of the list it is given.
 * getView reuses a recycled row when one is offered and reads its ViewHolder back from the tag, so
 * findViewById runs only once for each inflated row.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.CategoryBigBean;

import java.util.List;

/**
 * 筛选框大类列表。每行的根View都带着ViewHolder，弹出框会读取它来标出选中行。
 */
public class TeaPopWindow1Adapter extends BaseAdapter {
    /**
     * The adapter holds the caller's list reference and does not copy it. A caller that changes
     * the list must notify the adapter so the rows redraw.
     */
    private List<CategoryBigBean.DataBean> list;
    private Context context;

    public TeaPopWindow1Adapter(List<CategoryBigBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_popwindow1, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.pop_name = (TextView) view.findViewById(R.id.pop_name);
            view.setTag(viewHolder);
        } else {
            // This cast assumes every recycled view came from this adapter and carries a
            // ViewHolder tag.
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.pop_name.setText(list.get(i).getName());
        return view;
    }

    public class ViewHolder {
        public TextView pop_name;
    }
}
