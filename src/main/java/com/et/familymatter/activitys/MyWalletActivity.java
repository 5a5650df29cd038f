/*
 * Shows the wallet menu, where each row opens one screen: recharge, withdrawal, their records, the
 * accelerator-coin records and application, or shop coupons, while the back button closes this
 * screen. onCreate inflates the layout and init looks up every row and registers this activity as
 * its click listener, so all taps arrive in onClick, which dispatches on the view id.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenlania.shouye.R;

/**
 * 我的钱包
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {
	Button ib_back;
	RelativeLayout rel_qbcz;
	RelativeLayout rel_sqtx;
	RelativeLayout rel_czjl;
	RelativeLayout rel_txjl;
	RelativeLayout rel_sq;// 商圈加速币
	RelativeLayout rel_sljsb;// 申领加速币
	RelativeLayout rel_dpyhq;// 店铺优惠券

	private LinearLayout mLayout;
	private ScrollView sView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		init();
	}

	/**
	 * The ids looked up here must match the cases in onClick, since every row shares this one
	 * listener.
	 */
	public void init() {
		mLayout = (LinearLayout) findViewById(R.id.LinearLayout3);
		rel_qbcz = (RelativeLayout) findViewById(R.id.rel_qbcz);
		rel_sqtx = (RelativeLayout) findViewById(R.id.rel_sqtx);
		rel_czjl = (RelativeLayout) findViewById(R.id.rel_czjl);
		rel_txjl = (RelativeLayout) findViewById(R.id.rel_txjl);
		rel_sq = (RelativeLayout) findViewById(R.id.rel_sq);
		rel_sljsb = (RelativeLayout) findViewById(R.id.rel_sljsb);
		rel_dpyhq = (RelativeLayout) findViewById(R.id.rel_dpyhq);
		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		rel_qbcz.setOnClickListener(this);
		rel_sqtx.setOnClickListener(this);
		rel_czjl.setOnClickListener(this);
		rel_txjl.setOnClickListener(this);
		rel_sq.setOnClickListener(this);
		rel_sljsb.setOnClickListener(this);
		rel_dpyhq.setOnClickListener(this);
	}

	@SuppressWarnings("unused")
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
		// Each case starts its target activity with an explicit Intent that carries no extras.
		// This screen stays underneath, so leaving the target returns here; only the back button
		// calls finish.
		switch (v.getId()) {
		// 返回按钮
		case R.id.ib_back:
			this.finish();
			break;
		// 钱包充值
		case R.id.rel_qbcz:
			Intent intent = new Intent();
			intent.setClass(this, ChongzhiActivity.class);
			startActivity(intent);
			break;
		// 申请提现
		case R.id.rel_sqtx:
			Intent intent2 = new Intent();
			intent2.setClass(this, TixianActivity.class);
			startActivity(intent2);
			break;
		// 充值记录
		case R.id.rel_czjl:
			Intent intent3 = new Intent();
			intent3.setClass(this, ChongzhiRecordActivity.class);
			startActivity(intent3);
			break;
		// 提现记录
		case R.id.rel_txjl:
			Intent intent4 = new Intent();
			intent4.setClass(this, TixianRecordActivity.class);
			startActivity(intent4);
			break;
		// 积分
		case R.id.rel_sq:
			Intent intent5 = new Intent();
			intent5.setClass(this, JiashibiRecordActivity.class);
			startActivity(intent5);
			break;
		// 申请加速币
		case R.id.rel_sljsb:
			Intent intent6 = new Intent();
			intent6.setClass(this, ApplyActivity.class);
			startActivity(intent6);
			break;
		// 店铺优惠券
		case R.id.rel_dpyhq:
			Intent intent7 = new Intent();
			intent7.setClass(this, TicketActivity.class);
			startActivity(intent7);
			break;
		}
	}
}
