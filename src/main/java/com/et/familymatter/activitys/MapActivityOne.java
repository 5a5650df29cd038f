/*
 * Shows a Baidu map that follows the device's live location and marks the shops the server returns
 * for the requested shopclass near the stored latitude/longitude. onCreate sends the request in
 * getData, then builds the map. The reply reaches handler, which calls setDate to parse
 * ShangPuInfo records into infos and draw them with addInfosOverlay. Tapping a marker shows a
 * popup with shop name and mobile, and tapping the empty map hides it. MyLocationListenner updates
 * the location layer on every fix and pans only on the first one.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.et.familymatter.beans.ShangPuInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class MapActivityOne extends Activity implements View.OnClickListener {

	Button ib_back ;
	String total ;
	LocationClient mLocClient1;
	/**
	 * Registered with mLocClient1 in initMap; as an inner class it reads mMapView1, mBaiduMap1 and
	 * isFirstLoc1 directly.
	 */
	public MyLocationListenner myListener1 = new MyLocationListenner();
	private BaiduMap mBaiduMap1;
	private Marker mMarkerA1;
    BitmapDescriptor mCurrentMarker1;
    private MyLocationConfiguration.LocationMode mCurrentMode1;
	/**
	 * Cleared after the first fix, so later fixes only move the location dot.
	 */
	boolean isFirstLoc1 = true;// 是否首次定位
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	/**
	 * One icon shared by all shop markers, recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	/**
	 * Accumulates across successful replies and is never cleared; resetOverlay redraws from it.
	 */
	private List<ShangPuInfo> infos = new ArrayList<ShangPuInfo>();

	MapView mMapView1;
	Button requestLocButton;
	/**
	 * Read from the intent, sent with the request, then replaced by the server's where.shopclass
	 * in setDate.
	 */
	String shopclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView so the MapView in the layout can be created.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);

		shopclass=getIntent().getStringExtra("shopclass");
		// Sent before initMap runs; handler lives on the main thread, so the reply is handled
		// after onCreate has set mBaiduMap1.
		getData();
		 // 地图初始化
		initMap();
		// 初始化
		init();
		initMarkerClickEvent();
		initMapClickEvent();
	}

	public void initMap() {
		// 获取地图控件引用
		mMapView1 = (MapView)this.findViewById(R.id.bbmapView);
		mBaiduMap1 = mMapView1.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap1.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap1.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient1 = new LocationClient(this);
		mLocClient1.registerLocationListener(myListener1);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A fix every 1000 ms, and with no requestLocation call the first update waits for the
		// scan to deliver.
		option.setScanSpan(1000);
		mLocClient1.setLocOption(option);
		mLocClient1.start();

		mCurrentMode1=MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker1=null;
		mBaiduMap1.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode1, true, null));
		mBaiduMap1.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode1, true, mCurrentMarker1));
	
	}

	/**
	 * 添加地图覆盖物
	 */
	public void addInfosOverlay(List<ShangPuInfo> infos) {
		LatLng latLng = null;
		Marker marker = null;
		OverlayOptions options;
		// LatLng takes latitude first, so scoordy is the latitude and scoordx the longitude.
		for (ShangPuInfo info : infos) {
			// 位置
			latLng = new LatLng(info.getScoordy(), info.getScoordx());
			// 图标
			options = new MarkerOptions().position(latLng).icon(bdA)
					.zIndex(5).draggable(true);
			marker = (Marker) mBaiduMap1.addOverlay(options);
			// 构建Bundle
			Bundle bundle = new Bundle();
			// Attached so onMarkerClick can read the shop back under "info".
			bundle.putSerializable("info", info);
			marker.setExtraInfo(bundle);
		}
		// Centres on the last shop in the list; an empty list leaves the view where it was.
		if (latLng != null) {// 没有商铺时不移动地图
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap1.setMapStatus(u);
		}

	}

	/**
	 * map点击事件
	 */
	private void initMapClickEvent() {
		mBaiduMap1.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap1.hideInfoWindow();
			}
		
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
	}

	/**
	 * 给Marker设置点击事件
	 */
	private void initMarkerClickEvent() {
		// 给Maker添加点击事件
		mBaiduMap1.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 获得Extra Info
				ShangPuInfo info = (ShangPuInfo) marker.getExtraInfo().get("info");
				TextView location = new TextView(getApplicationContext());
				location.setBackgroundResource(R.drawable.popup);
				location.setPadding(30, 20, 30, 30);
				// Shop name and mobile are joined with no separator.
				location.setText(info.getShopname() + info.getUsermobi());
				location.setTextColor(getResources().getColor(R.color.textcolor));

				String name=info.getShopname();
				String juserid=info.getUserid();

				// The popup's click handler has an empty body, so tapping the popup leaves it
				// open; a tap on the map closes it.
				location.setOnClickListener (new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				
				LatLng ll = marker.getPosition();
				// Offsets the popup 47 pixels upward from the marker position.
				InfoWindow mInfoWindow = new InfoWindow(location, ll, -47);
				// 显示InfoWindow
				mBaiduMap1.showInfoWindow(mInfoWindow);
				// True consumes the marker tap.
				return true;
			}
		});
	}

	
	/**
	 * 初始化
	 */
	public void init() {
		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	public void getData() {
		// Posts shopclass plus the stored "latitude"/"longitude" preferences as alt and lng to IP
		// + shoplist, reusing the JISHI_OK/JISHI_FAIL codes for the reply.
		shopclass=getIntent().getStringExtra("shopclass");
		
		 String latitude = Preference.GetPreference(getApplicationContext(),"latitude");
		 String longitude = Preference.GetPreference(getApplicationContext(),"longitude");
		String gurl =UrlConstants.IP;
		String url = gurl + UrlConstants.shoplist;
		AjaxParams jsonObject = new AjaxParams();
		jsonObject.put("shopclass", shopclass);
			jsonObject.put("alt", latitude);
			jsonObject.put("lng", longitude);
		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.JISHI_OK, ResultCode.JISHI_FAIL);
		baseThread.thread(url, jsonObject);

	}

	/**
	 * 设置数据
	 */
	public void setDate(String result) throws JSONException {

		// Expects info.data as an array of shop objects, with info.fpage and info.where beside it.
		String info = JsonDealTool.getOnedata(result, "info");
		
		String data = JsonDealTool.getOnedata(info, "data");
		String[] infodata = JsonDealTool.getArray(data);
		for (int j = 0; j < infodata.length; j++) {
			String str = infodata[j];
			ShangPuInfo ItemInfo = JsonDealTool.json2Bean(str, ShangPuInfo.class);
			// 每次将实体传入infos
			infos.add(ItemInfo);
		}
		
		// Markers are drawn before fpage and where are read, so a missing pagination key still
		// leaves the shops on the map, but it throws before shopclass is updated.
		addInfosOverlay(infos);
		JSONObject jsonObject=new JSONObject(result.toString()).getJSONObject("info");
		JSONObject jsonpage=jsonObject.getJSONObject("fpage");
		total=jsonpage.getString("total");
		String listrows=jsonpage.getString("listrows");
		String page=jsonpage.getString("page");
		
		JSONObject jsonwhere=jsonObject.getJSONObject("where");
				
		shopclass =jsonwhere.getString("shopclass");
				
		
	
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only JISHI_OK is acted on.
			switch (msg.what) {
			case ResultCode.JISHI_OK:
				String result = msg.getData().getString("result").toString();
				try {
					String faultCode = JsonDealTool.getOnedata(result,
							"errorCode");
					// errorCode "0" is success; anything else shows eMsg in a toast.
					if (faultCode.equals("0")) {
						setDate(result);
					} else {
						String data = JsonDealTool.getOnedata(result, "eMsg");

						Toast.makeText(getApplicationContext(), data,

						Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse failure is only logged.
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// Clears every overlay but keeps infos for resetOverlay.
		mBaiduMap1.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// 清除所有图层
		clearOverlay(null);
		// 添加
		addInfosOverlay(infos);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView1 == null)
				return;
			// The heading is fixed at 100 degrees.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap1.setMyLocationData(locData);
			if (isFirstLoc1) {
				isFirstLoc1 = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap1.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// Forwards pause and resume to the MapView so its rendering follows the activity.
		mMapView1.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView1.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient1.stop();
		// 关闭定位图层
		mBaiduMap1.setMyLocationEnabled(false);
		mMapView1.onDestroy();
		// Nulled so any later callback returns early in onReceiveLocation.
		mMapView1 = null;
		// 回收 bitmap 资源
		bdA.recycle();
		super.onDestroy();
	}
}
