/*
 * Shows the store navigation screen by setting its layout and title; it sets no listeners, data or
 * other setup.
 */
package com.garteno.teacity.activity;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;

public class NavigationActivity extends BaseActivity {
    @Override
    public void setView() {
        setContentView(R.layout.ac_navigation_layout);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("门店导航");

    }
}
