// Stand-in for the Baidu map SDK's overlayutil: a marker per place of a PoiResult; a tap on one calls onPoiClick.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	BaiduMap map;
	PoiResult result;
	List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(PoiResult result) {
		this.result = result;
	}

	public PoiResult getPoiResult() {
		return result;
	}

	public void addToMap() {
		for (int i = 0; i < result.getAllPoi().size(); i++)
			markers.add((Marker) map.addOverlay(new MarkerOptions().position(result.getAllPoi().get(i).location)));
	}

	/**
	 * Does nothing here, unlike the Baidu overlayutil class, which zooms the map to show every
	 * marker.
	 */
	public void zoomToSpan() {
	}

	public boolean onPoiClick(int index) {
		return false;
	}

	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		return index >= 0 && onPoiClick(index);
	}
}
