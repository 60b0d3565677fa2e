/*
 * Binds coupon rows showing the denomination, the name, the expiry and a state label. The state
 * text is fixed per adapter: the public constructor uses "未使用", and subclasses pass their own
 * label through the protected constructor. They share the item_coupon layout and the same binding.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.MyCouponBean;

import java.util.List;

/**
 * 未使用的优惠券。点击由所在的Fragment处理，行本身不拦截点击。
 * 已过期、已使用的列表沿用同一行布局，只是状态文字不同。
 */
public class NotUsedCouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyCouponBean.DataBean.RowsBean> list;
    /**
     * Every row gets the same label, and nothing about a single coupon changes it.
     */
    private String state;

    public NotUsedCouponAdapter(Context mContext, List<MyCouponBean.DataBean.RowsBean> list) {
        this(mContext, list, "未使用");
    }

    /**
     * Protected so only subclasses and this package can choose another label.
     */
    protected NotUsedCouponAdapter(Context mContext, List<MyCouponBean.DataBean.RowsBean> list, String state) {
        this.mContext = mContext;
        this.list = list;
        this.state = state;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.coupon_money = (TextView) convertView.findViewById(R.id.coupon_money);
            viewHolder.coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);
            viewHolder.coupon_date = (TextView) convertView.findViewById(R.id.coupon_date);
            viewHolder.coupon_state = (TextView) convertView.findViewById(R.id.coupon_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyCouponBean.DataBean.RowsBean bean = list.get(position);
        // The denomination gets a yuan sign in front, e.g. 10 gives "¥10".
        viewHolder.coupon_money.setText("¥" + bean.getConpunDenomination());
        viewHolder.coupon_name.setText(bean.getConpunName());
        // The end time is shown as received, after "有效期至：".
        viewHolder.coupon_date.setText("有效期至：" + bean.getEndTime());
        viewHolder.coupon_state.setText(state);
        return convertView;
    }

    class ViewHolder {
        TextView coupon_money;
        TextView coupon_name;
        TextView coupon_date;
        TextView coupon_state;
    }
}
