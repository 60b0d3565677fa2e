// Stand-in for the Baidu map SDK: keeps the app context for the rest of the SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
