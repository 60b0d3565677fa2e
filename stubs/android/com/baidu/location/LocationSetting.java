// Part of the Baidu location stand-in: the device position comes from a setting, the app's string
// resources "stub_location_<key>" (latitude, longitude, radius, address, city, district, poi).
package com.baidu.location;

import android.content.Context;

public class LocationSetting {

    public static String get(Context context, String key) {
        int id = context.getResources().getIdentifier("stub_location_" + key, "string", context.getPackageName());
        return context.getString(id);
    }
}
