/*
 * Shows the user's position and the server's stores on one map, and lets the user dial or navigate
 * to a store. initView starts the map SDK, then the location client, then the store request. The
 * location listener keeps moving the position dot, and its first fix sets the navigation start
 * point and centres the map. A successful store response places one marker per store and only then
 * registers the marker and map click listeners. Each marker carries its store bean, which the
 * marker listener reads back to build the details dialog. onDestroy stops location and nulls
 * mapView, so fixes that arrive later are ignored.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.garteno.teacity.R;
import com.garteno.teacity.base.APP;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.HomeMapBean;
import com.garteno.teacity.dialog.MapDetailsDialog;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;

/**
 * 门店地图
 */

public class StoreMapActivity extends BaseActivity {
    /**
     * address shows the city and district, and num shows the store count; both are filled only by
     * a successful store response.
     */
    private TextView address,num;
    private BaiduMap baiduMap;
    private MapView mapView;
    /**
     * The single listener instance, registered with mLocClient in showMyLocation.
     */
    private MyLocationListener myListener = new MyLocationListener();
    public LocationClient mLocClient;
    /**
     * Stays true until the first fix, which is the only one that moves the camera and sets
     * myLatitude and myLongitude.
     */
    boolean isFirstLoc = true;
    /**
     * Set once, from the first fix, and used as the navigation start point; later fixes move the
     * dot but leave these unchanged.
     */
    private double myLatitude,myLongitude;//定位的经纬度
    BitmapDescriptor mCurrentMarker;

    @Override
    public void setView() {
        setContentView(R.layout.ac_store_map_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("地图");

        //初始化百度地图的Sdk
        SDKInitializer.initialize(getApplicationContext());
        address = (TextView) findViewById(R.id.address);
        num = (TextView) findViewById(R.id.num);
        mapView = (MapView) findViewById(R.id.map);
        baiduMap = mapView.getMap();
        // Location starts before the store request, so fixes may arrive before or after the
        // markers are drawn; both paths share only baiduMap.
        showMyLocation();
        //请求地图数据
        requestData();
    }


    @Override
    public void setListener() {

    }

    /**
     * 定位当前用户的位置
     */
    private void showMyLocation() {
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        //注册定位的监听事件
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
        option.setCoorType("bd09ll"); // 设置百度经纬度坐标系格式
        option.setScanSpan(3000); // 设置发起定位请求的间隔3秒
        mLocClient.setLocOption(option);
        // From here the listener is called repeatedly until onDestroy stops the client.
        mLocClient.start(); //开启定位
    }

    /**
     * Posts with no parameters to the store address endpoint; on success the callback drives the
     * whole marker and click setup.
     */
    private void requestData() {
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(Constants.BASE_URL + "member/getStoreAddress.do");
        builder.build().execute(new HttpCallBack<HomeMapBean>(HomeMapBean.class,true,this) {
            @Override
            public void onResponse(HomeMapBean homeMapBean, int id) {
                // The result string is parsed with Integer.valueOf, so a non-numeric value throws
                // before the check. When the check fails, only the server message is shown, and no
                // markers or click listeners are set.
                if (StringUtil.isResultYes(Integer.valueOf(homeMapBean.getResult()))){
                    // The area label comes from the app-wide bdMapUtil, not from this activity's
                    // own location client.
                    address.setText(APP.getInstance().bdMapUtil.getCity() + APP.getInstance().bdMapUtil.getDistrict());
                    num.setText("共" + homeMapBean.getData().getBusistoreList().size()+"家门店");
                    addInfosOverlay(homeMapBean.getData().getBusistoreList());
                    // The listeners are registered only after the markers exist, so until a
                    // successful response, taps on the map have no handler here.
                    initMarkerClickEvent();
                    initMapClickEvent();
                }else{
                    ToastUtils.show(homeMapBean.getMsg());
                }
            }
        });
    }

    /**
     * Replaces all overlays with one marker per store; an empty list leaves the map cleared with
     * no markers. Each icon is the baidu_pic layout rendered to a bitmap.
     */
    public void addInfosOverlay(List<HomeMapBean.DataBean.BusistoreListBean> infos) {
        //先清除图层
        baiduMap.clear();
        for (int i = 0; i < infos.size(); i++) {
            View viewCache = LayoutInflater.from(StoreMapActivity.this)
                    .inflate(R.layout.baidu_pic, null);
            TextView mDatakuandu = (TextView) viewCache
                    .findViewById(R.id.textView1);
            viewCache.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED lets the view take its natural size. Laying it out at
            // that size is needed before the drawing cache has anything to capture.
            viewCache.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            viewCache.layout(0, 0, viewCache.getMeasuredWidth(), viewCache.getMeasuredHeight());
            viewCache.buildDrawingCache();
            //将控件转换为bitmap格式
            Bitmap newbmp = viewCache.getDrawingCache();
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(newbmp);
            // Store coordinates arrive as strings. Double.valueOf throws if either is null or not
            // a number, which stops the loop and leaves the markers already added.
            LatLng point = new LatLng(Double.valueOf(infos.get(i).getLatitude()), Double.valueOf(infos.get(i).getLongitude()));
            //设置marker
            OverlayOptions option = new MarkerOptions().position(point)
                    .icon(bitmap).zIndex(5);
            Marker marker = (Marker) baiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            // The store bean travels with its marker under the key "info"; onMarkerClick reads it
            // back by the same key.
            bundle.putSerializable("info", infos.get(i));
            marker.setExtraInfo(bundle);
            bitmap.recycle();
        }
    }

    //覆盖物的点击事件
    private void initMarkerClickEvent() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Reads back the store bean that addInfosOverlay attached under "info".
                final HomeMapBean.DataBean.BusistoreListBean info = (HomeMapBean.DataBean.BusistoreListBean) marker.getExtraInfo().get("info");
                final MapDetailsDialog mapDetailsDialog = new MapDetailsDialog(StoreMapActivity.this, info);
                mapDetailsDialog.show();
                mapDetailsDialog.Call(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the store leader's number filled
                        // in; the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + info.getLeaderMobile()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        mapDetailsDialog.dismiss();
                    }
                });
                mapDetailsDialog.Navigation(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startNavigation(info);
                        mapDetailsDialog.dismiss();
                    }
                });
                // Returning true marks the marker click as handled by this listener.
                return true;
            }
        });
    }

    //地图的点击事件
    private void initMapClickEvent() {
        //注册地图点击事件
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Taps on map points of interest are left unhandled here.
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the bare map closes any info window that is showing.
                baiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * 调起百度地图进行导航
     */
    private void startNavigation(HomeMapBean.DataBean.BusistoreListBean info) {
        // The start is the first location fix; before any fix arrives, both fields still hold 0.0.
        LatLng pt1 = new LatLng(myLatitude,myLongitude);
        LatLng pt2 = new LatLng(Double.valueOf(info.getLatitude()),Double.valueOf(info.getLongitude()));
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(pt1).endPoint(pt2)
                .startName("我的位置").endName("终点");
        try {
            // Hands off to the external map app's navigation. If that fails, the exception is
            // caught, its stack trace is printed and nothing else happens.
            BaiduMapNavigation.openBaiduMapNavi(para, this);

        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        }
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            baiduMap.setMyLocationData(locData);
            // Only the first fix centres the map, at zoom 15, so later fixes don't pull the view
            // back while the user pans.
            if (isFirstLoc) {
                isFirstLoc = false;
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                LatLng ll = new LatLng(myLatitude,
                        myLongitude);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(ll, 15.0f);
                baiduMap.animateMapStatus(update);
            }
        }

    }

    /**
     * Activity关闭时，定位服务也要关闭
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        // The map view is destroyed after location has stopped. Nulling it afterwards is what the
        // listener checks.
        mapView.onDestroy();
        mapView = null;
    }


    /**
     * 管理mapView 的生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The MapView gets the activity's resume and pause so its own rendering follows the
        // activity's lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

}
