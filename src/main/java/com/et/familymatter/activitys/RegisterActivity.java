/*
 * Registration screen where the user enters a phone number, an SMS code and a password, and must
 * tick the service agreement. The code button starts a 60-second countdown and posts the number to
 * the code endpoint. The register button validates the input locally, then posts it to the
 * register endpoint while a loading dialog shows. Both requests report back to the one handler,
 * told apart by their ResultCode values. A successful registration stores the user's id, mobile
 * and name in preferences, opens InformationActivity and closes this screen.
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
import android.widget.TextView;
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

/*
 * 注册页
 */
public class RegisterActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	EditText et_code,et_tel, et_pwdd;
	Button bt_code,bt_reg;
	TextView tv_agreement;
	CheckBox rdbtn_em_accept;
	
	/**
	 * Mirrors the agreement checkbox; it starts false, so registration is refused until the box is
	 * ticked.
	 */
	Boolean check=false;
	/**
	 * Built in init as a 60000 ms countdown ticking every 1000 ms; it drives the code button's
	 * text, colour and clickability.
	 */
	private TimeCount time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		init();
		
	}
	public void init(){
		time = new TimeCount(60000, 1000);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_pwdd = (EditText) findViewById(R.id.et_pwdd);
		et_code = (EditText) findViewById(R.id.et_code);
		bt_reg = (Button) findViewById(R.id.bt_reg);
		bt_code = (Button) findViewById(R.id.bt_code);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		bt_reg.setOnClickListener(this);
		bt_code.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		//条款
		rdbtn_em_accept=(CheckBox)findViewById(R.id.rdbtn_em_accept);
		rdbtn_em_accept.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_code:
			// The countdown starts before the request is sent, and no phone-format check is
			// applied on this path.
			time.start();//一计时
			String smsMobile=et_tel.getText().toString().trim();
			AjaxParams smsParams=new AjaxParams();
			smsParams.put("mobile", smsMobile);
			String smsPath=UrlConstants.IP+UrlConstants.code;
			// The handler below handles the CODE_OK and CODE_FAIL replies for this request.
			getDateThreadNodialog smsThread=new getDateThreadNodialog(RegisterActivity.this,handler,ResultCode.CODE_OK,ResultCode.CODE_FAIL);
			smsThread.thread(smsPath, smsParams);
			break;
			//二发送注册信息
		case R.id.bt_reg:
			String mobile=et_tel.getText().toString().trim();
			String code=et_code.getText().toString().trim();
			String pwd=et_pwdd.getText().toString().trim();
			// Eleven digits: a 1, then 3, 5 or 8, then nine more digits. matches() needs the whole
			// string to fit, so "13812345678" passes and "17012345678" fails on its second digit.
			String telRege = "[1][358]\\d{9}";
			// Checks run in this order: agreement, phone format, empty code or password. The first
			// one that fails shows its toast, and break skips the request.
			if(!check){
				Toast.makeText(getApplicationContext(), "请遵守服务协议", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!mobile.matches(telRege)){
				Toast.makeText(getApplicationContext(), "请正确填写电话", Toast.LENGTH_SHORT).show();
				break;
			}
			// The values were trimmed, so a field holding only spaces counts as empty.
			if(code.equals("") || pwd.equals("")){
				Toast.makeText(getApplicationContext(), "请将内容填写完整", Toast.LENGTH_SHORT).show();
				break;
			}

			AjaxParams pa=new AjaxParams();
			pa.put("usermobi", mobile);
			pa.put("mcode", code);
			pa.put("pwd", pwd);
			String ph=UrlConstants.IP+UrlConstants.regist;
			// The dialog is passed to the request thread, unlike the code request, which uses the
			// no-dialog thread.
			LoadDialogDao dialg=new LoadDialogDao(RegisterActivity.this,"加载中...");
			getDateThread base=new getDateThread(RegisterActivity.this,handler,dialg,ResultCode.REGIST_OK,ResultCode.REGIST_FAIL);
			base.thread(ph, pa);
			
		break;
		case R.id.tv_agreement:
			Intent in=new Intent();
			in.setClass(getApplicationContext(),AgreementActivity.class);
			startActivity(in);
			break;
		}
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps check equal to the box state on every change.
		if (isChecked) {
			check=true;
		} else {
			check=false;
		}
	}
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.CODE_OK://验证码发送返回
				String smsResult=msg.getData().getString("result");
				try {
					// An errorCode of "0" means the code was sent; any other value shows the
					// server's eMsg text. A JSONException is only printed, so the user sees no
					// message.
					if (JsonDealTool.getOnedata(smsResult, "errorCode").equals("0")) {
						Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
					}else{
						String emessage = JsonDealTool.getOnedata(smsResult, "eMsg");
						Toast.makeText(getApplicationContext(), emessage, Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			// The countdown started on the click keeps running, so the user still waits before
			// retrying.
			case ResultCode.CODE_FAIL:
				Toast.makeText(getApplicationContext(), "获取短信！！！", Toast.LENGTH_SHORT).show();
			break;
			case ResultCode.REGIST_OK://注册信息返回
				String result=msg.getData().getString("result");
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						// 新用户填写个人信息
						String info = JsonDealTool.getOnedata(result, "info");
						Preference.SetPreference(getApplicationContext(), "userid", JsonDealTool.getOnedata(info, "userid"));
						Preference.SetPreference(getApplicationContext(), "usermobi", JsonDealTool.getOnedata(info, "usermobi"));
						Preference.SetPreference(getApplicationContext(), "username", JsonDealTool.getOnedata(info, "username"));
						Intent intent=new Intent();
						// The "1" flag tells InformationActivity that it was opened after
						// registration.
						intent.putExtra("flag","1");
						intent.setClass(getApplicationContext(), InformationActivity.class);
						startActivity(intent);
						// Finishing here keeps Back from returning to the registration form.
						RegisterActivity.this.finish();
						Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
					}else {
						
						String message = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
	
			}
		}
	};
	/**
	 * Each tick disables the button, turns it grey and shows the whole seconds left. For example,
	 * 59400 ms left becomes 59400 / 1000 = 59 under integer division. onFinish turns it orange
	 * again and makes it clickable.
	 */
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {//计时完毕时触发
			bt_code.setText("重新验证");
			bt_code.setBackgroundColor(Color.parseColor("#FC8E24"));
			bt_code.setClickable(true);
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			bt_code.setClickable(false);
			bt_code.setBackgroundColor(Color.parseColor("#666666"));
			bt_code.setText("请等待"+millisUntilFinished /1000 +"秒");
		}
	}

}
