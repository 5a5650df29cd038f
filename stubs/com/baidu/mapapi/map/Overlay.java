// Stand-in for the Baidu map SDK: something drawn on the map, with its extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
	Bundle extraInfo;

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
