/*
 * Shows footprint goods in a RecyclerView, one ac_home_item card per row with an image, name,
 * struck-through original price and per-box present price. onCreateViewHolder builds a holder and
 * gives it the click listener held by the base adapter. onBindViewHolder reads the row at that
 * position from the list passed to the constructor. A tap reports the holder's position to that
 * listener.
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
import com.garteno.teacity.bean.FootBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FootprintRecyclerViewAdapter extends BaseRecycleViewAdapter {
    private Context mContext;
    /**
     * The caller's list is stored by reference, so getItemCount and binding always read its
     * current contents.
     */
    private List<FootBean.DataBean.RowsBean> list;
    /**
     * Only serves as the cast target inside onBindViewHolder; each bind overwrites it.
     */
    private MyViewHolder myViewHolder;

    public FootprintRecyclerViewAdapter(Context mContext, List<FootBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the card's root layout_ attributes from XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ac_home_item, null);
            // itemListener is captured when the holder is created, so holders made before a
            // listener is set keep the old value.
            return new MyViewHolder(view, itemListener);
        }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder = (MyViewHolder) holder;

        // A Picasso load starts only for a non-empty URL, and the default image covers both
        // loading and load failure.
        if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(list.get(position).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(myViewHolder.image);
        }
        myViewHolder.tea_name.setText(list.get(position).getGoodsName());
        //修改划线
        myViewHolder.tea_old_price.setText("¥"+list.get(position).getOriginalPrice());
        myViewHolder.tea_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        // For example, a present price of 128 shows as "¥128/盒".
        myViewHolder.tea_price.setText("¥"+list.get(position).getPresentPrice()+"/盒");


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView tea_name;
        TextView tea_price;
        TextView tea_old_price;
        RecycleViewItemListener recycleViewItemListener;

        public MyViewHolder(View itemView, final RecycleViewItemListener recycleViewItemListener) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.image);
            tea_name= (TextView)itemView.findViewById(R.id.tea_name);
            tea_price = (TextView)itemView.findViewById(R.id.tea_price);
            tea_old_price = (TextView)itemView.findViewById(R.id.tea_old_price);
            this.recycleViewItemListener = recycleViewItemListener;
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (recycleViewItemListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it follows the holder's current place.
                        recycleViewItemListener.onItemClick(getPosition());
                    }

                }
            });
        }
    }
}
