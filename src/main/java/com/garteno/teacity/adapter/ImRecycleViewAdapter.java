/*
 * Lists points-mall goods in a RecyclerView using item_integral_mall rows. Each row shows the
 * name, image, a points figure cut from the present price, and the struck-through original price.
 * Holders receive the base adapter's item listener when created and report taps by position. Rows
 * are read by index from the constructor's list on each bind.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.abs.RecycleViewItemListener;
import com.garteno.teacity.base.BaseRecycleViewAdapter;
import com.garteno.teacity.bean.IntegralMallBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImRecycleViewAdapter extends BaseRecycleViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IntegralMallBean.DataBean.RowsBean> list;
    private MyViewHolder myHolder;

    public ImRecycleViewAdapter(Context mContext, List<IntegralMallBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
        // Built once from the context and reused for every onCreateViewHolder call.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's XML layout params
        // without adding the row to the parent, which RecyclerView does itself.
        View view = mInflater.inflate(R.layout.item_integral_mall, parent, false);
        // The holder keeps the itemListener present at this moment and does not pick up later
        // changes.
        return new MyViewHolder(view, itemListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rebound on every bind; the field carries nothing from one row to the next.
        myHolder = (MyViewHolder) holder;
        myHolder.tv_name.setText(list.get(position).getGoodsName());

        // Only a non-empty URL triggers Picasso, which uses default_image as both placeholder and
        // error image.
        if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(list.get(position).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(myHolder.image_icon);
        }

        // If the present price is null or empty, tv_price1 is emptied, so a recycled row shows no
        // earlier item's points.
        if (list.get(position).getPresentPrice() != null && !(list.get(position).getPresentPrice()).equals("")) {
            // Read once into a local so the dot search and the substring work on the same string.
            String presentPrice = list.get(position).getPresentPrice();
            // 积分只显示整数部分
            int dotIndex = presentPrice.indexOf(".");
            // "120.50" has its dot at index 3 and gives "120"; "80" has no dot, so dotIndex is -1
            // and it stays "80".
            String points = dotIndex >= 0 ? presentPrice.substring(0, dotIndex) : presentPrice;
            myHolder.tv_price1.setText("积分：" + points);
        } else {
            myHolder.tv_price1.setText("");
        }

        // The original price is shown as given, with no decimal trimming, unlike the points figure
        // above.
        myHolder.tv_price2.setText("原价：" + list.get(position).getOriginalPrice());
        //修改划线
        myHolder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线


    }

    @Override
    public int getItemCount() {

        // This is the size of the live list passed in, with no separate copy.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_icon;
        TextView tv_name, tv_price1, tv_price2;
        RecycleViewItemListener recycleViewItemListener;

        public MyViewHolder(View itemView, final RecycleViewItemListener recycleViewItemListener) {
            super(itemView);
            image_icon = (ImageView) itemView.findViewById(R.id.image_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            tv_price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            this.recycleViewItemListener = recycleViewItemListener;
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (recycleViewItemListener != null) {
                        // The listener receives the position at tap time and must look the row up
                        // in the same list.
                        recycleViewItemListener.onItemClick(getPosition());
                    }

                }
            });
        }
    }
}
