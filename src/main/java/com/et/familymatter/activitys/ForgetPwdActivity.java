/*
 * Resets a forgotten password by phone number and SMS code. Tapping the code button starts a
 * 60-second countdown, which locks the button, and requests a code without a loading dialog.
 * Tapping the reset button compares the two password fields and, only when they match, posts
 * phone, code and both passwords with a loading dialog. One handler receives both replies, told
 * apart by their ResultCode values.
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
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 输入框 手机号 验证码 密码 确认密码
	EditText et_tel6, et_code6, et_pwd6, et_repwd6;
	// 复选框 获取验证码按钮 重置密码按钮
	CheckBox rdbtn_em_accept;
	Button bt_change6, bt_code6;
	Button ib_back;
	/**
	 * Set only by onCheckedChanged, which mirrors the checkbox state into this flag.
	 */
	Boolean check = false;

	// 自定义的定时类变量
	private TimeCount time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		init();
	}

	/**
	 * 初始化组件
	 */
	public void init() {
		time = new TimeCount(60000, 1000);
		// 输入框
		et_tel6 = (EditText) findViewById(R.id.et_tel6);
		et_code6 = (EditText) findViewById(R.id.et_code6);
		et_pwd6 = (EditText) findViewById(R.id.et_pwd6);
		et_repwd6 = (EditText) findViewById(R.id.et_repwd6);

		// 按钮
		bt_change6 = (Button) findViewById(R.id.bt_change6);
		bt_code6 = (Button) findViewById(R.id.bt_code6);
		ib_back = (Button) findViewById(R.id.ib_back);
		// 设置按钮点击事件
		bt_change6.setOnClickListener(this);
		bt_code6.setOnClickListener(this);
		ib_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.bt_code6:
			// 执行定时
			time.start();
			String mobile=et_tel6.getText().toString().trim();
			// 创建参数的类
			AjaxParams params1 = new AjaxParams();
			params1.put("mobile", mobile);
			String api1 = UrlConstants.code;
			String path1 = UrlConstants.IP + api1;
			// This thread shows no loading dialog and reports back to handler with CODE_OK or
			// CODE_FAIL as msg.what.
			getDateThreadNodialog baseThread1 = new getDateThreadNodialog(this,
					handler, ResultCode.CODE_OK, ResultCode.CODE_FAIL);
			baseThread1.thread(path1, params1);
			break;
		// 重置密码执行
		case R.id.bt_change6:
			// 获取参数
			String tel = et_tel6.getText().toString().trim();
			String code = et_code6.getText().toString().trim();
			String pwd = et_pwd6.getText().toString().trim();
			String pwd2 = et_repwd6.getText().toString().trim();
	

			// Both fields are trimmed before the comparison, so " abc" and "abc" count as a match;
			// two empty fields also match and are sent.
			if (pwd.equals(pwd2)) {

				// 构造链接地址
				// 设置请求参数
				AjaxParams params = new AjaxParams();
				params.put("pwd1", pwd);
				params.put("pwd2", pwd2);
				params.put("mcode", code);
				params.put("usermobi", tel);

				String api2 = UrlConstants.forgetpwd;
				String path = UrlConstants.IP + api2;
				LoadDialogDao dialg = new LoadDialogDao(this, "加载中...");
				// Reports back with CHANGEPWD_OK or CHANGEPWD_FAIL as msg.what.
				getDateThread baseThread = new getDateThread(this, handler,
						dialg, ResultCode.CHANGEPWD_OK, ResultCode.CHANGEPWD_FAIL);
				baseThread.thread(path, params);

			} else {
				Toast.makeText(getApplicationContext(), "密码错误",
						Toast.LENGTH_SHORT).show();

			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			check = true;
		} else {
			check = false;
		}

	}

	// 方法执行后返回的数据处理
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 获取验证码成功的情况
			case ResultCode.CODE_OK:
				String result1 = msg.getData().getString("result");

				try {
					String errorCode1 = JsonDealTool.getOnedata(result1,
							"errorCode");
					// errorCode "0" means the code was sent; any other value shows the server's
					// eMsg.
					if (errorCode1.equals("0")) {
						Toast.makeText(getApplicationContext(), "验证码发送成功",
								Toast.LENGTH_SHORT).show();
					} else {
						String eMsg1 = JsonDealTool.getOnedata(result1, "eMsg");
						Toast.makeText(getApplicationContext(), eMsg1,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 获取验证码失败的情况
			case ResultCode.CODE_FAIL:

				Toast.makeText(getApplicationContext(), "获取短信！！！",
						Toast.LENGTH_SHORT).show();

				break;

			// 重置密码成功的情况
			case ResultCode.CHANGEPWD_OK:
				String result = msg.getData().getString("result");

				try {
					String errorCode = JsonDealTool
							.getOnedata(result, "errorCode");
					if (errorCode.equals("0")) {

						Toast.makeText(getApplicationContext(), "重置密码成功",
								Toast.LENGTH_SHORT).show();
						// Removes the stored checked, tel and pwd entries before opening
						// LoginActivity. This page is not finished, so it stays on the back stack.
						Preference.RemovePreference(getApplicationContext(),
								"checked");
						Preference.RemovePreference(getApplicationContext(),
								"tel");
						Preference.RemovePreference(getApplicationContext(),
								"pwd");
						// 打开登录页面
						Intent in = new Intent();
						in.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(in);

					} else {
						String eMsg = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), eMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// 重置密码失败的情况
			case ResultCode.CHANGEPWD_FAIL:
				Toast.makeText(getApplicationContext(), "重置密码失败",
						Toast.LENGTH_SHORT).show();
				break;

			}

		};
	};

	/**
	 * Counts down from the total given in init in one-second steps, driving the code button's
	 * text, colour and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_code6.setText("重新验证");
			bt_code6.setBackgroundColor(Color.parseColor("#FC8E24"));
			bt_code6.setClickable(true);
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled on each tick so repeated taps cannot send more code requests while the
			// countdown runs; onFinish enables it again.
			bt_code6.setClickable(false);// 防止重复点击
			bt_code6.setBackgroundColor(Color.parseColor("#666666"));

			// Integer division truncates, so 45999 ms remaining shows as 45 seconds.
			bt_code6.setText("请等待" + millisUntilFinished / 1000 + "秒");
		}

	}

}
