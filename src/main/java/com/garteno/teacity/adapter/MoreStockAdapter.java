/*
 * Binds every stock row to an image, a name, a net weight and a stock count, reusing rows through
 * a ViewHolder in the view tag. getCount returns the full list size, with no cap.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.MoreStockBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的库存，全部条目（商家首页的StockAdapter只显示前两条）
 */
public class MoreStockAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoreStockBean.DataBean.RowsBean> list;

    public MoreStockAdapter(Context mContext, List<MoreStockBean.DataBean.RowsBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ac_stock_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.order_image = (ImageView) convertView.findViewById(R.id.order_image);
            viewHolder.order_title = (TextView) convertView.findViewById(R.id.order_title);
            viewHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            viewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MoreStockBean.DataBean.RowsBean bean = list.get(position);
        // With no image URL the default image is set directly; otherwise Picasso loads the URL
        // with the default image as placeholder and error image.
        if (!TextUtils.isEmpty(bean.getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(bean.getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.order_image);
        } else {
            viewHolder.order_image.setImageResource(R.drawable.default_image);
        }
        viewHolder.order_title.setText(bean.getGoodsName());
        // The view named order_price shows the net weight with a gram suffix, e.g. 250 gives
        // "250g".
        viewHolder.order_price.setText(bean.getNetWeight() + "g");
        // The stock count is shown in boxes, e.g. 12 gives "库存:12盒".
        viewHolder.order_num.setText("库存:" + bean.getStockNum() + "盒");
        return convertView;
    }

    class ViewHolder {
        ImageView order_image;
        TextView order_title;
        TextView order_price;
        TextView order_num;
    }
}
