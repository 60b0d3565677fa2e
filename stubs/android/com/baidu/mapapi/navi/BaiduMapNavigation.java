// Stand-in for the Baidu map SDK: navigation runs in the Baidu Map app, which this stand-in never finds.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("未安装百度地图，无法导航");
    }
}
