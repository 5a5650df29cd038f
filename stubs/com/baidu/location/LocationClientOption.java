// Stand-in for the Baidu location SDK: the client's options (only the address request matters here).
package com.baidu.location;

/**
 * Every setter but setIsNeedAddress ignores its argument here, unlike the Baidu SDK, which keeps
 * each option.
 */
public class LocationClientOption {
	boolean needAddress;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int ms) {
	}

	public void disableCache(boolean disable) {
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}
}
