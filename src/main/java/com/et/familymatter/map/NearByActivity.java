package com.et.familymatter.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.et.familymatter.activitys.PoiSearchDemo;
import com.zenlania.shouye.R;

/**
 * 周边店: each button names a kind of place, which PoiSearchDemo searches near the user.
 */
public class NearByActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearyby);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		int[] ids = { R.id.ib_back, R.id.bt_dy, R.id.bt_gj, R.id.bt_jd, R.id.bt_jiudian, R.id.bt_ms,
				R.id.bt_wm, R.id.bt_yc };
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
			return;
		}
		// The button's text is the kind of place searched for.
		Intent intent = new Intent();
		intent.putExtra("name", ((Button) v).getText().toString());
		intent.setClass(this, PoiSearchDemo.class);
		startActivity(intent);
	}
}
