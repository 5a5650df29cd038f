/*
 * Shows the user's orders in two tabs, unfinished and finished, that share one pull-to-refresh
 * list and swap between two adapters. onCreate builds the tab strip and starts the first tab's
 * load. Every request hands the shared handler a pair of result codes, and the handler parses the
 * reply into list1 or list2, then rebinds or notifies the list. The field local holds the selected
 * tab (0 or 1) and decides which list refresh, paging and late replies act on, while PointState
 * holds back further page requests until the pending one answers.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.Value1Adapter;
import com.et.familymatter.adapter.Value2Adapter;
import com.et.familymatter.beans.ValueInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.et.familymatter.tools.TextChangeColor;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 */
public class MyValuesActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	Button ib_back;

	private MyTopListView lv;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private LinearLayout mLinearLayout;

	/**
	 * Screen width in pixels, used to size the two tab cells and the sliding indicator.
	 */
	private int mScreenWidth;
	private int item_width; // 每个标签的宽度
	/**
	 * Recomputed on every bottom callback and compared with the adapter's count to detect that the
	 * user reached the end of the list.
	 */
	private int lastVisibleIndex; // 最后一个可见的item的索引
	private View moreView; // "加载更多"视图
	/**
	 * list1 holds unfinished orders and list2 finished ones; both grow across page loads and are
	 * cleared only by a pull-to-refresh of their own tab.
	 */
	private List<ValueInfo> list1 = new ArrayList<ValueInfo>();
	private List<ValueInfo> list2 = new ArrayList<ValueInfo>();
	/**
	 * Tab labels; the index matches local and the tag set on each tab cell.
	 */
	private String kinds[] = new String[] { "未完成", "已完成" };
	List<TextView> textList = new ArrayList<TextView>();
	Value1Adapter adapter_v1;
	Value2Adapter adapter_v2;
	Button backbut;
	/**
	 * Cleared when a page request is sent and set again by both the success and failure replies,
	 * so one scroll to the end sends a single request.
	 */
	boolean PointState = true;// 判断是否可刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvalues);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.values_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.values_content);
		mImageView = (ImageView) findViewById(R.id.img1);
		// Half the screen width, rounded; for a 1080-pixel screen this is (int) 540.5 = 540, and
		// the indicator slides by multiples of it.
		item_width = (int) (mScreenWidth / 2.0 + 0.5);
		// 设置图片的宽度
		ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
		// Only the width is changed, so the indicator spans one tab cell. init must run before
		// initOne, because the first reply's handling uses lv and moreView.
		lp.width = item_width;
		// 初始化控件
		init();
		// 初始化Nav
		initNav();
		// 第一个界面的数据
		initOne();
	}

	// 初始化控件
	public void init() {
		lv = (MyTopListView) findViewById(R.id.list_values);
		ib_back = (Button) findViewById(R.id.ib_back);

		ib_back.setOnClickListener(this);
		lv.setOnItemClickListener(this);
		// Pull-down refresh and scroll-to-bottom are routed to ReFishTop and OnBottomDateListener,
		// which choose the request by local.
		lv.setonRefreshListener(new ReFishTop());
		lv.setonaBottomListener(new OnBottomDateListener());

		moreView = View.inflate(getApplicationContext(), R.layout.moredata,
				null);
		// 添加底部加载更多View
		lv.addFooterView(moreView);
		// The footer is added once and only its visibility changes afterwards; setDateOne and
		// setDateTwo show it when a page came back full.
		moreView.setVisibility(View.GONE);
	}

	// 第一个界面数据
	public void initOne() {
		// 取用户id
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		// All six request methods send only uid; they differ in the endpoint, an optional page
		// suffix and the result codes, which the handler's switch uses to decide whether to
		// replace, rebind or append.
		AjaxParams ap = new AjaxParams();
		ap.put("uid", uid);
		String url = UrlConstants.IP
				+ UrlConstants.order_list_wwc;
		getDateThreadNodialog dt = new getDateThreadNodialog(
				MyValuesActivity.this, handler, ResultCode.ORDERONE_OK, ResultCode.ORDERONE_FAIL);
		dt.thread(url, ap);
	}

	// 第一个刷新数据
	public void initOneFresh() {
		// 取用户id
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		AjaxParams ap = new AjaxParams();
		ap.put("uid", uid);
		String url = UrlConstants.IP
				+ UrlConstants.order_list_wwc;
		getDateThreadNodialog dt = new getDateThreadNodialog(
				MyValuesActivity.this, handler, ResultCode.ORDERONEFRESH_OK, ResultCode.ORDERONEFRESH_FAIL);
		dt.thread(url, ap);
	}

	// 第一个界面加载更多数据
	public void initOneBottom(String page) {
		// 取用户id
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		AjaxParams ap = new AjaxParams();
		ap.put("uid", uid);
		// The page number goes into the path, so a caller passing "3" requests order_list_wwc
		// followed by "/page/3".
		String url = UrlConstants.IP
				+ UrlConstants.order_list_wwc + "/page/" + page;
		getDateThreadNodialog dt = new getDateThreadNodialog(
				MyValuesActivity.this, handler, ResultCode.ORDERONEBOTTOM_OK, ResultCode.ORDERONEBOTTOM_FAIL);
		dt.thread(url, ap);
	}

	// 去第二个界面数据
	public void initTwo() {
		// Called from DhListener the first time tab 1 is opened while list2 is empty.
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		AjaxParams ap = new AjaxParams();
		ap.put("uid", uid);
		String url = UrlConstants.IP
				+ UrlConstants.order_list_ywc;
		getDateThreadNodialog dt = new getDateThreadNodialog(
				MyValuesActivity.this, handler, ResultCode.ORDERTWO_OK, ResultCode.ORDERTWO_FAIL);
		dt.thread(url, ap);
	}

	// 第二个界面刷新数据
	public void initTwoFresh() {
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		AjaxParams ap = new AjaxParams();
		ap.put("uid", uid);
		String url = UrlConstants.IP
				+ UrlConstants.order_list_ywc;
		getDateThreadNodialog dt = new getDateThreadNodialog(
				MyValuesActivity.this, handler, ResultCode.ORDERTWOFRESH_OK, ResultCode.ORDERTWOFRESH_FAIL);
		dt.thread(url, ap);
	}

	// 去第二个界面加载更多数据
	public void initTwoBottom(String page) {
		String uid = Preference.GetPreference(getApplicationContext(), "userid");
		AjaxParams ap = new AjaxParams();
		ap.put("uid", uid);
		String url = UrlConstants.IP
				+ UrlConstants.order_list_ywc + "/page/" + page;
		getDateThreadNodialog dt = new getDateThreadNodialog(
				MyValuesActivity.this, handler, ResultCode.ORDERTWOBOTTOM_OK, ResultCode.ORDERTWOBOTTOM_FAIL);
		dt.thread(url, ap);
	}

	// 初始化Nav
	@SuppressLint("ResourceAsColor")
	public void initNav() {
		// Builds exactly two tab cells, each half the screen wide and 80 pixels high with the
		// label centred; the first starts highlighted because local starts at 0.
		for (int i = 0; i < 2; i++) {
			RelativeLayout layout = new RelativeLayout(getBaseContext());
			TextView view = new TextView(getBaseContext());
			view.setTextColor(getResources().getColor(R.color.gray_dark));
			view.setText(kinds[i]);
			view.setTextSize(18);
			if (i == 0) {
				view.setTextColor(Color.parseColor("#FC8E24"));
			}
			textList.add(view);
			RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, relayout);
			mLinearLayout.addView(layout, (int) (mScreenWidth / 2 + 0.5f), 80);
			// 设置监听器
			layout.setOnClickListener(new DhListener());
			// The tag is the tab index that DhListener reads back into local.
			layout.setTag(i);
		}
	}

	// 界面1的获取数据的处理
	public void setDateOne(String result) throws JSONException {
		// 第一个listview的数据
		JSONObject jc = new JSONObject(result.toString()).getJSONObject("info");
		JSONArray jsonArray = jc.getJSONArray("data");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			ValueInfo info1 = new ValueInfo();
			String order_sn = jsonObject.getString("order_sn");
			String pay_status = jsonObject.getString("pay_status");
			info1.setOrder_sn(order_sn);
			info1.setPay_status(pay_status);
			JSONArray json1 = jsonObject.getJSONArray("goods_list");
			// Each goods entry writes the same ValueInfo fields, so an order ends up with the
			// name, price, picture and count of its last goods entry.
			for (int j = 0; j < json1.length(); j++) {
				JSONObject obj = json1.getJSONObject(j);
				String productname = obj.getString("productname");
				String price = obj.getString("price");
				String pic = obj.getString("pic");
				String p_num = obj.getString("p_num");
				info1.setP_num(p_num);
				info1.setProductname(productname);
				info1.setPic(pic);
				info1.setPrice(price);
			}
			// Orders are appended, so a refresh has to clear list1 before calling this.
			list1.add(info1);
		}
		// 分页，总数
		JSONObject jsonObject = new JSONObject(result.toString())
				.getJSONObject("info");
		JSONObject jsonpage = jsonObject.getJSONObject("fpage");
		jsonpage.getString("total");
		jsonpage.getString("listrows");
		jsonpage.getString("page");
		// A page with fewer than 10 orders is taken as the last one and hides the footer; 10 or
		// more shows it.
		if (jsonArray.length() < 10) {
			moreView.setVisibility(View.GONE);
		} else {
			moreView.setVisibility(View.VISIBLE);
		}

	}

	// 界面2的初始化数据
	public void setDateTwo(String result) throws JSONException {
		String[] infoArray = null;
		String infoStr = null;
		ValueInfo ItemInfo = null;
		// Instead of reading fields by hand as setDateOne does, each element of info.data is
		// mapped whole onto a ValueInfo by JsonDealTool.json2Bean and appended to list2.
		String info = JsonDealTool.getOnedata(result, "info");
		String data = JsonDealTool.getOnedata(info, "data");
		infoArray = JsonDealTool.getArray(data);
		for (int j = 0; j < infoArray.length; j++) {
			infoStr = infoArray[j];
			ItemInfo = JsonDealTool.json2Bean(infoStr, ValueInfo.class);
			list2.add(ItemInfo);
		}
		// 分页，总数
		JSONObject jsonObject = new JSONObject(result.toString());
		JSONObject jc = jsonObject.getJSONObject("info");
		JSONObject jsonpage = jc.getJSONObject("fpage");
		jsonpage.getString("total");
		jsonpage.getString("listrows");
		jsonpage.getString("page");
		if (infoArray.length < 10) {
			moreView.setVisibility(View.GONE);
		} else {
			moreView.setVisibility(View.VISIBLE);
		}
	}

	// 处理消息
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created while the activity is constructed on the main thread, so
			// these cases may touch views directly.
			switch (msg.what) {
			// 第一个列表视图
			case ResultCode.ORDERONE_OK:
				String result1 = msg.getData().getString("result");
				try {
					// A reply whose errorCode is not "0" shows its eMsg in a toast; the adapter is
					// rebuilt either way, so the list shows whatever list1 already holds.
					String errorCode = JsonDealTool.getOnedata(result1,
							"errorCode");
					if (errorCode.equals("0")) {
						setDateOne(result1);
					} else {
						String message = JsonDealTool.getOnedata(result1,
								"eMsg");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				adapter_v1 = new Value1Adapter(list1, MyValuesActivity.this,
						handler);
				if (local == 0) {// 已切到第二页时不换列表
					lv.setAdapter(adapter_v1);
				}
				break;
			// 刷新第一个界面
			case ResultCode.ORDERONEFRESH_OK:
				// Clearing before parsing makes the refreshed reply replace the list instead of
				// adding to it.
				list1.clear();
				String result2 = msg.getData().getString("result");
				try {
					String errorCode = JsonDealTool.getOnedata(result2,
							"errorCode");
					if (errorCode.equals("0")) {
						setDateOne(result2);
					} else {
						String message = JsonDealTool.getOnedata(result2,
								"eMsg");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter_v1 = new Value1Adapter(list1, MyValuesActivity.this,
						handler);
				lv.setAdapter(adapter_v1);
				lv.setAdapter(adapter_v1);
				// Ends the pull-to-refresh state; the failure case below does the same, so the
				// header is released on either outcome.
				lv.onRefreshComplete();
				break;
			// Fresh刷新失败
			case ResultCode.ORDERONEFRESH_FAIL:
				lv.onRefreshComplete();
				break;
			// 这是第一个界面加载更多的数据
			case ResultCode.ORDERONEBOTTOM_OK:
				String result3 = msg.getData().getString("result");
				try {
					String errorCode = JsonDealTool.getOnedata(result3,
							"errorCode");
					if (errorCode.equals("0")) {
						setDateOne(result3);
					} else {
						String message = JsonDealTool.getOnedata(result3,
								"eMsg");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// New rows were appended to list1, so the existing adapter is notified instead of
				// replaced. The footer is hidden afterwards even if setDateOne has just shown it.
				adapter_v1.notifyDataSetChanged(); // 刷新适配器
				if (moreView != null
						&& moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE); // 隐藏加载更多视图
				}
				// Paging is re-enabled on success and failure alike, so after a failed page the
				// user can retry by scrolling to the end again.
				PointState = true;
				break;
			// 第一个界面加载更多失败
			case ResultCode.ORDERONEBOTTOM_FAIL:
				if (moreView != null
						&& moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE); // 隐藏加载更多视图
				}
				PointState = true;
				break;
			// 第二个列表视图
			case ResultCode.ORDERTWO_OK:
				String result4 = msg.getData().getString("result");
				try {
					String errorCode = JsonDealTool.getOnedata(result4,
							"errorCode");
					if (errorCode.equals("0")) {
						setDateTwo(result4);
					} else {
						String message = JsonDealTool.getOnedata(result4,
								"eMsg");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				adapter_v2 = new Value2Adapter(list2, MyValuesActivity.this,
						handler);
				// Binds only while tab 1 is selected, so a reply arriving after the user went back
				// to tab 0 does not replace that list.
				if (local == 1) {
					lv.setAdapter(adapter_v2);
				}
				break;
			// 第二个界面刷新成功
			case ResultCode.ORDERTWOFRESH_OK:
				list2.clear();
				String result5 = msg.getData().getString("result");
				try {
					String errorCode = JsonDealTool.getOnedata(result5,
							"errorCode");
					if (errorCode.equals("0")) {
						setDateTwo(result5);
					} else {
						String message = JsonDealTool.getOnedata(result5,
								"eMsg");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter_v2 = new Value2Adapter(list2, MyValuesActivity.this,
						handler);
				lv.setAdapter(adapter_v2);
				lv.setAdapter(adapter_v2);
				lv.onRefreshComplete();
				break;
			// 刷新失败
			case ResultCode.ORDERTWOFRESH_FAIL:
				lv.onRefreshComplete();
				break;
			// 第二个界面加载更多成功
			case ResultCode.ORDERTWOBOTTOM_OK:
				String result6 = msg.getData().getString("result");
				try {
					String errorCode = JsonDealTool.getOnedata(result6,
							"errorCode");
					if (errorCode.equals("0")) {
						setDateTwo(result6);
					} else {
						String message = JsonDealTool.getOnedata(result6,
								"eMsg");
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				adapter_v2.notifyDataSetChanged(); // 刷新适配器
				if (moreView != null
						&& moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE); // 隐藏加载更多视图
				}
				PointState = true;
				break;
			// 第二个界面加载更多失败
			case ResultCode.ORDERTWOBOTTOM_FAIL:
				if (moreView != null
						&& moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE); // 隐藏加载更多视图
				}
				PointState = true;
				break;
			}
		}
	};

	public class DhListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The indicator moves from the previous offset start to item_width * local; with
			// item_width 540, tapping tab 1 slides it from 0 to 540, and setFillAfter keeps it
			// there after the 100 ms run.
			local = (Integer) v.getTag();
			Animation mAnimation = new TranslateAnimation(start, item_width
					* local, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(100);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			// Updated after the animation is built, so the next tap starts from where this one
			// ends.
			start = item_width * local;
			TextChangeColor.changeTextColor(textList, local);
			if (local == 1) {
				// The adapter is bound at once, possibly empty, and ORDERTWO_OK rebinds it with
				// the results. If a load returns no orders, list2 stays empty and every later
				// visit requests again.
				if (list2.size() == 0) {
					initTwo();
				}
				adapter_v2 = new Value2Adapter(list2, MyValuesActivity.this,
						handler);
				lv.setAdapter(adapter_v2);
			} else if (local == 0) {
				// Tab 0 reuses list1 as already loaded; switching tabs never refetches it.
				adapter_v1 = new Value1Adapter(list1, MyValuesActivity.this,
						handler);
				lv.setAdapter(adapter_v1);
			}
		}
	}

	int start = 0;
	int local;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	public class ReFishTop implements MyTopListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Only the selected tab is refreshed; the other keeps its current rows.
			if (local == 1) {
				initTwoFresh();
			} else {
				initOneFresh();
			}
		}
	}

	// 加载更多
	public class OnBottomDateListener implements MyTopListView.OnAddBottomListener {
		@Override
		public void onaBottomRefresh(int firstVisibleItem, int scrollState,
				int visibleItemCount) {
			String page;
			// firstVisibleItem是当前屏幕第一个可见item的索引,
			// visibleItemCount是当前屏幕可见item的数量
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			if (local == 1) {
				// A request fires only once scrolling has stopped (state 0) and the last visible
				// index equals the adapter's count.
				if (scrollState == 0
						&& lastVisibleIndex == adapter_v2.getCount()) {
					if (PointState) {
						// A count not divisible by 10 means the last page was short: 15 orders
						// gives 15 % 10 = 5, so a toast says there is no new data and nothing is
						// sent; 20 gives 0 and requests page 20 / 10 + 1 = 3.
						if (lastVisibleIndex % 10 != 0) {
							Toast.makeText(getApplicationContext(), "无新数据",
									Toast.LENGTH_SHORT).show();
							moreView.setVisibility(View.GONE);
							return;
						} else {
							moreView.setVisibility(View.VISIBLE);
						}
						page = String.valueOf(list2.size() / 10 + 1);
						initTwoBottom(page);
					}
					// Set even when PointState was already false, so later end-of-list callbacks
					// do nothing until the handler answers.
					PointState = false;
				}
			} else {
				if (scrollState == 0
						&& lastVisibleIndex == adapter_v1.getCount()) {
					if (PointState) {
						if (lastVisibleIndex % 10 != 0) {
							Toast.makeText(getApplicationContext(), "无新数据",
									Toast.LENGTH_SHORT).show();
							moreView.setVisibility(View.GONE);
							return;
						} else {
							moreView.setVisibility(View.VISIBLE);
						}
						page = String.valueOf(list1.size() / 10 + 1);
						initOneBottom(page);
					}
					PointState = false;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the list's item clicks do nothing.
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		}
	}
}
