/*
 * Reports Integer.MAX_VALUE items so the Gallery can scroll without end; for example, with three
 * paths, position 7 gives 7 % 3 = 1 and loads url + imgurl[1].
 */
package com.et.familymatter.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.et.familymatter.tools.ImgDealTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The home gallery's images, url + imgurl[i], repeated without end: position p shows image
 * p % imgurl.length.
 */
@SuppressWarnings("deprecation")
public class CPXQImgAdapter extends BaseAdapter {
	Activity activity;
	String[] imgurl;
	String url;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public CPXQImgAdapter(Activity activity, String[] imgurl, String url) {
		this.activity = activity;
		this.imgurl = imgurl;
		this.url = url;
		// The singleton loader is initialised with default settings here, before any getView call
		// uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// imgurl must be non-empty; with length 0 the modulo divides by zero and throws
		// ArithmeticException.
		return url + imgurl[position % imgurl.length];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; only a new one gets FIT_XY scaling and match-parent
		// Gallery layout params, and then the loader replaces its image either way.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		imageLoader.displayImage(url + imgurl[position % imgurl.length], image, ImgDealTool.getInterNetImg());
		return image;
	}
}
