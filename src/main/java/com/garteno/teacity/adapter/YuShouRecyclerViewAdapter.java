/*
 * Binds a list of presale goods rows into RecyclerView cards, each showing the goods name, the
 * current price per box, the original price struck through, the presale date range and an image
 * loaded with Picasso. For each row, onBindViewHolder checks whether the presale start is still
 * ahead. If it is, a TimeDownView counts down to the start; otherwise it counts down to the end.
 * The remaining time is found by parsing "yyyy-MM-dd HH:mm:ss" text, subtracting the device's
 * current time and splitting the difference into days, hours, minutes and seconds. The holder
 * being bound is kept in the myHolder field, which setRlImageHieight reads, so it must be assigned
 * first.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.abs.RecycleViewItemListener;
import com.garteno.teacity.base.BaseRecycleViewAdapter;
import com.garteno.teacity.bean.YuShouBean;
import com.garteno.teacity.utils.WindowManagerUtil;
import com.garteno.teacity.view.TimeDownView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YuShouRecyclerViewAdapter extends BaseRecycleViewAdapter {
    private List<YuShouBean.DataBean.RowsBean> list;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Holds the holder most recently bound; setRlImageHieight works on this field instead of
     * taking the holder as a parameter.
     */
    private MyViewHolder myHolder;
    /**
     * Set only by the three-argument constructor.
     */
    WindowManager windowManager;

    public YuShouRecyclerViewAdapter(Context mContext, List<YuShouBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);

    }

    /**
     * The raw List is assigned to the typed field unchecked, so its elements must really be
     * RowsBean or reading them fails with a cast error.
     */
    public YuShouRecyclerViewAdapter(Context context, List list, WindowManager windowManager) {
        this.mContext = context;
        this.list = list;
        this.windowManager = windowManager;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_yushou, parent, false);
        // itemListener comes from BaseRecycleViewAdapter and is handed to every holder so row taps
        // are reported by position.
        return new MyViewHolder(view, itemListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        // Must be stored before setRlImageHieight runs below, because that method reads this
        // field.
        myHolder = (MyViewHolder) viewholder;

        myHolder.tv_name.setText(list.get(position).getGoodsName());
        myHolder.tv_price1.setText("¥" + list.get(position).getPresentPrice() + "/盒");
        myHolder.tv_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        myHolder.tv_price2.setText("¥"+list.get(position).getOriginalPrice());
        // substring(0,10) keeps the "yyyy-MM-dd" part; both dates must be at least 10 characters
        // long or substring throws.
        myHolder.predata.setText("预售时间：" + list.get(position).getPreSaleStartDate().substring(0,10) + "至" + list.get(position).getPreSaleEndDate().substring(0,10));
        // The first 19 characters match the "yyyy-MM-dd HH:mm:ss" pattern used by setDate and
        // isInFuture, so any trailing fraction after the seconds is dropped before parsing.
        String strEndTime=list.get(position).getPreSaleEndDate().substring(0,19);
        String strStartTime=list.get(position).getPreSaleStartDate().substring(0,19);
        // A null or empty path skips the request, leaving whatever the ImageView already shows.
        if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())) {
            Picasso.with(mContext)
                    .load(list.get(position).getGoodsImgUrlPath())
                    .placeholder(R.drawable.default_rectangle)
                    .error(R.drawable.default_rectangle)
                    .into(myHolder.image_icon);
        }
        // Makes the image area half the screen width tall, e.g. 540 px on a screen 1080 px wide.
        setRlImageHieight();
        // 开始时间还未到时倒计时到开始，否则倒计时到结束
        if (isInFuture(strStartTime)) {
            myHolder.tv_data1.setText("距离开始时间：");
            setDate(myHolder.tv_data, strStartTime);
        } else
        {
            myHolder.tv_data1.setText("距离结束时间：");
            setDate(myHolder.tv_data, strEndTime);
        }

    }

    /**
     * The cast assumes rl_image sits inside a LinearLayout; this only affects the holder currently
     * stored in myHolder.
     */
    public void setRlImageHieight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHolder.rl_image.getLayoutParams();
        layoutParams.height = WindowManagerUtil.getWith(mContext)/2;
        myHolder.rl_image.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the item_yushou views once per holder and forwards taps on the whole row to the
     * listener, if one was given.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_price1, tv_price2, tv_data1;
        TextView predata;
        RecycleViewItemListener recycleViewItemListener;
        ImageView image_icon;
        TimeDownView tv_data;
        RelativeLayout rl_image;

        public MyViewHolder(View view, final RecycleViewItemListener recycleViewItemListener) {
            super(view);
            image_icon = view.findViewById(R.id.image_icon);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price1 = view.findViewById(R.id.tv_price1);
            tv_price2 = view.findViewById(R.id.tv_price2);
            tv_data1 = view.findViewById(R.id.tv_data1);
            tv_data = view.findViewById(R.id.tv_data);
            predata = view.findViewById(R.id.predata);
            rl_image=view.findViewById(R.id.rl_image);
            this.recycleViewItemListener = recycleViewItemListener;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recycleViewItemListener != null) {
                        // The position is read when the tap happens, not when the row was bound,
                        // so it follows later moves of the holder.
                        recycleViewItemListener.onItemClick(getPosition());
                    }
                }
            });

        }

    }




    /**
     * Worked example: a diff of 90,061,000 ms gives day 1, hour 25−24=1, min 1501−1440−60=1, sec
     * 90061−86400−3600−60=1. A running view only gets its times replaced, so a recycled holder is
     * not started twice. On a parse failure the stack trace is printed and the view is left
     * unchanged.
     */
    public void setDate(TimeDownView timeDownView, String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = calendar.getTime();// 获取当前日期
            Date oldDate = null;
            oldDate = sdf.parse(time);
            // Negative once the target time has passed; integer division truncates toward zero, so
            // all four parts become zero or negative.
            long diff = oldDate.getTime() - curDate.getTime();// 这样得到的差值是毫秒级别
            long day = 0;
            long hour = 0;
            long min = 0;
            long sec = 0;
            day = diff / (1000 * 60 * 60 * 24);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = (diff / (60 * 1000) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            timeDownView.setTimes(new long[]{day, hour, min, sec});
            if (!timeDownView.isRun()) {
                timeDownView.run();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when the parsed time is strictly after now; a parse failure returns false, which
     * makes onBindViewHolder count down to the end.
     */
    public boolean isInFuture(String time) {
        boolean inFuture=false;
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = calendar.getTime();// 获取当前日期
            Date oldDate = null;
            oldDate = sdf.parse(time);
            long diff = oldDate.getTime() - curDate.getTime();// 这样得到的差值是毫秒级别

            if (diff>0){
                inFuture=true;
            } else {
                inFuture=false;

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inFuture;
    }

    /**
     * Splits the time left exactly as setDate does but returns {day, hour, min, sec} without
     * touching any view; returns null when parsing fails.
     */
    public long[] setDateNo(String time) {
        long[] times=null;
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = calendar.getTime();// 获取当前日期
            Date oldDate = null;
            oldDate = sdf.parse(time);
            long diff = oldDate.getTime() - curDate.getTime();// 这样得到的差值是毫秒级别
            long day = 0;
            long hour = 0;
            long min = 0;
            long sec = 0;
            day = diff / (1000 * 60 * 60 * 24);
            hour = (diff / (60 * 60 * 1000) - day * 24);
            min = (diff / (60 * 1000) - day * 24 * 60 - hour * 60);
            sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

             times = (new long[]{day, hour, min, sec});


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }
}
