/*
 * Wraps a Baidu LocationClient with this object registered as its listener, asking for
 * high-accuracy bd09ll positions with address and nearby POIs, and keeps the latest non-null
 * result. The getters read that result and fall back to null or "" until a fix arrives. start must
 * be called before any result comes in.
 */
package com.garteno.teacity.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;

import java.util.List;

/**
 * 百度定位：保存最近一次的定位结果，供地图页面读取地址
 */
public class BdMapUtil implements BDLocationListener {
    private final LocationClient locationClient;
    /**
     * Overwritten by each callback; null until the first fix.
     */
    private BDLocation location;

    public BdMapUtil(Context context) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(option);
    }

    public void start() {
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null callback keeps the previous fix instead of erasing it.
        if (bdLocation != null) {
            location = bdLocation;
        }
    }

    /**
     * 周边POI，未定位时为null
     */
    public List<Poi> getPoiList() {
        return location == null ? null : location.getPoiList();
    }

    public String getAddr() {
        // Returns "" rather than null both before the first fix and when the fix carries no
        // address; getCity and getDistrict follow the same rule.
        return location == null || location.getAddrStr() == null ? "" : location.getAddrStr();
    }

    public String getCity() {
        return location == null || location.getCity() == null ? "" : location.getCity();
    }

    public String getDistrict() {
        return location == null || location.getDistrict() == null ? "" : location.getDistrict();
    }
}
