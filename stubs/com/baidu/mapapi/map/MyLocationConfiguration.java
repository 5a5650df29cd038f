// Stand-in for the Baidu map SDK: how the location dot shows.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL, COMPASS
	}

	/**
	 * Ignores every argument here, unlike the Baidu SDK, which keeps them.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean direction, BitmapDescriptor marker) {
	}
}
