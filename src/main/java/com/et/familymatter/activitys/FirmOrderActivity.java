/*
 * Shows the confirmation page for one order and submits the customer's pickup choices. On create,
 * init reads the order number and price from the Intent and fills the views, and getOrderInfo then
 * asks the server for the order details. The shared handler receives both that reply and the later
 * settlement reply, told apart by their ResultCode values. Choosing a radio button sets get_type,
 * and the time text can be edited with a wheel picker dialog. Tapping pay posts the order number,
 * pickup type, address and time, and a successful reply opens ZhiFuActivity.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.beans.OrderInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.datetime.JudgeDate;
import com.et.familymatter.datetime.ScreenInfo;
import com.et.familymatter.datetime.WheelMain;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页面
 * 
 */
public class FirmOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Created anew each time the time field is tapped, and kept so the dialog's confirm button can
	 * read the chosen time back.
	 */
	WheelMain wheelMain;
	String userid;
	String order_sn;
	/**
	 * Set only by the radio group listener: "1" for the first option and "2" for the second; it is
	 * sent as-is with the settlement request.
	 */
	String get_type;
	/**
	 * Price text from the launching Intent, shown in the total field and passed on to
	 * ZhiFuActivity after settlement.
	 */
	String price;
	// 订单合计
	TextView tv_ddhj;
	// 取货地址
	TextView tv_qhdz;
	// 领货方式 单选RadioGroup
	RadioGroup radiogroup;
	RadioButton ataaw1, ataaw2;
	// 订单号
	TextView tv_dpnum;
	// 订单数据列表
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	// 优惠券 复选框
	CheckBox che_yhj;
	Button bt_pay;
	Button ib_back;
	TextView tv_qusj;
	TextView tv_yhjbz;

	private LinearLayout mLayout;
	private ScrollView sView;
	/**
	 * Parses the pickup time text back into a Calendar before the picker opens; it expects the
	 * same year-month-day hour:minute layout.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Makes the picker use the five-value overload that includes hour and minute.
	 */
	private boolean hasTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdan);
		init();
		getOrderInfo();

	}

	/**
	 * 初始化
	 */
	public void init() {

		mLayout = (LinearLayout) findViewById(R.id.LinearLayout7);

		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		bt_pay = (Button) findViewById(R.id.bt_pay);
		bt_pay.setOnClickListener(this);
		tv_qusj = (TextView) findViewById(R.id.tv_qusj);
		tv_qusj.setOnClickListener(this);
		tv_qhdz = (TextView) findViewById(R.id.tv_qhdz);
		tv_qhdz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 地址为空时跳转到个人信息页面填写
				if (tv_qhdz.getText().toString().trim().length() == 0) {

					Intent in = new Intent();
					in.setClass(getApplicationContext(),
							InformationActivity.class);
					in.putExtra("tag", 1);
					startActivity(in);

				}

			}
		});

		tv_dpnum = (TextView) findViewById(R.id.tv_dpnum);
		tv_ddhj = (TextView) findViewById(R.id.tv_ddhj);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		ataaw1 = (RadioButton) findViewById(R.id.ataaw1);
		ataaw2 = (RadioButton) findViewById(R.id.ataaw2);

		// 获取传递过来的值
		Intent intent = getIntent();
		userid = intent.getStringExtra("userid");
		order_sn = intent.getStringExtra("order_sn");
		// Records the order number through Preference before it is shown.
		Preference.SetPreference(getApplicationContext(), order_sn, "order_sn");

		price = intent.getStringExtra("price");
		tv_dpnum.setText(order_sn);

		tv_ddhj.setText(price);

		// 设置开始时间
		Calendar calendar = Calendar.getInstance();
		
		// 注意月份要+1
		tv_qusj.setText(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE));

		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == ataaw1.getId()) {
							get_type = "1";// 自取

						}
						if (checkedId == ataaw2.getId()) {
							get_type = "2";// 送取
						
						}
					}
				});

	}

	/**
	 * 获取订单信息
	 */
	public void getOrderInfo() {

		// The request uses the userid stored in Preference, not the userid extra read in init.
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		String api = UrlConstants.get_order_info;
		String path = UrlConstants.IP + api;
		// 构造参数的类
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("order_sn", order_sn);
		LoadDialogDao dialg = new LoadDialogDao(this, "加载中...");
		// The thread reports back to handler with GETDINDANINFO_OK or GETDINDANINFO_FAIL as
		// msg.what.
		getDateThread baseThread = new getDateThread(this, handler, dialg, ResultCode.GETDINDANINFO_OK,
				ResultCode.GETDINDANINFO_FAIL);
		baseThread.thread(path, params);

	}

	/**
	 * One handler serves both requests, and the ResultCode passed to each thread decides which
	 * case runs; failure codes are ignored without any message.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case ResultCode.GETDINDANINFO_FAIL:
				break;

			// 获取数据成功后的情况
			case ResultCode.GETDINDANINFO_OK:
				String result3 = msg.getData().getString("result").toString();

				try {
					String errorCode = JsonDealTool.getOnedata(result3,
							"errorCode");
					// errorCode "0" means the server accepted the request; any other value shows
					// the server's eMsg text as a toast.
					if (errorCode.equals("0")) {
						setDate(result3);
					} else {
						String eMsg = JsonDealTool.getOnedata(result3, "eMsg");
						Toast.makeText(getApplicationContext(), eMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// 确认订单成功后的情况
			case ResultCode.SETDINDANINFO_OK:
				String result4 = msg.getData().getString("result").toString();

				try {
					String errorCode4 = JsonDealTool.getOnedata(result4,
							"errorCode");
					if (errorCode4.equals("0")) {

						Intent in1 = new Intent();
						in1.setClass(getApplicationContext(),
								ZhiFuActivity.class);
						// Passes on the price and order number from the launching Intent, not
						// values from the details reply.
						in1.putExtra("price", price);
						in1.putExtra("order_sn", order_sn);

						startActivity(in1);
					} else {
						String eMsg4 = JsonDealTool.getOnedata(result4, "eMsg");
						Toast.makeText(getApplicationContext(), eMsg4,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case ResultCode.SETDINDANINFO_FAIL:
				break;

			}

		};
	};

	/**
	 * 设置数据到list中
	 * 
	 * @param result
	 * @throws JSONException
	 */
	public void setDate(String result) throws JSONException {
		// The reply is expected to hold an info object containing a data array of order entries
		// and an address string.
		String info = JsonDealTool.getOnedata(result, "info");
		String data = JsonDealTool.getOnedata(info, "data");

		String[] d = JsonDealTool.getArray(data);
		for (int j = 0; j < d.length; j++) {
			String B = d[j];
			// Each array element is turned into an OrderInfo bean one at a time and appended in
			// array order.
			OrderInfo ItemInfo = JsonDealTool.json2Bean(B, OrderInfo.class);
			list.add(ItemInfo);
		}
		
		// The full result is parsed again so the address can be read from info directly; a missing
		// key throws JSONException, which the handler catches.
		JSONObject jsRoot = new JSONObject(result.toString());
		JSONObject jsAddress_data = jsRoot.getJSONObject("info");
		
		String adress=jsAddress_data.getString("address").toString();

		tv_qhdz.setText(adress);
	}

	private Runnable infos = new Runnable() {
		@Override
		public void run() {
			int off = mLayout.getMeasuredHeight() - sView.getHeight();
			if (off > 0) {
				sView.scrollTo(0, off);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		// 确认订单
		case R.id.bt_pay:
			// 提交确认数据
			String uid = Preference.GetPreference(getApplicationContext(),
					"userid");
			// Whatever the time field holds is sent as the pickup time, either the initial current
			// time or the picker's result.
			String get_ptime = tv_qusj.getText().toString().trim();
			String address = tv_qhdz.getText().toString().trim();
			String api = UrlConstants.settlement;
			String path = UrlConstants.IP + api;
			// 构造参数的类
			AjaxParams params = new AjaxParams();
			params.put("uid", uid);
			params.put("order_sn", order_sn);
			params.put("get_type", get_type);
			params.put("address", address);
			params.put("get_ptime", get_ptime);
			LoadDialogDao dialg = new LoadDialogDao(this, "加载中...");
			getDateThread baseThread = new getDateThread(this, handler, dialg,
					ResultCode.SETDINDANINFO_OK, ResultCode.SETDINDANINFO_FAIL);
			baseThread.thread(path, params);

			break;

		// 时间选择
		case R.id.tv_qusj:
			LayoutInflater inflater = LayoutInflater.from(this);
			final View timepickerview = inflater.inflate(R.layout.timepicker,
					null);
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview, hasTime);
			wheelMain.screenheight = screenInfo.getHeight();
			String time = tv_qusj.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// If the text fails the format check or cannot be parsed, the calendar keeps the
			// current time, so the picker opens at now.
			if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so March arrives here as 2 and is passed to the picker
			// as is.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			if (hasTime) {
				wheelMain.initDateTimePicker(year, month, day, hour, minute);
			} else {
				wheelMain.initDateTimePicker(year, month, day);
			}
			new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the confirm button writes the time back; cancel leaves the
							// field unchanged.
							tv_qusj.setText(wheelMain.getTime());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();

			break;

		}
	}
}
