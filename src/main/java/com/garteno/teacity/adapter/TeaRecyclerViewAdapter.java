/*
 * Binds TeaCityBean rows into item_tea_city cards in a RecyclerView. Each card shows the goods
 * name, an optional image, the present price per box and the original price struck through. Each
 * holder takes the itemListener inherited from BaseRecycleViewAdapter when it is created, and it
 * reports taps with the item's position.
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
import com.garteno.teacity.bean.TeaCityBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeaRecyclerViewAdapter extends BaseRecycleViewAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<TeaCityBean.DataBean.RowsBean> list;
    /**
     * Overwritten on each bind, so it refers only to the holder bound most recently.
     */
    private MyViewHolder myHolder;

    public TeaRecyclerViewAdapter(Context mContext, List<TeaCityBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate出各自的layout
        View view = mInflater.inflate( R.layout.item_tea_city,parent,false );
        // The holder captures itemListener as it is at creation time. A listener set after holders
        // exist is not seen by those holders.
        return new MyViewHolder( view, itemListener );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Always a MyViewHolder, because onCreateViewHolder creates no other type.
        myHolder = (MyViewHolder) holder;
        myHolder.tv_name.setText(list.get(position).getGoodsName());
        // Picasso runs only for a non-empty URL, and shows default_image while loading or if the
        // load fails.
        if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())){
            Picasso.with(mContext).load(list.get(position).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(myHolder.image_icon);
        }
        // A present price of 35 displays as "¥35/盒".
        myHolder.tv_price1.setText("¥"+list.get(position).getPresentPrice()+"/盒");
        myHolder.tv_price2.setText("¥"+list.get(position).getOriginalPrice());
        // setFlags replaces the paint's whole flag set with strike-through only.
        myHolder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image_icon;
        TextView tv_name ,tv_price1,tv_price2;
        RecycleViewItemListener recycleViewItemListener;

        public MyViewHolder(View itemView,
                            final  RecycleViewItemListener recycleViewItemListener) {
            super(itemView);
            image_icon = (ImageView) itemView.findViewById(R.id.image_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price1 = (TextView) itemView.findViewById(R.id.tv_price1);
            tv_price2 = (TextView) itemView.findViewById(R.id.tv_price2);
            this.recycleViewItemListener = recycleViewItemListener;

            // Reads the position at tap time rather than at bind time. The null check means taps
            // do nothing when no listener was captured.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recycleViewItemListener != null) {
                        recycleViewItemListener.onItemClick(getPosition());
                    }
                }
            });
        }
    }
}
