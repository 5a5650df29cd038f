/*
 * Shows a scrollable list of service items fetched from the server, filtered by the stored
 * latitude and longitude and a service type taken from the launching intent. onCreate binds the
 * views, reads the extras, then sends the first request. Each request hands its reply to the
 * handler under its own message code. setDate parses that reply into the shared list and decides
 * whether the load-more footer shows. Pull-down refresh clears and reloads the list. Reaching the
 * bottom requests the next page, and PointState blocks further page requests until that reply
 * arrives. Clicks open the map, order or detail screens, each carrying servicetype.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.JishiAdapter;
import com.et.familymatter.beans.JishiItem;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JishiActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private MyTopListView lv;
	/**
	 * Set by the bottom listener to firstVisibleItem + visibleItemCount - 2 and compared with the
	 * adapter's count to detect the end of the list.
	 */
	private int lastVisibleIndex;
	/**
	 * Load-more footer; after init it refers to the last footer inflated, and setDate and the
	 * handler toggle only that one.
	 */
	private View moreView;
	/**
	 * Shared by every handler case: the first load and load-more append to it, and refresh clears
	 * it first.
	 */
	private List<JishiItem> list = new ArrayList<JishiItem>();
	JishiAdapter jishiAdapter;
	/**
	 * True while a new page request may start; the bottom listener sets it false, and both bottom
	 * reply codes set it back to true.
	 */
	boolean PointState = true;
	RelativeLayout rel_map, rel_kefu, rel_xiadan;
	TextView tv_title;
	/**
	 * Starts as the intent extra, is replaced by the server's where.servicetype on each parsed
	 * reply, and is sent with every request and forwarded to every screen this one opens.
	 */
	String servicetype;
	ImageButton ib_dt;
	Button backbut, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jishi);
		// The order matters: getData writes into tv_title, which init looks up, and initRequest
		// sends the servicetype that getData reads.
		init();
		getData();
		initRequest();
	}

	/**
	 * 组件初始化
	 */
	public void init() {
		lv = (MyTopListView) findViewById(R.id.list_jishi);
		lv.setOnItemClickListener(this);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(new ReFishTop());// 刷新数据
		lv.setonaBottomListener(new OnBottomDateListener());// 加载更多
		moreView = View.inflate(getApplicationContext(), R.layout.moredata,
				null);
		lv.addFooterView(moreView);
		// Stays hidden until setDate sees a full page.
		moreView.setVisibility(View.GONE);
		moreView = View.inflate(getApplicationContext(), R.layout.moredata,
				null);
		lv.addFooterView(moreView);
		moreView.setVisibility(View.GONE);
		ib_dt = (ImageButton) findViewById(R.id.ib_dt);
		ib_dt.setOnClickListener(this);
		back = (Button) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
		
		rel_map = (RelativeLayout) findViewById(R.id.rel_map);
		rel_map.setOnClickListener(this);
		rel_kefu = (RelativeLayout) findViewById(R.id.rel_kefu);
		rel_kefu.setOnClickListener(this);
		rel_xiadan = (RelativeLayout) findViewById(R.id.rel_xiadan);
		rel_xiadan.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);

	}

	/***
	 * 获取传递过来的数据
	 */
	public void getData() {
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		servicetype = intent.getStringExtra("servicetype");

		tv_title.setText(title);
	}

	/***
	 * 网络请求
	 */
	public void initRequest() {
		// The location comes from preferences and is sent as "alt" and "lng"; the two other
		// request methods build the same parameters.
		String latitude = Preference.GetPreference(getApplicationContext(),
				"latitude");
		String longitude = Preference.GetPreference(getApplicationContext(),
				"longitude");
		String url = UrlConstants.IP + UrlConstants.jishi;
		AjaxParams params = new AjaxParams();
		params.put("alt", latitude);
		params.put("lng", longitude);
		params.put("servicetype", servicetype);

		// Only the first load shows a blocking loading dialog; refresh and load-more use the
		// dialog-free thread.
		LoadDialogDao dialg = new LoadDialogDao(this, "加载中...");
		getDateThread baseThread = new getDateThread(JishiActivity.this,
				handler, dialg, ResultCode.JISHI_OK, ResultCode.JISHI_FAIL);
		baseThread.thread(url, params);
	}

	/***
	 * 网络请求
	 */
	public void initRequestFreah() {
		String latitude = Preference.GetPreference(getApplicationContext(),
				"latitude");
		String longitude = Preference.GetPreference(getApplicationContext(),
				"longitude");
		String url = UrlConstants.IP + UrlConstants.jishi;
		AjaxParams params = new AjaxParams();
		params.put("alt", latitude);
		params.put("lng", longitude);
		params.put("servicetype", servicetype);

		getDateThreadNodialog baseThread = new getDateThreadNodialog(
				JishiActivity.this, handler, ResultCode.JISHIFRESH_OK, ResultCode.JISHIFRESH_FAIL);
		baseThread.thread(url, params);
	}

	/***
	 * 网络请求-加载更多
	 */
	public void initRequestBottom(String page) {
		String latitude = Preference.GetPreference(getApplicationContext(),
				"latitude");
		String longitude = Preference.GetPreference(getApplicationContext(),
				"longitude");
		// The page number is a path segment, so page "3" requests IP + jishi + "/page/3".
		String url = UrlConstants.IP + UrlConstants.jishi
				+ "/page/" + page;
		AjaxParams params = new AjaxParams();
		params.put("alt", latitude);
		params.put("lng", longitude);
		params.put("servicetype", servicetype);

		getDateThreadNodialog baseThread = new getDateThreadNodialog(
				JishiActivity.this, handler, ResultCode.JISHIBOTTOM_OK, ResultCode.JISHIBOTTOM_FAIL);
		baseThread.thread(url, params);
	}

	/***
	 * 主线程中更新数据
	 */
	Handler handler = new Handler() {
		// Runs on the main thread; each OK case reads the "result" string from the message bundle
		// and treats errorCode "0" as success, otherwise toasting eMsg. JISHI_FAIL has no case and
		// falls to default.
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case ResultCode.JISHI_OK:
				result = msg.getData().getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						setDate(result);
					} else {
						String message = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(JishiActivity.this.getApplicationContext(),
								message, Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is created even when the reply reported an error, so the list is
				// still bound, possibly to an empty list.
				jishiAdapter = new JishiAdapter(list, JishiActivity.this);
				lv.setAdapter(jishiAdapter);
				break;
			case ResultCode.JISHIFRESH_OK:
				// Clearing before parsing makes a refreshed page replace the old rows instead of
				// appending to them.
				list.clear();
				result = msg.getData().getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						setDate(result);
					} else {
						String message = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(JishiActivity.this.getApplicationContext(),
								message, Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				jishiAdapter = new JishiAdapter(list,
						JishiActivity.this);
				lv.setAdapter(jishiAdapter);
				lv.setAdapter(jishiAdapter);
				// Called on both refresh success and failure so the pull header always returns to
				// its idle state.
				lv.onRefreshComplete();// 可改变头部标签状态
				break;
			case ResultCode.JISHIFRESH_FAIL:
				lv.onRefreshComplete();// 可改变头部标签状态
				break;
			case ResultCode.JISHIBOTTOM_OK:
				result = msg.getData().getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						setDate(result);
					} else {
						String message = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(JishiActivity.this.getApplicationContext(),
								message, Toast.LENGTH_SHORT).show();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Load-more appends to the list the adapter already holds, so a change
				// notification is enough; this relies on the first load having created
				// jishiAdapter.
				jishiAdapter.notifyDataSetChanged();
				if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}
				PointState = true;// 可滚动状态
				break;
			case ResultCode.JISHIBOTTOM_FAIL:
				if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}
				PointState = true;// 可滚动状态
				break;

			default:
				break;
			}

		};
	};

	/***
	 * 解析数据
	 */
	public void setDate(String result) throws JSONException {
		// Appends one JishiItem per element of info.data, then reads info.fpage. Of fpage, only
		// listrows is used: with listrows "20", a 12-item page hides the footer and a 20-item page
		// shows it.
		JishiItem ItemInfo;

		String data = JsonDealTool.getOnedata(result, "info");
		String listsdata = JsonDealTool.getOnedata(data, "data");

		String[] infoArray = JsonDealTool.getArray(listsdata);
		for (int j = 0; j < infoArray.length; j++) {
			String infoStr = infoArray[j];
			ItemInfo = JsonDealTool.json2Bean(infoStr, JishiItem.class);
			list.add(ItemInfo);
		}
		JSONObject jsonObject = new JSONObject(result.toString())
				.getJSONObject("info");
		JSONObject jsonpage = jsonObject.getJSONObject("fpage");
		String total = jsonpage.getString("total");
		String listrows = jsonpage.getString("listrows");
		String page = jsonpage.getString("page");

		JSONObject servicejjs = jsonObject.getJSONObject("where");
		// Keeps the service type in line with what the server actually filtered by.
		servicetype = servicejjs.getString("servicetype");

		// 没有更多数据
		if (infoArray.length < Integer.parseInt(listrows)) {
			moreView.setVisibility(View.GONE);
		} else {
			moreView.setVisibility(View.VISIBLE);
		}

	}

	/***
	 * 点击事件
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		// rel_map and ib_dt both open MapActivity with the same extra.
		case R.id.rel_map:
			Intent intent = new Intent();
			intent.putExtra("servicetype", servicetype);
			intent.setClass(getApplicationContext(), MapActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_dt:
			Intent intentdt = new Intent();
			intentdt.putExtra("servicetype", servicetype);
			intentdt.setClass(getApplicationContext(), MapActivity.class);
			startActivity(intentdt);
			break;
		case R.id.rel_kefu:
			// The positive button fires ACTION_CALL with a tel: URI, which places the call
			// directly, and Android allows this only with the CALL_PHONE permission; the negative
			// button just dismisses.
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("联系客服").setMessage("4000000000")
					.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 意图为call，拨打客服号码
							Intent callIntent = new Intent();
							callIntent.setAction(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:4000000000"));
							startActivity(callIntent);

						}
					}).setNegativeButton("取消", null).create();
			alertDialog.show();
			break;
		case R.id.rel_xiadan:
			Intent intent2 = new Intent();
			intent2.putExtra("servicetype", servicetype);
			intent2.setClass(this, XiadanActivity.class);
			startActivity(intent2);
			break;
		}

	}

	/***
	 * 点击每项事件
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		JishiItem iteminfo = (JishiItem) parent.getItemAtPosition(position);
		// Non-item rows such as the footer give a null item here, so the click is ignored.
		if (iteminfo == null) {// 底部加载更多
			return;
		}
		// Both serviceuserid and juserid are filled from getUserid.
		String id = iteminfo.getUserid();
		String juli1 = iteminfo.getJuli();
		String juserid = iteminfo.getUserid();
		// 去掉距离的小数部分
		int dot = juli1.indexOf(".");
		String juli = dot >= 0 ? juli1.substring(0, dot) : juli1;
		Intent intent = new Intent();
		intent.putExtra("serviceuserid", id);
		intent.putExtra("juserid", juserid);
		intent.putExtra("servicetype", servicetype);
		intent.putExtra("juli", juli);
		intent.setClass(this, JishiInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Pull-down refresh reloads the first page through initRequestFreah, whose reply is handled by
	 * the JISHIFRESH codes.
	 */
	public class ReFishTop implements MyTopListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			initRequestFreah();
		}

	}

	/***
	 * 
	 * 加载更多
	 * 
	 */
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {

		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {

			// For example, firstVisibleItem 0 with 22 visible rows gives 20, which matches an
			// adapter holding 20 items, so the end of the list counts as reached.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;

			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == jishiAdapter.getCount() ) {
				if (PointState) {
					// Pages hold 20 rows, so a count that is not a multiple of 20 means the last
					// page was short. For example, 35 items shows "无新数据" and returns before
					// PointState is cleared.
					if (lastVisibleIndex % 20 != 0) {
						Toast.makeText(JishiActivity.this.getApplicationContext(),
								"无新数据", Toast.LENGTH_SHORT).show();
						moreView.setVisibility(View.GONE);
						return;
					}
					moreView.setVisibility(View.VISIBLE);
					// Derives the next page from the rows loaded: 40 items gives page 3.
					int pages = list.size() / 20 + 1;
					String page = String.valueOf(pages);
					initRequestBottom(page);
				}
				// Set whenever the idle end of the list is reached, even if no request was sent,
				// so scrolling cannot queue repeat requests before the handler resets the flag.
				PointState = false;// 不可滚动状态
			}
		}

	}

}
