// Stand-in for the Baidu map search service: answers a reverse lookup on the main thread with the
// address and place of the stand-in location setting (see com.baidu.location.LocationSetting).
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Context context = BMapManager.getContext();
                    PoiInfo poi = new PoiInfo();
                    poi.address = LocationSetting.get(context, "address");
                    poi.name = LocationSetting.get(context, "poi");
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(Collections.singletonList(poi)));
                }
            }
        });
        return true;
    }
}
