/*
 * Checks the map screens against the backend: the saved location fix, nearby places found by
 * category, and workers and shops drawn as markers whose popups show a name and phone. The map's
 * overlays and marker listener are read straight from the map object. Markers appear only after
 * replies handled on other threads, so tapFirstMarker waits for them before tapping. rows asks the
 * backend directly with the same coordinates, so the number of markers and the popup text can be
 * compared against the data.
 */
package com.et.familymatter.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.et.familymatter.AppTest;
import com.et.familymatter.activitys.HomePageActivity;
import com.et.familymatter.activitys.JishiActivity;
import com.et.familymatter.activitys.MapActivity;
import com.et.familymatter.activitys.MapActivityOne;
import com.et.familymatter.activitys.PoiSearchDemo;
import com.et.familymatter.activitys.XiadanMoreActivity;
import com.et.familymatter.activitys.XiaopuActivity;
import com.et.familymatter.map.NearByActivity;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapsTest extends AppTest {

	/** Waits for the map's markers, taps the first one and returns its popup. */
	static TextView tapFirstMarker(Activity a, int mapId) {
		MapView view = (MapView) a.findViewById(mapId);
		BaiduMap map = view.getMap();
		// Markers arrive after the reply, so the overlay list is polled until it is non-empty.
		await(() -> !map.overlays.isEmpty());
		map.markerClickListener.onMarkerClick((Marker) map.overlays.get(0));
		// The popup is the map view's first child, added when the marker is tapped.
		return (TextView) view.getChildAt(0);
	}

	static JSONArray rows(String path, String key, String value) throws Exception {
		// Returns info.data from the reply, the same rows the map screen drew from.
		return new JSONObject(post(path, "alt", "39.915", "lng", "116.404", key, value)).getJSONObject("info")
				.getJSONArray("data");
	}

	@Test
	public void locationFixIsSaved() {
		HomePageActivity home = start();
		// The fix is stored as text. The address also fills the home page's location label.
		assertEquals("39.915", Preference.GetPreference(home, "latitude"));
		assertEquals("116.404", Preference.GetPreference(home, "longitude"));
		assertEquals("北京市东城区东长安街", Preference.GetPreference(home, "location"));
		assertEquals("北京市东城区东长安街", ((TextView) home.findViewById(R.id.myLocation)).getText().toString());
	}

	@Test
	public void nearbyPlacesShowAndTellTheirDetails() {
		HomePageActivity home = start();
		click(home, R.id.rel_zbdp);
		NearByActivity nearby = next(home, NearByActivity.class);
		click(nearby, R.id.bt_ms);
		PoiSearchDemo poi = next(nearby, PoiSearchDemo.class);
		// The category button opens a place search whose title is that category.
		assertEquals("美食", ((TextView) poi.findViewById(R.id.zhoutv_title)).getText().toString());
		tapFirstMarker(poi, R.id.mapView);
		assertEquals(2, ((MapView) poi.findViewById(R.id.mapView)).getMap().overlays.size());
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The tapped place's details come as a toast: a name line followed by an address line.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("店名:老北京炸酱面馆\n地址:"));
		// the next fix searches again and its markers replace the last ones
		((LocationClient) ReflectionHelpers.getField(poi, "locationClient")).requestLocation();
		shadowOf(Looper.getMainLooper()).idle();
		// Still two overlays, so the new search's markers replaced the old ones rather than adding
		// to them.
		assertEquals(2, ((MapView) poi.findViewById(R.id.mapView)).getMap().overlays.size());
	}

	@Test
	public void workersOnTheMapOpenTheOrderForm() throws Exception {
		HomePageActivity home = start();
		click(home, R.id.rel_zbj);
		JishiActivity jishi = next(home, JishiActivity.class);
		click(jishi, R.id.rel_map);
		MapActivity map = next(jishi, MapActivity.class);
		TextView popup = tapFirstMarker(map, R.id.bbmapView);
		// Service type 7 matches the extra the order form receives, which is checked below.
		JSONArray rows = rows("user/usercenter/findserviceuser", "servicetype", "7");
		JSONObject worker = rows.getJSONObject(0);
		// The map draws one marker per worker row.
		assertEquals(rows.length(),
				((MapView) map.findViewById(R.id.bbmapView)).getMap().overlays.size());
		// The popup text is the name followed directly by the phone, with no separator.
		assertEquals(worker.getString("username") + worker.getString("usermobi"), popup.getText().toString());
		popup.performClick();
		// Tapping the popup opens the order form for that worker. It passes the name, the userid
		// as juserid, and the service type.
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(XiadanMoreActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(worker.getString("username"), intent.getStringExtra("name"));
		assertEquals(worker.getString("userid"), intent.getStringExtra("juserid"));
		assertEquals("7", intent.getStringExtra("servicetype"));
	}

	@Test
	public void shopsOnTheMapShowTheirPopups() throws Exception {
		HomePageActivity home = start();
		click(home, R.id.rel_jsxp);
		XiaopuActivity shops = next(home, XiaopuActivity.class);
		click(shops, R.id.rel_map1);
		MapActivityOne map = next(shops, MapActivityOne.class);
		TextView popup = tapFirstMarker(map, R.id.bbmapView);
		JSONArray rows = rows("shop/index/shoplist", "shopclass", "1");
		JSONObject shop = rows.getJSONObject(0);
		// The map draws one marker per shop row of class 1.
		assertEquals(rows.length(),
				((MapView) map.findViewById(R.id.bbmapView)).getMap().overlays.size());
		// The shop popup joins the shop name and phone the same way as the worker popup.
		assertEquals(shop.getString("shopname") + shop.getString("usermobi"), popup.getText().toString());
	}
}
