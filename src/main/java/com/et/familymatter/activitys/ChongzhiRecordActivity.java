/*
 * Shows the recharge record list in a ListView filled by ChongzhiRecordAdapter, with a back button
 * that closes the screen.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.et.familymatter.adapter.ChongzhiRecordAdapter;
import com.zenlania.shouye.R;

/**
 * 充值记录页
 */
public class ChongzhiRecordActivity extends Activity implements View.OnClickListener{
	
	ChongzhiRecordAdapter adapter;
	Button ib_back;
	private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chongzhi_record);
		init();
	}
	
	public void init() {
		lv = (ListView) findViewById(R.id.list_chongzhi);
		ib_back = (Button) findViewById(R.id.ib_back);
      
		ib_back.setOnClickListener(this);

		// The adapter receives only this activity as its context; the rows it shows come from the
		// adapter itself.
		adapter = new ChongzhiRecordAdapter(this);
		lv.setAdapter(adapter);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back finishes this activity, returning to the previous screen.
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
		
	}

}
