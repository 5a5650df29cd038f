/*
 * Returns the absolute path of the device's primary external storage directory.
 */
package com.et.familymatter.tools;

import android.os.Environment;

public class SdCardTool {

	/**
	 * The external storage folder, without a trailing separator.
	 */
	public static String getSDHomePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
