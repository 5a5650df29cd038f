/*
 * Shows a list filled only by TixianRecordAdapter, which is created with this activity and bound
 * once in init during onCreate. Nothing is requested from a server here, and the back button
 * closes the screen.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.et.familymatter.adapter.TixianRecordAdapter;
import com.zenlania.shouye.R;

public class TixianRecordActivity extends Activity implements View.OnClickListener{
	private ListView lv;
	TixianRecordAdapter adapter;
	Button ib_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian_record);
		init();
	}
	public void init() {
		lv = (ListView) findViewById(R.id.list_tixian);
		ib_back=(Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		
		adapter=new TixianRecordAdapter(this);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view id does nothing.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}	
	}
	

}
