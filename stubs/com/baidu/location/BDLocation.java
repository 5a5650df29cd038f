// Stand-in for the Baidu location SDK: a position fix.
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		// Fixed at 10 metres here; Baidu's SDK reports the accuracy radius of each fix.
		return 10;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
