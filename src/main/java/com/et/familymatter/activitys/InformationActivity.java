/*
 * Lets the logged-in user edit name, phone and address and submit them to the information endpoint
 * behind a loading dialog. The form starts with the username and usermobi saved in preferences. On
 * a "0" errorCode, the reply's info values overwrite those preferences, a toast confirms and the
 * screen closes. Other replies show the server's eMsg, and INFORMATION_FAIL shows a fixed failure
 * toast.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * 个人信息
 */
public class InformationActivity extends Activity implements View.OnClickListener {
	EditText et_name1, et_tel1, et_add;
	Button ib_back, bt_tijiao1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		init();
	}

	public void init() {
		et_name1 = (EditText) findViewById(R.id.et_name1);
		et_tel1 = (EditText) findViewById(R.id.et_tel1);
		et_add = (EditText) findViewById(R.id.et_add);
		ib_back = (Button) findViewById(R.id.ib_back);
		bt_tijiao1 = (Button) findViewById(R.id.bt_tijiao1);
		ib_back.setOnClickListener(this);
		bt_tijiao1.setOnClickListener(this);
		et_name1.setText(Preference.GetPreference(getApplicationContext(), "username"));
		// The address field is not prefilled, so it starts with whatever the layout gives it.
		et_tel1.setText(Preference.GetPreference(getApplicationContext(), "usermobi"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.bt_tijiao1:
			AjaxParams params = new AjaxParams();
			// userid comes from preferences, so this request depends on an earlier login having
			// stored it; all fields are sent trimmed, and empty fields go out as empty strings.
			params.put("userid", Preference.GetPreference(getApplicationContext(), "userid"));
			params.put("username", et_name1.getText().toString().trim());
			params.put("usermobi", et_tel1.getText().toString().trim());
			params.put("useraddr", et_add.getText().toString().trim());
			LoadDialogDao dialg = new LoadDialogDao(this, "加载中...");
			getDateThread baseThread = new getDateThread(this, handler, dialg, ResultCode.INFORMATION_OK, ResultCode.INFORMATION_FAIL);
			baseThread.thread(UrlConstants.IP + UrlConstants.information, params);
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.INFORMATION_OK:
				String result = msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						String info = JsonDealTool.getOnedata(result, "info");
						// The preferences take the values the server returned, not the typed text,
						// so other screens later read what the server sent back.
						Preference.SetPreference(getApplicationContext(), "username", JsonDealTool.getOnedata(info, "username"));
						Preference.SetPreference(getApplicationContext(), "usermobi", JsonDealTool.getOnedata(info, "usermobi"));
						Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
						// Closing only on success keeps the form open for correction after an eMsg
						// error.
						finish();
					} else {
						String message = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.INFORMATION_FAIL:
				Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
