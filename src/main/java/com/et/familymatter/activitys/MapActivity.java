/*
 * Shows a Baidu map that follows the device's live location and puts a marker on it for each
 * record the server returns for the stored latitude/longitude and the requested servicetype.
 * onCreate sends the request in getData, then builds the map. The reply reaches handler, which
 * calls setDate to parse records into infos and then addInfosOverlay to draw them. Tapping a
 * marker shows a popup with name and mobile, and tapping the popup opens XiadanMoreActivity.
 * MyLocationListenner pushes each fix to the location layer and pans only on the first one.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.et.familymatter.beans.Info;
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
public class MapActivity extends Activity implements View.OnClickListener {

	Button ib_back ;
	String total ;
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in initMap; it is an inner class, so it reads mMapView, mBaiduMap
	 * and isFirstLoc directly.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private BaiduMap mBaiduMap;
	private Marker mMarkerA;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Cleared after the first fix, so the periodic fixes that follow update the location dot
	 * without re-centering the map.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	/**
	 * One icon shared by every marker; onDestroy recycles it, so markers must not be added after
	 * destruction.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	/**
	 * Grows with every successful setDate and is never cleared, so resetOverlay can redraw all
	 * markers from it after clearOverlay.
	 */
	private List<Info> infos = new ArrayList<Info>();

	MapView mMapView;
	Button requestLocButton;
	/**
	 * Taken from the launching intent, then replaced by the server's where.servicetype in setDate,
	 * and passed on to XiadanMoreActivity when a popup is tapped.
	 */
	String servicetype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialised before setContentView inflates the layout that holds the
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		 setContentView(R.layout.activity_map);
		 servicetype=getIntent().getStringExtra("servicetype");
		// The request goes out before initMap assigns mBaiduMap. handler is created on the main
		// thread, so a message sent to it is handled only after onCreate returns, and by then
		// mBaiduMap exists.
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
		mMapView = (MapView)this.findViewById(R.id.bbmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms, so onReceiveLocation runs repeatedly for as long as the
		// client is started.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Asks for an immediate fix instead of waiting for the first scan interval.
		mLocClient.requestLocation();

		mCurrentMode=MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker=null;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
	}

	/**
	 * 添加地图覆盖物
	 */
	public void addInfosOverlay(List<Info> infos) {
		LatLng latLng = null;
		Marker marker = null;
		OverlayOptions options;
		// LatLng takes latitude first, so scoordy is used as the latitude and scoordx as the
		// longitude.
		for (Info info : infos) {
			// 位置
			latLng = new LatLng(info.getScoordy(), info.getScoordx());
			// 图标
			options = new MarkerOptions().position(latLng).icon(bdA)
					.zIndex(5).draggable(true);
			marker = (Marker) mBaiduMap.addOverlay(options);
			// 构建Bundle
			Bundle bundle = new Bundle();
			// The record travels with its marker, so onMarkerClick can read it back under the same
			// "info" key.
			bundle.putSerializable("info", info);
			marker.setExtraInfo(bundle);
		}
		// latLng ends on the last record in the list, so the map centres on the last marker; an
		// empty list leaves latLng null and the view unchanged.
		if (latLng != null) {// 没有技师时不移动地图
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
			mBaiduMap.setMapStatus(u);
		}

	}

	/**
	 * map点击事件
	 */
	private void initMapClickEvent() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				// A tap on empty map closes any open popup.
				mBaiduMap.hideInfoWindow();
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
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// 获得Extra Info
				Info info = (Info) marker.getExtraInfo().get("info");
				// A new popup view is built on each tap; text is name and mobile joined with no
				// separator, e.g. "Li" and "555" give "Li555".
				TextView location = new TextView(getApplicationContext());
				location.setBackgroundResource(R.drawable.popup);
				location.setPadding(30, 20, 30, 30);
				location.setText(info.getUsername() + info.getUsermobi());
				location.setTextColor(getResources().getColor(R.color.textcolor));

				// Copied into final locals so the anonymous click listener below can capture them.
				final String name=info.getUsername();
				final String juserid=info.getUserid(); 
				
				location.setOnClickListener (new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("name", name);
						intent.putExtra("juserid", juserid);
						intent.putExtra("servicetype", servicetype);
						intent.setClass(getApplicationContext(), XiadanMoreActivity.class);
						startActivity(intent);
						mBaiduMap.hideInfoWindow();
					}
				});
				
				LatLng ll = marker.getPosition();
				// The negative y offset of 47 pixels lifts the popup above the marker's anchor
				// point.
				InfoWindow mInfoWindow = new InfoWindow(location, ll, -47);
				// 显示InfoWindow
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the tap as handled.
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

	/**
	 * Sends the stored "latitude" and "longitude" preferences as alt and lng, together with
	 * servicetype, to IP + jishi. The outcome comes back to handler under JISHI_OK or JISHI_FAIL.
	 */
	public void getData() {
		servicetype =getIntent().getStringExtra("servicetype");
		 String latitude = Preference.GetPreference(getApplicationContext(),"latitude");
		 String longitude = Preference.GetPreference(getApplicationContext(),"longitude");
		String gurl =UrlConstants.IP;
	String url = gurl + UrlConstants.jishi;
		
		AjaxParams jsonObject = new AjaxParams();
			jsonObject.put("alt", latitude);
			jsonObject.put("lng", longitude);
			jsonObject.put("servicetype", servicetype);
		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.JISHI_OK, ResultCode.JISHI_FAIL);
		baseThread.thread(url, jsonObject);

	}

	/**
	 * 设置数据
	 */
	public void setDate(String result) throws JSONException {

		// Expects a reply shaped as info.data (an array of Info objects), info.fpage (total,
		// listrows, page) and info.where (servicetype).
		String info = JsonDealTool.getOnedata(result, "info");
		String data = JsonDealTool.getOnedata(info, "data");
		String[] infodata = JsonDealTool.getArray(data);
		for (int j = 0; j < infodata.length; j++) {
			String str = infodata[j];
			Info ItemInfo = JsonDealTool.json2Bean(str, Info.class);
			// 每次将实体传入infos
			infos.add(ItemInfo);
		
		}
		// Any of these getJSONObject/getString calls throws JSONException if a key is missing.
		// That happens before addInfosOverlay, so the records are already in infos but no markers
		// are drawn.
		JSONObject jsonObject=new JSONObject(result.toString()).getJSONObject("info");
		JSONObject jsonpage=jsonObject.getJSONObject("fpage");
		total=jsonpage.getString("total");
		String listrows=jsonpage.getString("listrows");
		String page=jsonpage.getString("page");
		
		JSONObject jsonwhere=jsonObject.getJSONObject("where");
				
				servicetype = jsonwhere.getString("servicetype");
				
		
		addInfosOverlay(infos);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only JISHI_OK is handled; other message codes fall through with no action.
			switch (msg.what) {
			case ResultCode.JISHI_OK:
				String result = msg.getData().getString("result").toString();
				try {
					String faultCode = JsonDealTool.getOnedata(result,
							"errorCode");
					// errorCode "0" means success; any other value shows the server's eMsg as a
					// toast.
					if (faultCode.equals("0")) {
						setDate(result);
					} else {
						String data = JsonDealTool.getOnedata(result, "eMsg");

						Toast.makeText(getApplicationContext(), data,

						Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A parse failure is only logged, and the map keeps its earlier markers.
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
		// Removes every overlay on the map; infos is kept, so resetOverlay can redraw the markers.
		mBaiduMap.clear();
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
			if ((location == null && mLocClient.isStarted()) || mMapView == null)
				return;
			// The heading is fixed at 100 degrees; accuracy and position come from the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		// Each lifecycle callback is forwarded to the MapView so it can pause, resume and release
		// its rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is set to null after destruction so a late location callback returns early in
		// onReceiveLocation.
		mMapView.onDestroy();
		mMapView = null;
		// 回收 bitmap 资源
		bdA.recycle();
		super.onDestroy();
	}
}
