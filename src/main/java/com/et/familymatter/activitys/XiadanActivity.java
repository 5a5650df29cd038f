/*
 * Builds an order form with a date-time picker and posts it behind a submitting dialog. onCreate
 * calls the overridable init, which must set the layout and assign et_time, rel_datetime,
 * bt_xiadan and the other fields before the listeners are attached. On submit, the fields are
 * gathered into params and passed to xiadan, the hook a subclass replaces to change the endpoint
 * and reply codes. The handler treats both order replies alike: a "0" errorCode shows a success
 * toast and closes, otherwise eMsg is shown.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.datetime.ScreenInfo;
import com.et.familymatter.datetime.WheelMain;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 快速下单；XiadanMoreActivity 沿用此表单，给所选技师下单
 */
public class XiadanActivity extends Activity implements View.OnClickListener {
	/**
	 * Typed as TextView and View so that a subclass layout can bind its own ids to the same
	 * fields.
	 */
	TextView et_time, et_name, et_tel, et_add, et_desc;
	View rel_datetime, bt_xiadan;
	WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Clicks are matched by identity against rel_datetime and bt_xiadan, not by id, so the
		// views init bound are the ones that respond; ib_back is looked up by id, so every layout
		// used must contain it.
		findViewById(R.id.ib_back).setOnClickListener(this);
		rel_datetime.setOnClickListener(this);
		bt_xiadan.setOnClickListener(this);
	}

	public void init() {
		setContentView(R.layout.activity_xiadan);
		et_time = (TextView) findViewById(R.id.et_time);
		rel_datetime = findViewById(R.id.rel_datetime);
		et_name = (TextView) findViewById(R.id.et_name);
		et_tel = (TextView) findViewById(R.id.et_tel3);
		et_add = (TextView) findViewById(R.id.et_add1);
		et_desc = (TextView) findViewById(R.id.et_desc);
		bt_xiadan = findViewById(R.id.bt_xiadan);
	}

	/** 提交订单 */
	public void xiadan(AjaxParams params) {
		LoadDialogDao dialog = new LoadDialogDao(this, "提交中...");
		new getDateThread(this, handler, dialog, ResultCode.AVERORDER_OK, ResultCode.AVERORDER_FAIL).thread(UrlConstants.IP
				+ UrlConstants.averageorder, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		} else if (v == rel_datetime) {
			View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
			// A new picker is built on every tap and kept in wheelMain, so the OK callback reads
			// the one just shown; it starts at the current date and time.
			wheelMain = new WheelMain(timepickerview, true);
			wheelMain.screenheight = new ScreenInfo(this).getHeight();
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
			wheelMain.initDateTimePicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
			new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							et_time.setText(wheelMain.getTime());
						}
					}).setNegativeButton("取消", null).show();
		} else if (v == bt_xiadan) {
			AjaxParams params = new AjaxParams();
			params.put("userid", Preference.GetPreference(getApplicationContext(), "userid"));
			// servicetype is null if the starting Intent has none; doortime is whatever the picker
			// last wrote, or the field's initial text if no time was picked.
			params.put("servicetype", getIntent().getStringExtra("servicetype"));
			params.put("doortime", et_time.getText().toString().trim());
			params.put("username", et_name.getText().toString().trim());
			params.put("phone", et_tel.getText().toString().trim());
			params.put("address", et_add.getText().toString().trim());
			params.put("demand", et_desc.getText().toString().trim());
			xiadan(params);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.AVERORDER_OK:
			// The ORDERONE codes come from the subclass's xiadan; both kinds of reply share this
			// success and error path.
			case ResultCode.ORDERONE_OK:
				String result = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						Toast.makeText(getApplicationContext(), "下单成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								JsonDealTool.getOnedata(result, "eMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.AVERORDER_FAIL:
				Toast.makeText(getApplicationContext(), "平均分急速单失败", Toast.LENGTH_SHORT).show();
				break;
			case ResultCode.ORDERONE_FAIL:
				Toast.makeText(getApplicationContext(), "一星提单失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
