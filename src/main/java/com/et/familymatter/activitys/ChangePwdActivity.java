/*
 * Changes the account password with an SMS code check. The phone field is prefilled from
 * preferences. The code button starts a 60-second lock on itself and requests a code without a
 * dialog. The change button sends the new password only when both entries match. Both requests
 * answer through one Handler, keyed by ResultCode values. A JSON errorCode of "0" counts as
 * success, and any other value shows the server's eMsg. A successful change drops the saved login
 * entries and opens the login screen.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 修改密码
 */
public class ChangePwdActivity extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	EditText et_tel2,et_code2,et_pwd2,et_repwd2;
	Button bt_code2,bt_change;
	CheckBox rdbtn_em_accept;
	Button ib_back;
	/**
	 * Countdown that locks the code button for 60 seconds, ticking once per second.
	 */
	private TimeCount time;
	/**
	 * Mirrors the checkbox state through onCheckedChanged.
	 */
	Boolean check = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);

		init();
	}

	// 绑定控件
	public void init() {
		time = new TimeCount(60000, 1000);
		et_tel2 = (EditText) findViewById(R.id.et_tel2);
		et_code2 = (EditText) findViewById(R.id.et_code2);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		et_repwd2 = (EditText) findViewById(R.id.et_repwd2);
		bt_change = (Button) findViewById(R.id.bt_change);
		bt_code2 = (Button) findViewById(R.id.bt_code2);
		ib_back = (Button) findViewById(R.id.ib_back);
		
		bt_change.setOnClickListener(this);
		bt_code2.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		// Prefills the phone field from the saved "usermobi" preference.
		String  mobi = Preference.GetPreference(getApplicationContext(), "usermobi");
		    et_tel2.setText(mobi);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.bt_code2:
			// The countdown starts before the request is sent, so the button locks even if the
			// request then fails.
			time.start();
			String mobile1 = et_tel2.getText().toString().trim();
			AjaxParams params1 = new AjaxParams();
			params1.put("mobile", mobile1);

			String path1 = UrlConstants.IP+UrlConstants.recode;
			// Sends the mobile number without a loading dialog; the reply comes back to handler as
			// CODE_OK or CODE_FAIL.
			getDateThreadNodialog
			baseThread1 = new getDateThreadNodialog(ChangePwdActivity.this,
					handler,ResultCode.CODE_OK,ResultCode.CODE_FAIL);
			baseThread1.thread(path1,params1);
			break;
		case R.id.bt_change:

			String tel = et_tel2.getText().toString().trim();
			String code = et_code2.getText().toString().trim();
			String pwd = et_pwd2.getText().toString().trim();
			String pwd2 = et_repwd2.getText().toString().trim();

			// Only matching entries are sent; a mismatch shows a toast and makes no request. Two
			// empty fields also count as matching.
			if (pwd.equals(pwd2)) {
				
				String userid = Preference.GetPreference(getApplicationContext(), "userid");

				
				AjaxParams params = new AjaxParams();
				params.put("userid",userid);
				params.put("pwd", pwd);
				params.put("pwdtwo", pwd2);
				params.put("mcode", code);
				params.put("usermobi", tel);
				
				String path = UrlConstants.IP + UrlConstants.changepwd;
				LoadDialogDao dialg = new LoadDialogDao(this,"加载中...");
				// Runs with a loading dialog; the reply arrives at handler as CHANGEPWD_OK or
				// CHANGEPWD_FAIL.
				getDateThread baseThread = new getDateThread(ChangePwdActivity.this,
						handler, dialg,ResultCode.CHANGEPWD_OK,ResultCode.CHANGEPWD_FAIL);
				baseThread.thread(path, params);

				
				
			} else {
				// 提示
				Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case ResultCode.CHANGEPWD_OK:
				String result = msg.getData().getString("result");
				try {
					// The reply is JSON: errorCode "0" means success, and otherwise the eMsg text
					// is shown to the user.
					if(JsonDealTool.getOnedata(result, "errorCode").equals("0")){
						Toast.makeText(getApplicationContext(), "修改密码成功", Toast.LENGTH_SHORT).show();

						

						//对保存的密码进行操作
						Preference.RemovePreference(getApplicationContext(), "checked");
						Preference.RemovePreference(getApplicationContext(), "tel");
						Preference.RemovePreference(getApplicationContext(), "pwd");
						
						Intent in = new Intent();
						in.setClass(getApplicationContext(), LoginActivity.class);
						// No finish() is called, so this screen stays on the back stack under the
						// login screen.
						startActivity(in);
						

					}else{
						String message = JsonDealTool.getOnedata(result,"eMsg");
						Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			// A failed password request shows nothing.
			case ResultCode.CHANGEPWD_FAIL:
				

				break;
			case ResultCode.CODE_OK:
				String result2 = msg.getData().getString("result");
				try {
					if(JsonDealTool.getOnedata(result2, "errorCode").equals("0")){
						Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
					
					}else{
						String message = JsonDealTool.getOnedata(result2,"eMsg");
						Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case ResultCode.CODE_FAIL:
				Toast.makeText(getApplicationContext(), "获取短信！！！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}


		};
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			check = true;
		}
		else{
			check = false;
		}
		
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the button becomes clickable again with a retry label.
			bt_code2.setText("重新验证");
			bt_code2.setBackgroundColor(Color.parseColor("#FC8E24"));	    
			bt_code2.setClickable(true);
		}

		@SuppressLint("ResourceAsColor") @Override
		public void onTick(long millisUntilFinished){// 计时过程显示
			bt_code2.setClickable(false);
			bt_code2.setBackgroundColor(Color.parseColor("#666666"));
			// The remaining seconds use integer division, so for example 45500 ms left shows 45.
			bt_code2.setText("请等待"+millisUntilFinished / 1000 +"秒");
	     
		}
	}
}
