// Stand-in for the Baidu search SDK: one place's details, from a line of pois.txt.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String[] p;

	PoiDetailResult(String[] p) {
		this.p = p;
		error = p == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getName() {
		return p[2];
	}

	public LatLng getLocation() {
		return new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
	}

	public String getAddress() {
		return p[5];
	}

	public String getTelephone() {
		return p[6];
	}

	public String getShopHours() {
		return p[7];
	}

	public double getPrice() {
		return Double.parseDouble(p[8]);
	}

	/**
	 * Always null here, unlike the Baidu SDK, which gives the place's page address.
	 */
	public String getDetailUrl() {
		return null;
	}
}
