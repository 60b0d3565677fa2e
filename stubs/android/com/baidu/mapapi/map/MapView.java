// Stand-in for the Baidu map SDK: the map renderer is replaced by a plain View that draws no map;
// its BaiduMap keeps what the app gives it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        // Nothing is rendered, so there is no rendering to resume.
    }

    public void onPause() {
        // Nothing is rendered, so there is no rendering to pause.
    }

    public void onDestroy() {
        map.clear();
    }
}
