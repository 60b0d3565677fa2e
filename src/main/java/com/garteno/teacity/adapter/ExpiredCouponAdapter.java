/*
 * Shows expired coupons through the not-used coupon adapter, adding nothing but the fixed label
 * string handed to it.
 */
package com.garteno.teacity.adapter;

import android.content.Context;

import com.garteno.teacity.bean.MyCouponBean;

import java.util.List;

/**
 * 已过期的优惠券，只做展示
 */
public class ExpiredCouponAdapter extends NotUsedCouponAdapter {

    public ExpiredCouponAdapter(Context mContext, List<MyCouponBean.DataBean.RowsBean> list) {
        // The third argument is the parent adapter's label; the context and list pass up as given.
        super(mContext, list, "已过期");
    }
}
