/*
 * Displays the activity_apply layout with no data or requests; its one listener, on ib_back,
 * finishes the activity so the previous screen returns.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenlania.shouye.R;

/**
 * 申领加速币
 */
public class ApplyActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
