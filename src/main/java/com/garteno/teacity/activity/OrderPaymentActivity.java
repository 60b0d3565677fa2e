/*
 * Declares an activity whose four setup hooks are all empty, so it sets no layout, listeners or
 * data.
 */
package com.garteno.teacity.activity;

import com.garteno.teacity.base.BaseActivity;

public class OrderPaymentActivity extends BaseActivity{
    @Override
    public void setView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }
}
