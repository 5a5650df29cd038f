// Stand-in for the Baidu map SDK: a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	/**
	 * Frees nothing here, unlike the Baidu SDK, which releases the bitmap.
	 */
	public void recycle() {
	}
}
