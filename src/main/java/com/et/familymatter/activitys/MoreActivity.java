/*
 * Lists service categories as tappable rows. Each tap stores a string service code under the
 * preference key servicetype, then opens JishiActivity with a title and the same code as extras.
 * The back button closes the page. All rows share this activity as their click listener, and
 * onClick tells them apart by view id.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

public class MoreActivity extends Activity implements View.OnClickListener {
	/**
	 * One row per service. init binds each row and registers this activity as its click listener.
	 */
	RelativeLayout rel_xyyj, rel_djwx, rel_gdst, rel_zzx, rel_bjj, rel_fjhs,
			rel_flyz, rel_xlzx, rel_ylfw, rel_ssfw, rel_kdfw, rel_zcfw,
			rel_cwdg, rel_flfw, rel_jypx;
	Button ib_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		init();
	}

	/**
	 * Must run after setContentView so that every findViewById here finds its view.
	 */
	public void init() {

		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

		rel_xyyj = (RelativeLayout) findViewById(R.id.rel_xyyj);
		rel_djwx = (RelativeLayout) findViewById(R.id.rel_djwx);
		rel_gdst = (RelativeLayout) findViewById(R.id.rel_gdst);
		rel_zzx = (RelativeLayout) findViewById(R.id.rel_zzx);
		rel_bjj = (RelativeLayout) findViewById(R.id.rel_bjj);
		rel_fjhs = (RelativeLayout) findViewById(R.id.rel_fjhs);
		rel_flyz = (RelativeLayout) findViewById(R.id.rel_flyz);
		rel_xlzx = (RelativeLayout) findViewById(R.id.rel_xlzx);
		rel_ylfw = (RelativeLayout) findViewById(R.id.rel_ylfw);
		rel_ssfw = (RelativeLayout) findViewById(R.id.rel_ssfw);
		rel_kdfw = (RelativeLayout) findViewById(R.id.rel_kdfw);
		rel_zcfw = (RelativeLayout) findViewById(R.id.rel_zcfw);
		rel_cwdg = (RelativeLayout) findViewById(R.id.rel_cwdg);
		rel_flfw = (RelativeLayout) findViewById(R.id.rel_flfw);
		rel_jypx = (RelativeLayout) findViewById(R.id.rel_jypx);

		rel_xyyj.setOnClickListener(this);
		rel_djwx.setOnClickListener(this);
		rel_gdst.setOnClickListener(this);
		rel_zzx.setOnClickListener(this);
		rel_bjj.setOnClickListener(this);
		rel_fjhs.setOnClickListener(this);
		rel_flyz.setOnClickListener(this);
		rel_xlzx.setOnClickListener(this);
		rel_ylfw.setOnClickListener(this);
		rel_ssfw.setOnClickListener(this);
		rel_kdfw.setOnClickListener(this);
		rel_zcfw.setOnClickListener(this);
		rel_cwdg.setOnClickListener(this);
		rel_flfw.setOnClickListener(this);
		rel_jypx.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// Row ids and codes are paired only by these cases, not by layout order or any sequence;
		// for example, rel_xyyj sends "2" and rel_fjhs sends "15". Adding a row therefore needs
		// its own case.
		switch (v.getId()) {

		case R.id.ib_back:
			finish();
			break;
		case R.id.rel_xyyj:
			// The code goes both to preferences and into the Intent. Each case passes the same
			// string to both, and any edit must keep the two equal.
			Preference.SetPreference(getApplicationContext(), "servicetype", "2");
			Intent j = new Intent();
			j.putExtra("title", "修家电");
			j.putExtra("servicetype", "2");
			j.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j);

			break;

		// Like every other row, this repeats the same four steps and changes only the title and
		// the code.
		case R.id.rel_djwx:
			Preference.SetPreference(getApplicationContext(), "servicetype", "4");
			Intent j1 = new Intent();
			j1.putExtra("title", "修电脑");
			j1.putExtra("servicetype", "4");
			j1.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j1);

			break;

		case R.id.rel_gdst:
			Preference.SetPreference(getApplicationContext(), "servicetype", "1");
			Intent j2 = new Intent();
			j2.putExtra("title", "修灯具");
			j2.putExtra("servicetype", "1");
			j2.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j2);

			break;

		case R.id.rel_zzx:
			Preference.SetPreference(getApplicationContext(), "servicetype", "6");
			Intent j3 = new Intent();
			j3.putExtra("title", "开换锁");
			j3.putExtra("servicetype", "6");
			j3.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j3);

			break;

		case R.id.rel_bjj:
			Preference.SetPreference(getApplicationContext(), "servicetype", "5");
			Intent j4 = new Intent();
			j4.putExtra("title", "管道疏通");
			j4.putExtra("servicetype", "5");
			j4.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j4);

			break;

		case R.id.rel_fjhs:
			// Codes are strings, so "15" is stored and sent as text, not as a number.
			Preference.SetPreference(getApplicationContext(), "servicetype", "15");
			Intent j5 = new Intent();
			j5.putExtra("title", "搬家");
			j5.putExtra("servicetype", "15");
			j5.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j5);

			break;

		case R.id.rel_flyz:
			Preference.SetPreference(getApplicationContext(), "servicetype", "13");
			Intent j6 = new Intent();
			j6.putExtra("title", "家装维护");
			j6.putExtra("servicetype", "13");
			j6.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j6);

			break;

		case R.id.rel_xlzx:
			Preference.SetPreference(getApplicationContext(), "servicetype", "19");
			Intent j7 = new Intent();
			j7.putExtra("title", "学车陪练");
			j7.putExtra("servicetype", "19");
			j7.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j7);

			break;

		case R.id.rel_ssfw:
			Preference.SetPreference(getApplicationContext(), "servicetype", "20");
			Intent j8 = new Intent();
			j8.putExtra("title", "送水");
			j8.putExtra("servicetype", "20");
			j8.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j8);

			break;

		case R.id.rel_kdfw:
			Preference.SetPreference(getApplicationContext(), "servicetype", "21");
			Intent j9 = new Intent();
			j9.putExtra("title", "快递");
			j9.putExtra("servicetype", "21");
			j9.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j9);

			break;

		case R.id.rel_zcfw:
			Preference.SetPreference(getApplicationContext(), "servicetype", "22");
			Intent j10 = new Intent();
			j10.putExtra("title", "租车");
			j10.putExtra("servicetype", "22");
			j10.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j10);

			break;

		case R.id.rel_cwdg:
			Preference.SetPreference(getApplicationContext(), "servicetype", "23");
			Intent j11 = new Intent();
			j11.putExtra("title", "宠物代管");
			j11.putExtra("servicetype", "23");
			j11.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j11);

			break;

		case R.id.rel_flfw:
			Preference.SetPreference(getApplicationContext(), "servicetype", "17");
			Intent j12 = new Intent();
			j12.putExtra("title", "法律援助");
			j12.putExtra("servicetype", "17");
			j12.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j12);

			break;

		case R.id.rel_jypx:
			Preference.SetPreference(getApplicationContext(), "servicetype", "24");
			Intent j13 = new Intent();
			j13.putExtra("title", "教育培训");
			j13.putExtra("servicetype", "24");
			j13.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j13);

			break;

		// Handled last even though it is registered ninth. Case order has no effect because each
		// view id is distinct.
		case R.id.rel_ylfw:
			Preference.SetPreference(getApplicationContext(), "servicetype", "16");
			Intent j14 = new Intent();
			j14.putExtra("title", "养老服务");
			j14.putExtra("servicetype", "16");
			j14.setClass(MoreActivity.this, JishiActivity.class);
			startActivity(j14);

			break;

		}

	}
}
