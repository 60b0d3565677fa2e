/*
 * Coupon rows identical to the not-used list, except that each row's state text reads "已使用".
 */
package com.garteno.teacity.adapter;

import android.content.Context;

import com.garteno.teacity.bean.MyCouponBean;

import java.util.List;

/**
 * 已使用的优惠券，只做展示
 */
public class AlreadyUsedCouponAdapter extends NotUsedCouponAdapter {

    public AlreadyUsedCouponAdapter(Context mContext, List<MyCouponBean.DataBean.RowsBean> list) {
        super(mContext, list, "已使用");
    }
}
