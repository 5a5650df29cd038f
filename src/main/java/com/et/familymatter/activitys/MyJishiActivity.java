/*
 * Shows a list fetched from the colleclist endpoint in a pull-to-refresh list and opens
 * JishiInfoActivity for a tapped row. The three request methods send the stored userid to the same
 * URL (the bottom one appends a page number) but tag replies with distinct result codes. The
 * shared handler uses those codes to build a first adapter, clear and rebuild, or append. setDate
 * is the single parser; it adds rows to the shared list and shows or hides the footer. PointState
 * holds back further page requests until the pending bottom reply or failure arrives.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.et.familymatter.adapter.MyJishiAdapter;
import com.et.familymatter.beans.MyjishiInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJishiActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Shared by all three request paths; only a refresh reply clears it, so first-load and page
	 * replies accumulate here.
	 */
	private List<MyjishiInfo> list = new ArrayList<MyjishiInfo>();// 集合存放数据
	/**
	 * Null until the first COLLECTLIST_OK reply, which the bottom-scroll check relies on.
	 */
	MyJishiAdapter adapter;
	Button ib_back, backbut;
	/**
	 * True while no page request is pending; set false once a bottom scroll is handled, and set
	 * back to true by either bottom reply.
	 */
	boolean PointState = true;
	private int lastVisibleIndex;// 最后一个索引
	/** 底部加载控件 */
	private View moreView;// 底部控件
	private MyTopListView lv;// 列表控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myjishi);
		init();
		initRequest();
	}

	/* 加载界面初始化数据 */
	public void init() {
		lv = (MyTopListView) findViewById(R.id.list_myjishi);
		lv.setOnItemClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		moreView = View.inflate(this.getApplicationContext(),
				R.layout.moredata, null);
		lv.addFooterView(moreView);
		moreView.setVisibility(View.GONE);
		/** 另一个小圈； */
		moreView = View.inflate(this.getApplicationContext(),
				R.layout.moredata, null);
		lv.addFooterView(moreView);
		moreView.setVisibility(View.GONE);
		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
	}

	/* 第一次请求调用 */
	public void initRequest() {
		String userid = Preference.GetPreference(
				this.getApplicationContext(), "userid");
		String url = UrlConstants.IP + UrlConstants.colleclist;
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		// The result codes passed here route the reply to the matching handler case.
		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.COLLECTLIST_OK, ResultCode.COLLECTLIST_FAIL);
		baseThread.thread(url, params);
	}

	/* 刷新请求 */
	public void initRequestFreah() {
		String userid = Preference.GetPreference(
				this.getApplicationContext(), "userid");
		String url = UrlConstants.IP + UrlConstants.colleclist;
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.COLLECTLISTFRESH_OK, ResultCode.COLLECTLISTFRESH_FAIL);
		baseThread.thread(url, params);
	}

	/* 加载请求 */
	public void initRequestBottom(String page) {
		String userid = Preference.GetPreference(
				this.getApplicationContext(), "userid");
		// Page numbers come from OnBottomDateListener, e.g. "3" after 20 rows.
		String url = UrlConstants.IP + UrlConstants.colleclist + "/"
				+ page;
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, ResultCode.COLLECTLISTBOTTOM_OK, ResultCode.COLLECTLISTBOTTOM_FAIL);
		baseThread.thread(url, params);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

	/* 设置数据 */
	public void setDate(String result) throws JSONException {
		// Each element of info.data becomes one row appended to list; nothing already in list is
		// removed here.
		MyjishiInfo ItemInfo = null;
		String info = JsonDealTool.getOnedata(result, "info");
		String data = JsonDealTool.getOnedata(info, "data");
		String[] jsonArray = JsonDealTool.getArray(data);
		for (int i = 0; i < jsonArray.length; i++) {
			String ItemData = jsonArray[i];
			ItemInfo = JsonDealTool.json2Bean(ItemData, MyjishiInfo.class);
			list.add(ItemInfo);
		}

		// 分页信息
		JSONObject jsonObject = new JSONObject(result.toString());
		org.json.JSONObject OBJinfoData = jsonObject.getJSONObject("info");
		org.json.JSONObject OJBfpage = OBJinfoData.getJSONObject("fpage");

		String toatal = OJBfpage.getString("total");
		String listrows = OJBfpage.getString("listrows");
		String page = OJBfpage.getString("page");

		// A short page means no more data. For example, with listrows "10" and 7 items the footer
		// hides; with exactly 10 it shows.
		if (jsonArray.length < Integer.parseInt(listrows)) {
			moreView.setVisibility(View.GONE);
		} else {
			moreView.setVisibility(View.VISIBLE);
		}
	}

	/* 点击每一个item事件调用 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		MyjishiInfo mytask = (MyjishiInfo) arg0.getItemAtPosition(arg2);
		// The footer row yields no item, so taps on it are ignored.
		if (mytask == null) {// 底部加载更多
			return;
		}
		String id = mytask.getPuserid();
		String servicetype = mytask.getServicetype();
		String juserid = mytask.getJuserid();
		Intent intent = new Intent();
		// The puserid value travels under the key "serviceuserid".
		intent.putExtra("serviceuserid", id);
		intent.putExtra("juserid", juserid);
		intent.putExtra("servicetype", servicetype);
		intent.setClass(this, JishiInfoActivity.class);
		startActivity(intent);
	}

	/** 滑动到底部刷新数据的listener */
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
		@Override
		public void onaBottomRefresh(int firstVisibleItem,
				int scrollState, int visibleItemCount) {
			// Example: firstVisibleItem 0 and visibleItemCount 12 give 10, which matches an
			// adapter holding 10 rows.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
			// 停止滑动且已显示到最后一条时加载下一页
			if (scrollState == 0
					&& lastVisibleIndex == adapter.getCount()) {
				if (PointState) {
					// A row count that is not a multiple of 10 (e.g. 17) means the last page was
					// partial. PointState stays true on this early return.
					if (lastVisibleIndex % 10 != 0) {
						Toast.makeText(getApplicationContext(),
								"无新数据", Toast.LENGTH_SHORT).show();
						moreView.setVisibility(View.GONE);
						return;
					} else {
						moreView.setVisibility(View.VISIBLE);
						// Example: 20 rows give pagenum 2, so page "3" is requested.
						int pagenum = list.size() / 10;
						String page = String.valueOf(pagenum + 1);
						initRequestBottom(page);
					}
				}
				// Blocks repeat requests while this page is in flight.
				PointState = false;
			}
		}
	}

	/** 下拉刷新数据 */
	public class ReFishTop implements MyTopListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			initRequestFreah();
		}
	}

	// -------------------handler编写处------------------------

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = null;
			switch (msg.what) {
			case ResultCode.COLLECTLIST_OK:// 第一次请求
				result = msg.getData().getString("result").toString();
				Log.i("123", "----" + result.toString());
				try {
					String ecode = JsonDealTool.getOnedata(result, "errorCode");
					// An errorCode of "0" means success; otherwise the server's eMsg is shown.
					if (ecode.equals("0")) {
						setDate(result);
					} else {
						String msgString = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(getApplicationContext(), msgString,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// The adapter is set even on an error reply or a parse failure, so the list shows
				// whatever list already holds.
				adapter = new MyJishiAdapter(list, getApplicationContext());
				lv.setAdapter(adapter);
				break;

			case ResultCode.COLLECTLIST_FAIL:

				break;

			case ResultCode.COLLECTLISTFRESH_OK:// 无dialog
				// Cleared first so a refresh replaces the rows instead of appending to them.
				list.clear();
				result = msg.getData().getString("result").toString();
				try {
					String ecode = JsonDealTool.getOnedata(result, "errorCode");
					if (ecode.equals("0")) {
						setDate(result);
					} else {
						String msgString = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(getApplicationContext(), msgString,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter = new MyJishiAdapter(list, getApplicationContext());
				lv.setAdapter(adapter);
				lv.setAdapter(adapter);
				// Ends the pull-down state; the fail case below does the same so the header does
				// not stay stuck.
				lv.onRefreshComplete();
				break;

			case ResultCode.COLLECTLISTFRESH_FAIL:// 无dialog
				lv.onRefreshComplete();
				break;

			case ResultCode.COLLECTLISTBOTTOM_OK:// 加载的时候更新数据
				result = msg.getData().getString("result").toString();
				try {
					String ecode = JsonDealTool.getOnedata(result, "errorCode");
					if (ecode.equals("0")) {
						setDate(result);
					} else {
						String msgString = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(getApplicationContext(), msgString,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The existing adapter already wraps list, so notifying it is enough to show the
				// appended rows.
				adapter.notifyDataSetChanged();
				// The footer is hidden here whatever setDate decided for it.
				if (null != moreView && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}
				// Re-arms bottom loading after a page reply.
				PointState = true;
				break;

			case ResultCode.COLLECTLISTBOTTOM_FAIL:
				if (null != moreView && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}
				// A failed page still re-arms loading so the user can scroll again to retry.
				PointState = true;
				break;
			default:
				break;
			}
		};
	};
}
