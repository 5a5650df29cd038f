/*
 * Shows a map that follows the device's location and, on each location fix, searches within 5000
 * metres of that fix for places matching a keyword passed in by the caller. onCreate wires the
 * pieces together. The keyword comes from the "name" intent extra and also becomes the title. A
 * LocationClient delivers fixes to CustomBDLocationListener, which starts a nearby search and
 * moves the my-location marker. PoiSearch reports back to one result listener, which draws the
 * places through CustomPoiOverlay; tapping a marker starts a detail search whose answer appears as
 * a toast.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenlania.shouye.R;

/*
 * 给定一个地点名字，找出附近有关的地点
 */
public class PoiSearchDemo extends Activity {
	MapView mapView;
	BaiduMap baidumap;
	private PoiSearch poiSearch;
	LocationClient locationClient;
	LocationClientOption locationClientOption;
	private TextView tv;
	private Button back;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_poisearch);
		mapView = (MapView) findViewById(R.id.mapView);
		tv=(TextView)findViewById(R.id.zhoutv_title);
		back=(Button)findViewById(R.id.ib_zhou);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baidumap = mapView.getMap();
		poiSearch = PoiSearch.newInstance();
		Intent intent=getIntent();
		// Read once here and reused as the keyword of every nearby search started from the
		// location listener.
		name=intent.getStringExtra("name");
		tv.setText(name);
		

		OnGetPoiSearchResultListener poiresultlistener = new OnGetPoiSearchResultListener() {
			public void onGetPoiDetailResult(PoiDetailResult detailResult) {
				String shopname, address, time, tel;
				double price;
				// A null result shows the not-found toast, while a non-null result whose error is
				// anything other than NO_ERROR shows nothing.
				if (detailResult == null) {
					Toast.makeText(getApplicationContext(), "没有找到相应结果",
							Toast.LENGTH_LONG).show();
				} else if (detailResult.error == SearchResult.ERRORNO.NO_ERROR) {

					address = detailResult.getAddress();
					price = detailResult.getPrice();
					detailResult.getDetailUrl();
					detailResult.getLocation();
					shopname = detailResult.getName();
					time = detailResult.getShopHours();
					tel = detailResult.getTelephone();

					// The price is a double, so it prints with a decimal part, for example 35
					// becomes "35.0".
					String str = "店名:" + shopname + "\n地址:" + address + "\n营业时间:"
							+ time + "\n人均消费:" + price + "\n电话:" + tel;

					Toast.makeText(getApplicationContext(), str,
							Toast.LENGTH_LONG).show();

				}
			}

			public void onGetPoiResult(PoiResult arg0) {
				// Every location fix starts a new nearby search, so this runs once per fix; the
				// previous fix's overlay is cleared before the fresh one is added.
				baidumap.clear();
				CustomPoiOverlay poiOverlay = new CustomPoiOverlay(baidumap);
				poiOverlay.setData(arg0);
				poiOverlay.addToMap();
				poiOverlay.zoomToSpan();
				baidumap.setOnMarkerClickListener(poiOverlay);
			}
		};
		// The listener is attached before the location client starts, because searches are only
		// started from location callbacks.
		poiSearch.setOnGetPoiSearchResultListener(poiresultlistener);
		locationClient = new LocationClient(getApplicationContext());
		locationClientOption = new LocationClientOption();

		// Fixes arrive as bd09ll latitude and longitude, which go straight into both the search
		// LatLng and MyLocationData. A 5000 ms scan span with the cache disabled yields a fresh
		// fix, and so a fresh search, about every five seconds.
		locationClientOption.setCoorType("bd09ll");
		locationClientOption.disableCache(true);
		locationClientOption.setScanSpan(5000);
		locationClient.setLocOption(locationClientOption);

		BDLocationListener bdLocationListener = new CustomBDLocationListener();
		locationClient.registerLocationListener(bdLocationListener);
		locationClient.start();
		// Asks for a fix right away once the client reports it has started, rather than leaving
		// the first one to the periodic scan.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.requestLocation();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the periodic fixes, so no new searches are started against the
		// PoiSearch that is destroyed next.
		if (locationClient != null) {
			locationClient.stop();
		}
		poiSearch.destroy();
		mapView.onDestroy();
	}

	class CustomBDLocationListener implements BDLocationListener {
		public void onReceiveLocation(BDLocation poition) {

			// A null fix is ignored: no search is run and the marker does not move.
			if (poition != null) {
				poition.getAddrStr();
				double latitude;
				double longitude;
				latitude = poition.getLatitude();
				longitude = poition.getLongitude();

				LatLng latLng = new LatLng(latitude, longitude);
				// The radius is in metres and matches the 5000 used as the scan span only by
				// value.
				poiSearch.searchNearby(new PoiNearbySearchOption().location(latLng).radius(5000).keyword(name).pageNum(1));
				
				baidumap.setMyLocationEnabled(true);
				// The arrow direction is fixed at 100, and the accuracy circle takes the fix's own
				// radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(poition.getRadius()).direction(100)
						.latitude(poition.getLatitude())
						.longitude(poition.getLongitude()).build();
				baidumap.setMyLocationData(locData);
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_geo);
				// COMPASS mode with direction enabled, drawn with the icon_geo drawable instead of
				// the default marker.
				MyLocationConfiguration config = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.COMPASS, true, mCurrentMarker);
				baidumap.setMyLocationConfigeration(config);

			}
		}

		public void onReceivePoi(BDLocation arg0) {

		}

	}

	/**
	 * Draws the markers of one PoiResult and, as the map's marker click listener, turns a tap into
	 * a detail search for that place.
	 */
	public class CustomPoiOverlay extends PoiOverlay {
		public CustomPoiOverlay(BaiduMap mBaiduMap) {
			super(mBaiduMap);

		}

		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			// The index given by the overlay is used directly into getAllPoi() of the result it
			// was built from.
			PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
			poiSearch
					.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
			// Returning true reports the click as handled.
			return true;
		}
	}
}
