/*
 * Binds the home page's hot goods rows to ac_home_item cards in a RecyclerView. Each card shows
 * the goods image, name, struck-through original price and present price per box. Holders are
 * created with the item listener from the base adapter and report taps by position. All data comes
 * from the hotGoodsInfos list given to the constructor, read by index at bind time.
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
import com.garteno.teacity.bean.HomeBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeRecyclerViewAdapter extends BaseRecycleViewAdapter {
    private Context mContext;
    /**
     * Kept by reference and not copied; row count and content always come from this list as it
     * stands.
     */
    private List<HomeBean.DataBean.HotGoodsInfosBean.RowsBean> hotGoodsInfos;
    /**
     * Written on each bind as a cast target; it holds no state between binds.
     */
    private MyViewHolder myViewHolder;

    public HomeRecyclerViewAdapter(Context mContext, List<HomeBean.DataBean.HotGoodsInfosBean.RowsBean> hotGoodsInfos) {
        this.mContext = mContext;
        this.hotGoodsInfos = hotGoodsInfos;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The null root means the card's own layout_ parameters are dropped when it is added to
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ac_home_item, null);
            // The listener is taken once here, so each holder keeps whichever itemListener existed
            // when it was built.
            return new MyViewHolder(view, itemListener);
        }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        myViewHolder = (MyViewHolder) holder;

        // An empty or null URL skips the load; otherwise the default image shows while loading and
        // if the load fails.
        if (!TextUtils.isEmpty(hotGoodsInfos.get(position).getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(hotGoodsInfos.get(position).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(myViewHolder.image);
        }
        myViewHolder.tea_name.setText(hotGoodsInfos.get(position).getGoodsName());
        // The original price is prefixed with "¥" and shown without reformatting.
        myViewHolder.tea_old_price.setText("¥"+hotGoodsInfos.get(position).getOriginalPrice());
        //修改划线
        myViewHolder.tea_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        // A present price of 98 becomes "¥98/盒".
        myViewHolder.tea_price.setText("¥"+hotGoodsInfos.get(position).getPresentPrice()+"/盒");



    }

    @Override
    public int getItemCount() {
        return hotGoodsInfos.size();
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
                            // The index is taken when the tap happens and is passed to the
                            // listener, which maps it back to the list.
                            recycleViewItemListener.onItemClick(getPosition());
                        }

                    }
                });
        }
    }
}
