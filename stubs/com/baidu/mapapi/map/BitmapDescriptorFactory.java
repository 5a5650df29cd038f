// Stand-in for the Baidu map SDK: makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	/**
	 * Ignores the resource id here, unlike the Baidu SDK, which loads that image.
	 */
	public static BitmapDescriptor fromResource(int id) {
		return new BitmapDescriptor();
	}
}
