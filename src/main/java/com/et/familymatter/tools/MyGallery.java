/*
 * A Gallery subclass that adds only the XML-inflation constructor, so layouts can name it
 * directly.
 */
package com.et.familymatter.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The home page's image gallery.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
