/*
 * Shows a map centred on the device's location and returns a picked place to the calling screen.
 * The starting address comes from the shared APP location helper: its address, plus the first
 * nearby POI name when there is one. Each time the user finishes moving the map, the screen-centre
 * coordinates replace the stored ones and are reverse-geocoded. The first POI of the result then
 * replaces the address. The header-left button and the back key both finish with RESULT_OK and put
 * the address, latitude and longitude into the result as strings. The location listener, the
 * map-status listener and the geocoder callback all write the same three fields.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.garteno.teacity.R;
import com.garteno.teacity.base.APP;
import com.garteno.teacity.utils.ToastUtils;

public class JoinUsMapActivity extends Activity implements View.OnClickListener {
	private MapView mapView;
	private BaiduMap baiduMap;
	private MyLocationListener myListener = new MyLocationListener();
	public LocationClient mLocClient;
	/**
	 * Only the first location fix recentres the map and seeds the coordinates. Later fixes arrive
	 * every 3000 ms and only move the location marker, so they never pull the map away from where
	 * the user panned.
	 */
	boolean isFirstLoc = true;
	private GeoCoder geoCoder;
	private double myLatitude; // 纬度
	private double myLongitude; // 经度
	/**
	 * Stays empty when the helper's POI list is null and no reverse-geocode has succeeded yet, so
	 * callers can receive an empty address.
	 */
	private String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_us_map_layout);
		initView();
	}

	public void initView() {
		TextView tv = (TextView) findViewById(R.id.header_title);
		tv.setText("地图");
		findViewById(R.id.header_left).setOnClickListener(this);
		SDKInitializer.initialize(getApplicationContext());
		geoCoder = GeoCoder.newInstance();
		// If the POI list is empty, only the address is used. Otherwise the first POI's name is
		// appended with no separator, e.g. "Road 5" + "Tea House" gives "Road 5Tea House".
		if (APP.getInstance().bdMapUtil.getPoiList()!= null) {
			if (APP.getInstance().bdMapUtil.getPoiList().size() == 0) {
				address = APP.getInstance().bdMapUtil.getAddr();
			} else {
				address = APP.getInstance().bdMapUtil.getAddr()
						+ APP.getInstance().bdMapUtil.getPoiList().get(0)
								.getName();
			}
		}
		mapView = (MapView) findViewById(R.id.map);
		baiduMap = mapView.getMap();
		// Location starts first and the centre listener is attached second. The map then follows
		// the device until the user pans it.
		showMyLocation();
		GetCenterPointPosition();
	}

	private void showMyLocation() {
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Asks for a fix every 3000 ms until the client is stopped in onDestroy.
		option.setScanSpan(3000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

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
			if (isFirstLoc) {
				isFirstLoc = false;
				myLatitude = location.getLatitude();
				myLongitude = location.getLongitude();
				// Zoom level 18 gives a close street-level view around the first fix.
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(myLatitude, myLongitude), 18);
				baiduMap.animateMapStatus(update);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.header_left:
			// Coordinates are sent as strings built by concatenation, e.g. 36.06 + "" gives
			// "36.06". Before any fix or pan they are "0.0".
			intent.putExtra("address", address);
			intent.putExtra("myLatitude", myLatitude + "");
			intent.putExtra("myLongitude", myLongitude + "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns the same result as the header-left button, so pressing back also counts as
			// confirming the place.
			Intent intent = new Intent();
			intent.putExtra("address", address);
			intent.putExtra("myLatitude", myLatitude + "");
			intent.putExtra("myLongitude", myLongitude + "");
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is consumed and does nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Activity关闭时，定位、地图和逆地理编码也要关闭
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// Clearing the field is what MyLocationListener checks to ignore late fixes.
		mapView = null;
		geoCoder.destroy();
	}

	/**
	 * 获得地图的中心点坐标
	 */
	private void GetCenterPointPosition() {
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// The map target is the screen centre. It overwrites any coordinates from the
				// location fix, so the returned position is always where the map was last left.
				LatLng center = baiduMap.getMapStatus().target; // 屏幕中心点坐标
				myLatitude = center.latitude;
				myLongitude = center.longitude;
				CoordinateTransferAddress(center); // 逆地理编码
			}
		});
	}

	/**
	 * 逆坐标获取地址信息
	 */
	private void CoordinateTransferAddress(LatLng latlng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// On a null result, an error, or no POIs, a toast is shown and the previous
				// address is kept, while the coordinates have already moved to the new centre.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR
						|| result.getPoiList() == null || result.getPoiList().isEmpty()) {
					Toast.makeText(JoinUsMapActivity.this, "找不到该地址!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 获取地址详情
				address = result.getPoiList().get(0).address
						+ result.getPoiList().get(0).name;
				ToastUtils.show(address);
			}
		});
	}

}
