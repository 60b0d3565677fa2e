/*
 * Backs a list of boxes, where each row shows the image, name and anti-counterfeit code of one
 * ScanShopBean list entry. Rows are recycled through a ViewHolder kept in the view tag. Tapping a
 * row opens ScanDetailsActivity with that box's sndata and the type given to the constructor.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.ScanDetailsActivity;
import com.garteno.teacity.bean.ScanShopBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 箱码详情：一箱里的每一盒。点击一盒，按扫码时的方式（0扫一扫、1回收、2卖出）打开该盒的详情。
 */
public class BoxCodeDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ScanShopBean.DataBean.ListBean> list;
    /**
     * Passed unchanged to ScanDetailsActivity as the "type" extra for every row.
     */
    private int type;
    private int imageSize;

    public BoxCodeDetailsAdapter(Context mContext, List<ScanShopBean.DataBean.ListBean> data, int type, WindowManager windowManager) {
        this.mContext = mContext;
        this.list = data;
        this.type = type;
        // The thumbnail takes a fifth of the screen width, e.g. 1080 px gives 216 px.
        this.imageSize = windowManager.getDefaultDisplay().getWidth() / 5;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return list == null ? 0 : list.size();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_box_code, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.box_image = (ImageView) convertView.findViewById(R.id.box_image);
            viewHolder.box_name = (TextView) convertView.findViewById(R.id.box_name);
            viewHolder.box_code = (TextView) convertView.findViewById(R.id.box_code);
            // The size is applied only when a row is first inflated, because a recycled row
            // already carries these layout params.
            ViewGroup.LayoutParams params = viewHolder.box_image.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            viewHolder.box_image.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture the bean for this bind.
        final ScanShopBean.DataBean.ListBean bean = list.get(position);
        // A null or empty path sets the default image directly. Otherwise Picasso shows the
        // default image while loading and on error.
        if (!TextUtils.isEmpty(bean.getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(bean.getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.box_image);
        } else {
            viewHolder.box_image.setImageResource(R.drawable.default_image);
        }
        viewHolder.box_name.setText(bean.getGoodsName());
        viewHolder.box_code.setText("防伪码：" + bean.getSndata());
        // Set on every bind, so a recycled row opens the box now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScanDetailsActivity.class);
                intent.putExtra("sndata", bean.getSndata());
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView box_image;
        TextView box_name;
        TextView box_code;
    }
}
