/*
 * Binds record rows with the goods image, the name, the anti-counterfeit code and a labelled time.
 * The label is the only thing that differs per adapter: the public constructor uses "回收时间：", and
 * subclasses pass another through the protected constructor. Rows are reused through a ViewHolder
 * stored in the view tag.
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
import com.garteno.teacity.bean.RecordBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的回收记录。卖出记录是同一种数据，沿用这一行布局，只是时间的说明不同。
 */
public class RecoveryAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecordBean.DataBean.RowsBean> list;
    /**
     * Put in front of each row's create time, e.g. "回收时间：" followed by the time string.
     */
    private String timeLabel;

    public RecoveryAdapter(Context mContext, List<RecordBean.DataBean.RowsBean> list) {
        this(mContext, list, "回收时间：");
    }

    protected RecoveryAdapter(Context mContext, List<RecordBean.DataBean.RowsBean> list, String timeLabel) {
        this.mContext = mContext;
        this.list = list;
        this.timeLabel = timeLabel;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.record_image = (ImageView) convertView.findViewById(R.id.record_image);
            viewHolder.record_name = (TextView) convertView.findViewById(R.id.record_name);
            viewHolder.record_code = (TextView) convertView.findViewById(R.id.record_code);
            viewHolder.record_time = (TextView) convertView.findViewById(R.id.record_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecordBean.DataBean.RowsBean bean = list.get(position);
        // An empty path sets the default image directly; otherwise Picasso uses the default image
        // as placeholder and error image.
        if (!TextUtils.isEmpty(bean.getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(bean.getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.record_image);
        } else {
            viewHolder.record_image.setImageResource(R.drawable.default_image);
        }
        viewHolder.record_name.setText(bean.getGoodsName());
        viewHolder.record_code.setText("防伪码：" + bean.getSndata());
        // The same createTime field is used whichever label is set.
        viewHolder.record_time.setText(timeLabel + bean.getCreateTime());
        return convertView;
    }

    class ViewHolder {
        ImageView record_image;
        TextView record_name;
        TextView record_code;
        TextView record_time;
    }
}
