/*
 * Shows the app name and installed version, and closes when ib_back is tapped; the label reads the
 * app_name string, then " V", then the package's versionName.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlania.shouye.R;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.ib_back).setOnClickListener(this);
		try {
			// Looking up this app's own package is not expected to fail; if it does, the trace is
			// printed and tv_back keeps its layout text.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_back)).setText(getString(R.string.app_name) + " V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
