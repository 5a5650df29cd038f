/*
 * Shows the static wtms layout and does nothing else.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.zenlania.shouye.R;

/**
 * 我的问题
 */
public class MyProblem extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wtms);
	}
}
