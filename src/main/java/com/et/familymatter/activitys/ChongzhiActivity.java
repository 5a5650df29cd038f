/*
 * Static screen built from activity_chongzhi; onClick ignores which view fired because ib_back is
 * the only view given this listener, and it just finishes.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenlania.shouye.R;

/**
 * 钱包充值
 */
public class ChongzhiActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi);
		findViewById(R.id.ib_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
