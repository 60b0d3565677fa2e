/*
 * Shows wallet transactions in a list, one row for each RowsBean. Each row shows the trade name,
 * creation time and amount exactly as the bean holds them. Rows are recycled through the
 * ViewHolder stored as the view tag, so the three TextViews are looked up only when a row is first
 * inflated.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.WalletDetailsBean;

import java.util.List;

/**
 * 钱包明细：每行一笔交易（充值、支付、提现、退款）
 */
public class WalletAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list and is not copied. A null list makes getCount throw, and changes
     * show only after the adapter is notified.
     */
    private List<WalletDetailsBean.DataBean.RowsBean> list;

    public WalletAdapter(Context mContext, List<WalletDetailsBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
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
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.wallet_type = (TextView) convertView.findViewById(R.id.wallet_type);
            viewHolder.wallet_time = (TextView) convertView.findViewById(R.id.wallet_time);
            viewHolder.wallet_amount = (TextView) convertView.findViewById(R.id.wallet_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set with no formatting of time or amount, so the user sees whatever form the
        // values arrive in.
        WalletDetailsBean.DataBean.RowsBean bean = list.get(position);
        viewHolder.wallet_type.setText(bean.getTradeName());
        viewHolder.wallet_time.setText(bean.getCreateTime());
        viewHolder.wallet_amount.setText(bean.getAmount());
        return convertView;
    }

    /**
     * This holder only caches the three row views between binds. It is stored as the row's tag.
     */
    class ViewHolder {
        TextView wallet_type;
        TextView wallet_time;
        TextView wallet_amount;
    }
}
