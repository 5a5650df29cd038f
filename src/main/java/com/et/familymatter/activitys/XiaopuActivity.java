/*
 * Lists shops of one class (the "shopclass" extra) near the stored latitude and longitude, with
 * pull-down refresh and paging when the list is scrolled to the bottom. Each request runs on a
 * thread from the threads package and reports back to the shared handler by message code: 400 for
 * the first load, 410/411 for refresh and 420/421 for the next page. setDate appends parsed
 * ShangPuInfo items to the shared list and shows or hides the footer view. PointState stops a
 * second page request from starting until the previous one reports back.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.XiaopuAdapter;
import com.et.familymatter.beans.ShangPuInfo;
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

public class XiaopuActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	String shopid;// 商铺标识
	Button back;
	Button backbut;
	TextView tv_title;
	RelativeLayout rel_map1;
	String title;
	String shopclass;
	XiaopuAdapter adapter;
	/**
	 * Paging gate: cleared after a bottom scroll triggers its check, set again only when a 420 or
	 * 421 message arrives.
	 */
	boolean PointState = true;
	/**
	 * Backing list shared with every XiaopuAdapter built here; setDate only appends to it, so each
	 * full reload must clear it first.
	 */
	private List<ShangPuInfo> list = new ArrayList<ShangPuInfo>();
	private MyTopListView lv;
	String uid;
	private int lastVisibleIndex;
	/**
	 * Footer row shown while a page is loading; after init it refers to the second of the two
	 * inflated footers, and only that one is toggled later.
	 */
	private View moreView;

	private double lng;
	private double alt;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaopu);

		init();
	}

	/**
	 * 页面初始化：绑定控件和监听器，读取传入的商铺分类和标题
	 */
	public void init() {

		lv = (MyTopListView) findViewById(R.id.list_xiaopu);
		lv.setOnItemClickListener(this);
		lv.setOnItemClickListener(XiaopuActivity.this);
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());
		moreView = View.inflate(getApplicationContext(), R.layout.moredata,
				null);
		lv.addFooterView(moreView);
		moreView.setVisibility(View.GONE);
		moreView = View.inflate(getApplicationContext(), R.layout.moredata,
				null);
		lv.addFooterView(moreView);
		moreView.setVisibility(View.GONE);

		tv_title = (TextView) findViewById(R.id.tv_title);

		// shopclass is sent with every request and forwarded to the map screen; title only sets
		// the header text.
		Bundle bundle = getIntent().getExtras();
		shopclass = bundle.getString("shopclass");
		title = bundle.getString("title");
		rel_map1 = (RelativeLayout) findViewById(R.id.rel_map1);
		rel_map1.setOnClickListener(this);
		tv_title.setText(title);

		back = (Button) findViewById(R.id.ib_back);
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen empties the list and refetches page one, so a reload never
		// stacks a second copy on top of old rows.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		initRequest();
	}

	/**
	 * 初始化请求，请求小铺商户数据
	 */

	public void initRequest() {
		// Coordinates are read as the stored strings and sent unchanged; the double fields of the
		// same names are not used.
		String alt = Preference.GetPreference(getApplicationContext(),
				"latitude");// 维度
		String lng = Preference.GetPreference(getApplicationContext(),
				"longitude"); // 经度
		String shoplist = UrlConstants.IP + UrlConstants.shoplist;
		AjaxParams params = new AjaxParams();
		params.put("shopclass", shopclass);
		params.put("alt", alt);
		params.put("lng", lng);
		LoadDialogDao dialg = new LoadDialogDao(this, "加载中...");

		// Shows a loading dialog; only code 400 has a case in the handler, so a 401 message leaves
		// the list unchanged.
		getDateThread baseThread = new getDateThread(this, handler, dialg, 400,
				401);
		baseThread.thread(shoplist, params);
	}

	/**
	 * 请求小铺商户数据
	 */
	public void initRequestFreah() {
		String alt = Preference.GetPreference(getApplicationContext(),
				"latitude");// 维度
		String lng = Preference.GetPreference(getApplicationContext(),
				"longitude"); // 经度
		String shoplist = UrlConstants.IP + UrlConstants.shoplist;
		AjaxParams params = new AjaxParams();
		params.put("shopclass", shopclass);
		params.put("alt", alt);
		params.put("lng", lng);

		// No dialog here, because the list's own pull indicator shows progress; 410 or 411 both
		// end that indicator.
		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, 410, 411);
		baseThread.thread(shoplist, params);
	}

	/**
	 * 小铺底部翻页
	 */
	public void initRequestBottom(String page) {

		String alt = Preference.GetPreference(getApplicationContext(),
				"latitude");// 维度
		String lng = Preference.GetPreference(getApplicationContext(),
				"longitude"); // 经度
		// The page number goes into the URL path, for example "/page/2", while the filter values
		// stay in the POST parameters.
		String shoplist = UrlConstants.IP + UrlConstants.shoplist + "/page/"
				+ page;
		AjaxParams params = new AjaxParams();
		params.put("shopclass", shopclass);
		params.put("alt", alt);
		params.put("lng", lng);

		getDateThreadNodialog baseThread = new getDateThreadNodialog(this,
				handler, 420, 421);
		baseThread.thread(shoplist, params);
	}

	public class ReFishTop implements MyTopListView.OnRefreshListener {

		@Override
		public void onRefresh() {
			initRequestFreah();
		}
	}

	/**
	 * 上拉加载实现类
	 * 
	 */

	public class OnBottomDateListener implements
			MyTopListView.OnAddBottomListener {

		@Override
		public void onaBottomRefresh(int firstVisiableItem, int state,
				int lastitem) {
			// Example: first visible 5 and lastitem 17 give 20; with 20 rows in the adapter the
			// bottom is reached.
			lastVisibleIndex = firstVisiableItem + lastitem - 2;

			// adapter must already exist, which the 400 reply guarantees once the first load has
			// returned.
			if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleIndex == adapter.getCount()) {

				if (PointState) {
					// Pages hold 20 rows, so a count that is not a multiple of 20 means the last
					// page was short and nothing more is requested.
					if (lastVisibleIndex % 20 == 0) { // 请求页数
						moreView.setVisibility(View.VISIBLE);

						// Example: 40 loaded rows give page 40 / 20 + 1 = 3.
						String page = String.valueOf(list.size() / 20 + 1);

						initRequestBottom(page);
					} else {
						Toast.makeText(getApplicationContext(), "无新数据", Toast.LENGTH_SHORT)
								.show();
						moreView.setVisibility(View.GONE);
						return;

					}

				}
				// The "no new data" branch returns before this line, so PointState stays true and
				// the toast can show again on the next idle scroll.
				PointState = false;
			}

		}

	}

	/**
	 * 小铺获取数据
	 * 
	 * @param result
	 * @throws JSONException
	 */

	public void setDate(String result) throws JSONException {

		// Only appends; callers decide whether the list is cleared beforehand.
		String infos = JsonDealTool.getOnedata(result, "info"); // 获取数据
		String data = JsonDealTool.getOnedata(infos, "data"); // 获取的商品都是数组

		String[] infoArray = JsonDealTool.getArray(data);

		for (int j = 0; j < infoArray.length; j++) {

			String infoStr = infoArray[j];
			ShangPuInfo ItemInfo = JsonDealTool.json2Bean(infoStr,
					ShangPuInfo.class);
			list.add(ItemInfo);

		}

		// The "where" object and the total and page values are read but not used; a missing
		// "fpage" or "where" object throws JSONException after the items have been added.
		JSONObject jsonObject = new JSONObject(result.toString());
		JSONObject jsonObject1 = jsonObject.getJSONObject("info");
		JSONObject jsonpage = jsonObject1.getJSONObject("fpage");
		String total = jsonpage.getString("total");
		String listrows = jsonpage.getString("listrows");
		String page = jsonpage.getString("page");
		JSONObject jsonwhere = jsonObject1.getJSONObject("where");

		// Example: listrows "20" with 13 items returned hides the footer, since a short page is
		// the last one.
		if (infoArray.length < Integer.parseInt(listrows)) {
			moreView.setVisibility(View.GONE);
		} else {

			moreView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:

			finish();

			break;
		case R.id.rel_map1:
			Intent in = new Intent();
			in.setClass(getApplicationContext(), MapActivityOne.class);
			// The map screen gets the same shopclass so it shows the same set of shops.
			in.putExtra("shopclass", shopclass);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		ShangPuInfo info = (ShangPuInfo) arg0.getItemAtPosition(arg2);
		// Footer rows have no data item, so getItemAtPosition returns null for them.
		if (info == null) {// 底部加载更多
			return;
		}
		String uid = info.getUserid();

		Intent intent = new Intent();
		intent.setClass(XiaopuActivity.this, MerchantsActivity.class);
		// The shop owner's user id is what MerchantsActivity receives as "shopid".
		intent.putExtra("shopid", uid);
		startActivity(intent);
	}

	/**
	 * Handler 匿名类 作用：处理发送过来的数据
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 400:
				/**
				 * 小铺商户信息
				 */
				Bundle data = msg.getData();
				String result = data.getString("result").toString();
				try {

					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
					

						setDate(result);

					} else {
						String message = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				
				// A new adapter is attached even after an error reply, so the list shows whatever
				// rows were loaded; the same handler is passed to the adapter.
				adapter = new XiaopuAdapter(list, XiaopuActivity.this, handler);
				lv.setAdapter(adapter);

				break;

			/**
			 * 小铺下拉刷新的handler
			 */
			case 410:
				// Refresh replaces the data, so the list is emptied before the new rows are
				// appended.
				list.clear(); 

				Bundle data4 = msg.getData();
				String result4 = data4.getString("result").toString();
				try {

					if (JsonDealTool.getOnedata(result4, "errorCode").equals(
							"0")) {
						setDate(result4);
					} else {
						String message = JsonDealTool
								.getOnedata(result4, "eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
				adapter = new XiaopuAdapter(list, XiaopuActivity.this, handler);
				lv.setAdapter(adapter);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();
				break;

			case 411:
				lv.onRefreshComplete();
				break;
			/**
			 * 小铺请求数据
			 */
			case 420:

				Bundle data2 = msg.getData();
				String result2 = data2.getString("result").toString();
				try {

					if (JsonDealTool.getOnedata(result2, "errorCode").equals(
							"0")) {
						setDate(result2);
					} else {
						String message = JsonDealTool
								.getOnedata(result2, "eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				// The next page is appended to the same list, so notifying the existing adapter
				// keeps the scroll position.
				adapter.notifyDataSetChanged();
				
				if (moreView != null
						&& moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}
				// Re-opens paging whether the request succeeded or failed.
				PointState = true;

				break;

			case 421:

				/*
				 * 小铺请求数据
				 */

				if (moreView != null
						&& moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}
				PointState = true;
				break;

			/**
			 * 小铺市场 收藏店铺
			 */

			case ResultCode.SHOUCANGDP_OK:
				// Reply to a "favourite this shop" request; only a toast is shown and the list is
				// not changed.
				Bundle data10 = msg.getData();
				String result10 = data10.getString("result").toString();
				try {
					if (JsonDealTool.getOnedata(result10, "errorCode").equals(
							"0")) {

						Toast.makeText(getApplicationContext(), "收藏店铺成功", Toast.LENGTH_SHORT)
								.show();

					} else {
						String message = JsonDealTool.getOnedata(result10,
								"eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

				break;

			}

		}
	};
}
