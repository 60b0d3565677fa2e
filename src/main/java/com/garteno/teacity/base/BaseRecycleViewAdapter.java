/*
 * Adds one settable item listener to a RecyclerView adapter whose holder type is the generic
 * RecyclerView.ViewHolder, so subclasses can mix holder types.
 */
package com.garteno.teacity.base;

import android.support.v7.widget.RecyclerView;

import com.garteno.teacity.abs.RecycleViewItemListener;

/**
 * RecyclerView适配器基类，子类自己保存列表并把itemListener交给各自的ViewHolder
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This stays null until setItemListener runs, so a holder must check it before calling.
     */
    protected RecycleViewItemListener itemListener;

    /**
     * 设置条目点击监听，只对之后创建的ViewHolder生效
     */
    public void setItemListener(RecycleViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
