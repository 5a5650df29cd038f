// Stand-in for the Baidu map SDK: nothing to initialize.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Does nothing here, unlike the Baidu SDK, which sets itself up.
	 */
	public static void initialize(Context context) {
	}
}
