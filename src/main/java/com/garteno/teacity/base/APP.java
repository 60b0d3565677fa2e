/*
 * Keeps the process-wide Application instance and exposes it through getInstance(). At startup it
 * initialises the Baidu map SDK and starts one location helper.
 */
package com.garteno.teacity.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.garteno.teacity.utils.BdMapUtil;

public class APP extends Application {
    private static APP instance;
    /**
     * 最近一次定位结果（地址、城市、区县、周边POI）
     */
    public BdMapUtil bdMapUtil;

    public static APP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so getInstance() is already non-null while the SDK and helper
        // start. It returns null before onCreate has run.
        instance = this;
        // 地图页面在自己初始化之前就会加载MapView，所以在这里先初始化百度地图SDK
        SDKInitializer.initialize(this);
        bdMapUtil = new BdMapUtil(this);
        bdMapUtil.start();
    }
}
