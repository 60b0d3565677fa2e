/*
 * Record rows bound as in RecoveryAdapter, with each time labelled "卖出时间：".
 */
package com.garteno.teacity.adapter;

import android.content.Context;

import com.garteno.teacity.bean.RecordBean;

import java.util.List;

/**
 * 我的卖出记录
 */
public class SellOutAdapter extends RecoveryAdapter {

    public SellOutAdapter(Context mContext, List<RecordBean.DataBean.RowsBean> list) {
        super(mContext, list, "卖出时间：");
    }
}
