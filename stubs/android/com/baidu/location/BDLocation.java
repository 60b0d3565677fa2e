// Stand-in for the Baidu location SDK: one location fix, read from the stand-in location setting.
package com.baidu.location;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Builds each fix from the app's stub_location_ string resources instead of a real positioning
 * result, so every fix repeats the same configured point.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private String addrStr;
    private String city;
    private String district;
    private List<Poi> poiList;

    BDLocation(Context context, LocationClientOption option) {
        latitude = Double.parseDouble(LocationSetting.get(context, "latitude"));
        longitude = Double.parseDouble(LocationSetting.get(context, "longitude"));
        radius = Float.parseFloat(LocationSetting.get(context, "radius"));
        if (option.isNeedAddress) {
            addrStr = LocationSetting.get(context, "address");
            city = LocationSetting.get(context, "city");
            district = LocationSetting.get(context, "district");
        }
        if (option.isNeedLocationPoiList) {
            poiList = Collections.singletonList(new Poi(LocationSetting.get(context, "poi")));
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
