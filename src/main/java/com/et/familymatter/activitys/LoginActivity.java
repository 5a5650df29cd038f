/*
 * Signs the user in with phone and password, can remember both, and moves to HomePageActivity on
 * success. init prefills the fields when the saved "checked" preference is "true", and the login
 * button posts the trimmed inputs behind a loading dialog. A "0" errorCode stores the returned
 * userid, usermobi and username, which other screens read. It then saves or clears the remembered
 * credentials to match the checkbox, opens the home page and finishes, so back does not return
 * here.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 登录页
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	EditText et_tell, et_pwd;
	CheckBox rdbtn_em_accept;
	Button bt_login;
	TextView tv_reg, tv_forgetpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	public void init() {
		et_tell = (EditText) findViewById(R.id.et_tell);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		rdbtn_em_accept = (CheckBox) findViewById(R.id.rdbtn_em_accept);
		bt_login = (Button) findViewById(R.id.bt_login);
		tv_reg = (TextView) findViewById(R.id.tv_reg);
		tv_forgetpwd = (TextView) findViewById(R.id.tv_forgetpwd);
		bt_login.setOnClickListener(this);
		tv_reg.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		// 记住的账号密码
		if (Preference.GetPreference(getApplicationContext(), "checked").equals("true")) {
			rdbtn_em_accept.setChecked(true);
			et_tell.setText(Preference.GetPreference(getApplicationContext(), "tel"));
			et_pwd.setText(Preference.GetPreference(getApplicationContext(), "pwd"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reg:
			Intent in = new Intent();
			// The register and forgot-password screens open on top, so this screen stays
			// underneath and back returns to it.
			in.setClass(getApplicationContext(), RegisterActivity.class);
			startActivity(in);
			break;
		case R.id.tv_forgetpwd:
			Intent in2 = new Intent();
			in2.setClass(getApplicationContext(), ForgetPwdActivity.class);
			startActivity(in2);
			break;
		case R.id.bt_login:
			AjaxParams params = new AjaxParams();
			// Inputs are trimmed and sent as typed; empty fields are not checked here and reach
			// the server as empty strings.
			params.put("usermobi", et_tell.getText().toString().trim());
			params.put("pwd", et_pwd.getText().toString().trim());
			LoadDialogDao dialg = new LoadDialogDao(this, "登录中...");
			getDateThread baseThread = new getDateThread(this, handler, dialg, ResultCode.LOGIN_OK, ResultCode.LOGIN_FAIL);
			baseThread.thread(UrlConstants.IP + UrlConstants.login, params);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.LOGIN_OK:
				String result = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						String info = JsonDealTool.getOnedata(result, "info");
						Preference.SetPreference(getApplicationContext(), "userid", JsonDealTool.getOnedata(info, "userid"));
						Preference.SetPreference(getApplicationContext(), "usermobi", JsonDealTool.getOnedata(info, "usermobi"));
						Preference.SetPreference(getApplicationContext(), "username", JsonDealTool.getOnedata(info, "username"));
						// The checkbox and fields are read when the reply arrives, not when the
						// button was pressed, so any edits made while waiting are what get
						// remembered.
						if (rdbtn_em_accept.isChecked()) {
							Preference.SetPreference(getApplicationContext(), "checked", "true");
							Preference.SetPreference(getApplicationContext(), "tel", et_tell.getText().toString().trim());
							Preference.SetPreference(getApplicationContext(), "pwd", et_pwd.getText().toString().trim());
						} else {
							Preference.RemovePreference(getApplicationContext(), "checked");
							Preference.RemovePreference(getApplicationContext(), "tel");
							Preference.RemovePreference(getApplicationContext(), "pwd");
						}
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), HomePageActivity.class);
						startActivity(intent);
						finish();
					} else {
						String message = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// LOGIN_FAIL shows a fixed toast; a server-side rejection arrives instead as LOGIN_OK
			// with a non-"0" errorCode and shows eMsg.
			case ResultCode.LOGIN_FAIL:
				Toast.makeText(getApplicationContext(), "登录失败！！！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
