// Stand-in for the Baidu map search service: answers a reverse lookup on the main thread. The one place it
// knows is the stand-in location setting (see com.baidu.location.LocationSetting): a point within a
// kilometre of the setting's position gets the setting's address and place, any other point is not found.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Collections;

public class GeoCoder {
    private static final double KNOWN_RADIUS_METRES = 1000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Context context = BMapManager.getContext();
                    LatLng known = new LatLng(Double.parseDouble(LocationSetting.get(context, "latitude")),
                            Double.parseDouble(LocationSetting.get(context, "longitude")));
                    if (option.location == null || metres(option.location, known) > KNOWN_RADIUS_METRES) {
                        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(null));
                        return;
                    }
                    PoiInfo poi = new PoiInfo();
                    poi.address = LocationSetting.get(context, "address");
                    poi.name = LocationSetting.get(context, "poi");
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(Collections.singletonList(poi)));
                }
            }
        });
        return true;
    }

    /** a destroyed coder answers no more lookups */
    public void destroy() {
        listener = null;
    }

    /** great-circle distance */
    private static double metres(LatLng a, LatLng b) {
        double p1 = Math.toRadians(a.latitude);
        double p2 = Math.toRadians(b.latitude);
        double dp = p2 - p1;
        double dl = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
