/*
 * Builds the image-loader options that every network picture uses, so one drawable covers the
 * loading, empty-address and failed states.
 */
package com.et.familymatter.tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenlania.shouye.R;

/**
 * Display options for network images: the pic placeholder while loading and on failure.
 */
public class ImgDealTool {

	public static DisplayImageOptions getInterNetImg() {
		// Decoded images are kept in memory between displays.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic)
				.showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic)
				.cacheInMemory(true).build();
	}
}
