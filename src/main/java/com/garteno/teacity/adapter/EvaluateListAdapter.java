/*
 * Lists an order's line items for evaluation, and each row passes a press of its button to an
 * optional listener, identified by position. Rows reuse the item_order_again_child layout, cached
 * per recycled view in a ViewHolder tag, and are filled from the item and from the logged-in
 * user's type. The item's isEvaluate flag picks the button's label and whether it can be clicked.
 * The listener can be set at any time through setItemButtonClickListener and is read only when a
 * click happens.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EvaluateListAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<MyOrderBean.DataBean.OrderItemsBean> list;
    /**
     * This stays null until setItemButtonClickListener is called, and clicks are ignored while it
     * is null.
     */
    private OnItemButtonClickListener onItemButtonClickListener;
    public EvaluateListAdapter(Context context,
                             ArrayList<MyOrderBean.DataBean.OrderItemsBean> list) {
        super();
        this.mContext = context;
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
        // The position doubles as the id, so ids are tied to list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_order_again_child, null, false);
            viewHolder = new ViewHolder();
            viewHolder.order_image = (ImageView) convertView
                    .findViewById(R.id.order_image);
            viewHolder.order_title = (TextView) convertView
                    .findViewById(R.id.order_title);
            viewHolder.order_type = (TextView) convertView
                    .findViewById(R.id.order_type);
            viewHolder.company = (TextView) convertView
                    .findViewById(R.id.company);
            viewHolder.order_price = (TextView) convertView
                    .findViewById(R.id.order_price);
            viewHolder.order_old_price = (TextView) convertView
                    .findViewById(R.id.order_old_price);
            viewHolder.order_num = (TextView) convertView
                    .findViewById(R.id.order_num);
            viewHolder.order_bt1 = (TextView) convertView
                    .findViewById(R.id.order_bt1);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An image is requested only for a non-empty URL, with default_image as both the
        // placeholder and the error image.
        if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())) {
            Picasso.with(mContext)
                    .load(
                            list.get(position)
                                    .getGoodsImgUrlPath())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .into(viewHolder.order_image);
        }
        viewHolder.order_title.setText(list.get(position)
                .getGoodsName());
        // The user type is read from the stored login on every bind, which assumes a login is
        // stored. "0" shows the box unit and "1" shows the item's spec number per case, and both
        // show the present price with a ¥ prefix. Any other value leaves these views untouched.
        String type = SharedPreferencesUser.getInstance().getLoginBean()
                .getData().getUserType();
        if ("0".equals(type)) {
            // 普通用户
            viewHolder.order_type.setText("单位：盒");
            viewHolder.company.setText("(普通用户以盒为单位)");
            viewHolder.order_price.setText("¥"
                    + list.get(position)
                    .getPresentPrice());

        } else if ("1".equals(type)) {
            // 代理商
            viewHolder.order_type.setText("规格："
                    + list.get(position).getSpecNum()
                    + "盒/箱");
            viewHolder.company.setText("(代理商以箱为单位)");
            viewHolder.order_price.setText("¥"
                    + list.get(position)
                    .getPresentPrice());

        }
        // The original price is crossed out by replacing the paint's flags with strike-through.
        viewHolder.order_old_price.setText("¥"
                + list.get(position)
                .getOriginalPrice());
        viewHolder.order_old_price.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.order_num.setText("数量X"
                + list.get(position)
                .getNum());
        // An isEvaluate of "0" gives an "evaluate" button and "1" gives "evaluated". Any other
        // value leaves the label and the clickable state as an earlier bind set them.
        String state = list.get(position).getIsEvaluate();

        if("0".equals(state)) {
            viewHolder.order_bt1.setText("评价");
            viewHolder.order_bt1.setClickable(true);
        }else if("1".equals(state)){
            viewHolder.order_bt1.setText("已评价");
            viewHolder.order_bt1.setClickable(false);
        }
        // The click is passed on only when a listener has been set and the item is not evaluated
        // yet (setting the listener makes the button clickable again). The position is captured
        // per bind, so a recycled row reports its current position.
        viewHolder.order_bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemButtonClickListener!=null && !"1".equals(state)){
                    onItemButtonClickListener.onItenButtonClickListener(position);
                }
            }
        });
        return convertView;
    }

    /**
     * This can be called before or after rows are bound, because onClick reads the field at click
     * time. Passing null stops the callbacks.
     */
    public void setItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener) {
        this.onItemButtonClickListener = onItemButtonClickListener;
    }

    /**
     * Public, with a public order_bt1, so code outside the adapter can reach a row's button
     * through the tag.
     */
    public  class ViewHolder {
        ImageView order_image; // 商品图片
        TextView order_title; // 标题
        TextView order_type; // 类型
        TextView company;
        TextView order_price; // 现价
        TextView order_old_price; // 原价
        TextView order_num; // 数量
        public  TextView order_bt1; // 按钮1
    }

    /**
     * The callback gets the row's position, which indexes the list given to the constructor;
     * getItem(position) returns the matching item.
     */
    public interface OnItemButtonClickListener{
        void onItenButtonClickListener(int position);
    }
}
