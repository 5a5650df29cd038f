/*
 * Reuses the parent's form handling and reply handler but binds the activity_xiadan2 views and
 * shows the name extra as a label. It sends the order to worryoder with the juserid extra added,
 * using the ORDERONE codes.
 */
package com.et.familymatter.activitys;

import android.widget.TextView;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.tools.LoadDialogDao;
import com.zenlania.shouye.R;

import net.tsz.afinal.http.AjaxParams;

/**
 * 给所选技师下单（extras name、juserid、servicetype）
 */
public class XiadanMoreActivity extends XiadanActivity {

	@Override
	public void init() {
		// Runs from the parent's onCreate before the listeners are attached, so every field the
		// parent uses must be set here.
		setContentView(R.layout.activity_xiadan2);
		((TextView) findViewById(R.id.et_namemore)).setText(getIntent().getStringExtra("name"));
		et_time = (TextView) findViewById(R.id.et_time2);
		rel_datetime = findViewById(R.id.rel_datetimee);
		et_name = (TextView) findViewById(R.id.et_name2);
		et_tel = (TextView) findViewById(R.id.et_telphone2);
		et_add = (TextView) findViewById(R.id.et_address2);
		et_desc = (TextView) findViewById(R.id.et_desc2);
		bt_xiadan = findViewById(R.id.bt_xiadan2);
	}

	@Override
	public void xiadan(AjaxParams params) {
		params.put("juserid", getIntent().getStringExtra("juserid"));
		LoadDialogDao dialog = new LoadDialogDao(this, "提交中...");
		new getDateThread(this, handler, dialog, ResultCode.ORDERONE_OK, ResultCode.ORDERONE_FAIL).thread(UrlConstants.IP
				+ UrlConstants.worryoder, params);
	}
}
