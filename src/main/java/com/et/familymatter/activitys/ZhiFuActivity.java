/*
 * Payment screen for one order: reads price, order_sn and type from the intent, then on every
 * resume asks the server for payment options using the user id and order_sn. A type of "1" selects
 * the jjspaytype endpoint, any other value selects paytype, and both report to the same handler
 * codes. Four radio buttons are made mutually exclusive by their own listeners, and each records a
 * code in order_type. Confirm only starts PayDemoActivity when cb_zfbpay is checked, forwarding
 * the order data together with order_type.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.example.zhifu.PayDemoActivity;
import com.zenlania.shouye.R;

import net.tsz.afinal.http.AjaxParams;

public class ZhiFuActivity extends Activity implements View.OnClickListener {
	Button pgoback, bt_qrpay;
	RadioGroup rg;
	RadioButton cb_wxpay;
	RadioButton cb_zfbpay;
	RadioButton cb_qbpay;
	RadioButton cb_xjpay;
	String price;
	String order_sn; // 订单号
	/**
	 * Set only by the radio listeners: "4" cb_wxpay, "3" cb_zfbpay, "2" cb_qbpay, "1" cb_xjpay; it
	 * stays null until one of them is checked.
	 */
	String order_type; // 付款方式
	/**
	 * Compared only against "1", which picks the jjspaytype endpoint.
	 */
	String type; // 区分小铺订单和家基市
	
	String orderid;
	String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhifu);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Works because onCreate has already run init, which reads type from the intent.
		if("1".equals(type)){
			getJJSPayType();
		}else {
			getPayType();
		}
		
	}

	/**
	 * 页面初始化：绑定控件，设置支付方式互斥勾选，读取订单参数
	 */
	public void init() {
		pgoback = (Button) findViewById(R.id.pgoback);
		pgoback.setOnClickListener(this);
		bt_qrpay = (Button) findViewById(R.id.bt_qrpay);
		bt_qrpay.setOnClickListener(this);

		rg = (RadioGroup) findViewById(R.id.rg);
		cb_wxpay = (RadioButton) findViewById(R.id.cb_wxpay);
		cb_zfbpay = (RadioButton) findViewById(R.id.cb_zfbpay);
		cb_qbpay = (RadioButton) findViewById(R.id.cb_qbpay);
		cb_xjpay = (RadioButton) findViewById(R.id.cb_xjpay);
		// Each listener unchecks the other three buttons; those calls fire the other listeners,
		// which take their else branch and change nothing, so order_type keeps the value of the
		// button just checked.
		cb_wxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//当微信是勾选的时候进行处理
				if (cb_wxpay.isChecked()) {
					order_type = "4";
					cb_zfbpay.setChecked(false);
					cb_qbpay.setChecked(false);
					cb_xjpay.setChecked(false);
				} else {
					cb_wxpay.setChecked(false);
					
				}
			}
		});
		cb_zfbpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				//当支付宝是勾选的时候进行处理
				if (cb_zfbpay.isChecked()) {
					order_type = "3";
					cb_wxpay.setChecked(false);
					cb_qbpay.setChecked(false);
					cb_xjpay.setChecked(false);
				} else {
					cb_zfbpay.setChecked(false);
					
				}
			}
		});
		cb_qbpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				//当家基币是勾选的时候进行处理
				if (cb_qbpay.isChecked()) {
					order_type = "2";
					cb_wxpay.setChecked(false);
					cb_zfbpay.setChecked(false);
					cb_xjpay.setChecked(false);
				} else {
					cb_qbpay.setChecked(false);
					
				}
			}
		});
		cb_xjpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				//当线下支付是勾选的时候进行处理
				if (cb_xjpay.isChecked()) {
					order_type = "1";
					cb_wxpay.setChecked(false);
					cb_zfbpay.setChecked(false);
					cb_qbpay.setChecked(false);
				} else {
					cb_xjpay.setChecked(false);
					
				}
			}
		});

		// All three extras may be null if the caller did not set them; they are then sent and
		// forwarded as null.
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		order_sn = intent.getStringExtra("order_sn");
		type = intent.getStringExtra("type");

	}

	
	/**
	 * Passes the same codes as getJJSPayType, so the handler cannot tell which endpoint answered.
	 */
	public void getPayType() {
		String uid = Preference.GetPreference(getApplicationContext(), "userid");

	
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("order_sn", order_sn);
		
		String paytype = UrlConstants.IP + UrlConstants.paytype;

		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.GETPAYTYPE_OK, ResultCode.GETPAYTYPE_FAIL);
		baseThread.thread(paytype, params);
	}
	
	public void getJJSPayType(){
		String uid = Preference.GetPreference(getApplicationContext(), "userid");

	
		AjaxParams params = new AjaxParams();
		params.put("uid", uid);
		params.put("order_sn", order_sn);
		
		String paytype = UrlConstants.IP + UrlConstants.jjspaytype;

		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.GETPAYTYPE_OK, ResultCode.GETPAYTYPE_FAIL);
		baseThread.thread(paytype, params);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pgoback:
			finish();
			break;
		case R.id.bt_qrpay:
			// Any other checked option, or none at all, makes the confirm button do nothing.
			if (cb_zfbpay.isChecked()) {
				Intent intent = new Intent(this, PayDemoActivity.class);
				String uid = Preference.GetPreference(getApplicationContext(),"userid");

				intent.putExtra("userid", uid);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("price", price);
				intent.putExtra("order_type", order_type);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;
		}

	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {


			case ResultCode.GETPAYTYPE_OK:
				/**
				 * 获取支付方式
				 */
				Bundle data5 = msg.getData();
				String result5 = data5.getString("result");
				try {
					// A successful reply is not read any further; only an error code produces a
					// toast showing the server's eMsg.
					if (!JsonDealTool.getOnedata(result5, "errorCode").equals("0")) {

						String message = JsonDealTool.getOnedata(result5, "eMsg");
						
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
						
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}

				

				break;

			default:
				break;
			}
		}

	};


	
}
