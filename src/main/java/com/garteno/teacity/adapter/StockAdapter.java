/*
 * Shows at most the first two stock entries of a merchant's goods in a list. For each entry it
 * shows the goods image, name, net weight in grams and stock count in boxes. Views are recycled
 * through a ViewHolder kept in the row view's tag.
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
import com.garteno.teacity.bean.IbusinessmanBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StockAdapter extends BaseAdapter {

    private Context mContext;
    private List<IbusinessmanBean.DataBean.GoodsstockInfoBean> goodsstockInfo;

    public StockAdapter(Context mContext, List<IbusinessmanBean.DataBean.GoodsstockInfoBean> goodsstockInfo) {
        this.mContext = mContext;
        this.goodsstockInfo = goodsstockInfo;
    }

    @Override
    public int getCount() {
        // Caps the row count at two, so 5 entries show 2 rows, 1 entry shows 1 row and an empty
        // list shows none. Positions past the second are never requested.
        return goodsstockInfo.size()<=2 ? goodsstockInfo.size() :2 ;
    }

    @Override
    public Object getItem(int i) {
        return goodsstockInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ac_stock_item, null,false);
            viewHolder = new ViewHolder();
            viewHolder.order_image = (ImageView) convertView.findViewById(R.id.order_image);
            viewHolder.order_title = (TextView) convertView.findViewById(R.id.order_title);
            viewHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            viewHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            viewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new image load starts only when the URL is non-empty. Picasso shows default_image
        // while loading and if the load fails.
        if (!TextUtils.isEmpty(goodsstockInfo.get(position).getGoodsImgUrlPath())){
            Picasso.with(mContext).load(goodsstockInfo.get(position).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.order_image);
        }

        viewHolder.order_title.setText(goodsstockInfo.get(position).getGoodsName());
        // The order_price view holds the net weight, for example 250 becomes "250g".
        viewHolder.order_price.setText(goodsstockInfo.get(position).getNetWeight()+"g");
        // The stock count is wrapped in fixed label text with a box unit.
        viewHolder.order_num.setText("库存:"+goodsstockInfo.get(position).getStockNum()+"盒");

        return convertView;
    }
    /**
     * Holds the row's child views; it is created once per inflated view and read back from the tag
     * on reuse.
     */
    class ViewHolder {
        ImageView order_image;
        TextView order_title;
        TextView order_price;
        TextView order_num;
        TextView order_type;
    }
}
