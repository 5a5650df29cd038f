/*
 * Shows the user's followed shops and followed goods as two switchable tabs sharing one
 * pull-to-refresh list that can load more pages at the bottom. Each load method starts a
 * background request and gives it a success code and a failure code; the handler receives the JSON
 * reply under the key "result" and parses it into list1 (shops) or list2 (goods) through
 * setDateOne or setDateTwo. The adapter for that list is then rebuilt or notified. The field local
 * records the selected tab (0 shops, 1 goods), and the refresh and bottom listeners use it to
 * choose which request to send. PointState allows only one bottom load at a time.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.AttentionAdapter;
import com.et.familymatter.adapter.GoodsItem;
import com.et.familymatter.beans.ShangPinInfo;
import com.et.familymatter.beans.ShangPuInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.myviews.MyTopListView;
import com.et.familymatter.myviews.MyTopListView.OnAddBottomListener;
import com.et.familymatter.myviews.MyTopListView.OnRefreshListener;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.et.familymatter.tools.TextChangeColor;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Back button; onClick closes the activity when it is tapped.
	 */
	Button ib_back;
	private MyTopListView lv;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	String userid;
	private int item_width;
	private int mScreenWidth;
	/**
	 * Tab labels: index 0 is shops and index 1 is goods, matching the values stored in local and
	 * in each tab's tag.
	 */
	private String[] kinds = { "店铺", "商品" };
	List<TextView> textList = new ArrayList<TextView>();
	private List<ShangPuInfo> list1 = new ArrayList<ShangPuInfo>();
	private List<ShangPinInfo> list2 = new ArrayList<ShangPinInfo>();
	/**
	 * Position of the last visible row, which the bottom listener recomputes on every callback.
	 */
	private int lastVisibleIndex;
	// 设置是否是最底端
	boolean PointState = true;
	// 底部加载更多控件
	private View moreView;
	/**
	 * Selected tab index; it starts at 0, so refresh and paging act on shops until the goods tab
	 * is tapped.
	 */
	int local;
	Button backbut;
	AttentionAdapter adapter1;
	GoodsItem adapter2;
	String shopid, cat_id, p_id;
	/**
	 * Receives results on the main thread, so list and adapter updates here need no locking. Codes
	 * ending in 0 carry a reply; 611, 621, 641 and 651 only end the running refresh or bottom
	 * load.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// First load of shops: a reply with errorCode "0" is appended to list1, and any other
			// errorCode shows the server's eMsg as a toast.
			case 600:
				String result = msg.getData().getString("result");
				try {
					String error = JsonDealTool.getOnedata(result, "errorCode");
					if (error.equals("0")) {

						setDateOne(result);
					} else {

						String errorCode = JsonDealTool
								.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter is rebound even after an error or a JSONException, so the list still
				// shows whatever list1 holds.
				adapter1 = new AttentionAdapter(list1, AttentionActivity.this,
						handler);
				lv.setAdapter(adapter1);
				break;
			case 610:
				// Clearing first makes a pull-to-refresh replace the shop list instead of
				// appending a second copy of page 1.
				list1.clear();
				String result2 = msg.getData().getString("result");
				try {
					String error = JsonDealTool
							.getOnedata(result2, "errorCode");
					if (error.equals("0")) {

						setDateOne(result2);
					} else {

						String errorCode = JsonDealTool.getOnedata(result2,
								"eMsg");
						Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter1 = new AttentionAdapter(list1, AttentionActivity.this,
						handler);
				lv.setAdapter(adapter1);

				lv.setAdapter(adapter1);

				// Collapses the pull-to-refresh header once the new data is bound.
				lv.onRefreshComplete();
				break;
			case 611:

				lv.onRefreshComplete();

				break;
			// Next page of shops: setDateOne appends to the list1 instance the existing adapter
			// already holds, so notifying is enough. This relies on adapter1 having been set by an
			// earlier 600 or 610 message or by a tab switch.
			case 620:
				String result3 = msg.getData().getString("result");
				try {
					String error = JsonDealTool
							.getOnedata(result3, "errorCode");
					if (error.equals("0")) {

						setDateOne(result3);
					} else {

						String errorCode = JsonDealTool.getOnedata(result3,
								"eMsg");
						Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				adapter1.notifyDataSetChanged(); // 更新界面

				if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}

				// Reopens bottom paging, which the bottom listener closed when it sent this
				// request; 621 does the same on failure.
				PointState = true;

				break;
			case 621:

				if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}

				PointState = true;
				break;
			// Goods counterparts of 600, 610 and 620: 630 is the first load, 640 a refresh and 650
			// a further page, all filling list2 with GoodsItem rows.
			case 630:
				String result4 = msg.getData().getString("result");
				try {
					String error = JsonDealTool
							.getOnedata(result4, "errorCode");
					if (error.equals("0")) {

						setDateTwo(result4);
					} else {

						String errorCode = JsonDealTool.getOnedata(result4,
								"eMsg");
						Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter2 = new GoodsItem(list2, AttentionActivity.this, handler);
				lv.setAdapter(adapter2);

				break;
			case 640:
				// Same as 600, but only for the goods list.
				list2.clear();
				String result5 = msg.getData().getString("result");
				try {
					String error = JsonDealTool
							.getOnedata(result5, "errorCode");
					if (error.equals("0")) {

						setDateTwo(result5);
					} else {

						String errorCode = JsonDealTool.getOnedata(result5,
								"eMsg");
						Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				adapter2 = new GoodsItem(list2, AttentionActivity.this, handler);
				lv.setAdapter(adapter2);

				lv.setAdapter(adapter2);

				lv.onRefreshComplete();
				break;
			case 641:

				lv.onRefreshComplete();

				break;
			case 650:
				String result6 = msg.getData().getString("result");
				try {
					String error = JsonDealTool
							.getOnedata(result6, "errorCode");
					if (error.equals("0")) {

						setDateTwo(result6);
					} else {

						String errorCode = JsonDealTool.getOnedata(result6,
								"eMsg");
						Toast.makeText(getApplicationContext(), errorCode, Toast.LENGTH_SHORT)
								.show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				adapter2.notifyDataSetChanged(); // 更新界面

				if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}

				PointState = true;

				break;
			case 651:

				if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
					moreView.setVisibility(View.GONE);
				}

				PointState = true;
				break;
			// Unfollow results for a shop or a goods entry. These only show a toast and leave
			// list1 and list2 unchanged.
			case ResultCode.DELDP_OK: {
				// toString() on a null "result" would throw a NullPointerException outside the try
				// block, so this branch requires the sender to always supply that key.
				String result7 = msg.getData().getString("result").toString();
				try {
					String errorCode = JsonDealTool
							.getOnedata(result7, "errorCode");
					if (errorCode.equals("0")) {
						Toast.makeText(getApplicationContext(), "已取消关注", Toast.LENGTH_SHORT)
								.show();
					} else {
						String onedata7 = JsonDealTool.getOnedata(result7,
								"eMsg");
						Toast.makeText(getApplicationContext(), onedata7, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
			case ResultCode.DELGOODS_OK: {
				String result7 = msg.getData().getString("result").toString();
				try {
					String errorCode = JsonDealTool
							.getOnedata(result7, "errorCode");
					if (errorCode.equals("0")) {
						Toast.makeText(getApplicationContext(), "已取消关注", Toast.LENGTH_SHORT)
								.show();
					} else {
						String onedata7 = JsonDealTool.getOnedata(result7,
								"eMsg");
						Toast.makeText(getApplicationContext(), onedata7, Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_attention);
		// userid is read once here; every request sends it, either as "userid" for shops or as
		// "u_pid" for goods.
		userid = Preference.GetPreference(getApplicationContext(), "userid");
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.attention_view);
		mLinearLayout = (LinearLayout) findViewById(R.id.attention_content);
		mImageView = (ImageView) findViewById(R.id.img1);

		// item宽度
		item_width = (int) (mScreenWidth / 2.0 + 0.5f);

		// Makes the selection indicator one tab wide, so translating it by item_width * i moves it
		// under tab i.
		android.view.ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
		lp.width = item_width;
		// init must run before initOne, because the handler later uses lv and moreView.
		init();
		initNav();
		initOne();
	}

	public void init() {
		lv = (MyTopListView) findViewById(R.id.list_attention);
		lv.setOnItemClickListener(this);
		lv.setonRefreshListener(new ReFishTop());

		lv.setonaBottomListener(new OnBottomDateListener());
		// Footer row for "load more". It is added to the list and then hidden; setDateOne and
		// setDateTwo show it only when a page arrived full.
		moreView = View.inflate(getApplicationContext(), R.layout.moredata,
				null);
		lv.addFooterView(moreView);
		moreView.setVisibility(View.GONE);
		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);

	}

	/**
	 * Requests the first shop page; its results come back as 600 or 601.
	 */
	public void initOne() {
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		String url = UrlConstants.IP + UrlConstants.lookcolleclist;
		getDateThreadNodialog thread = new getDateThreadNodialog(
				AttentionActivity.this, handler, 600, 601);
		thread.thread(url, params);

	}

	public void initOneFresh() {
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		String url = UrlConstants.IP + UrlConstants.lookcolleclist;
		getDateThreadNodialog thread = new getDateThreadNodialog(
				AttentionActivity.this, handler, 610, 611);
		thread.thread(url, params);

	}

	/**
	 * Requests one shop page by number, appended to the URL as "/page/N"; its results come back as
	 * 620 or 621.
	 */
	public void initOneBottom(String page) {
		AjaxParams params = new AjaxParams();
		params.put("userid", userid);
		String url = UrlConstants.IP + UrlConstants.lookcolleclist
				+ "/page/" + page;
		getDateThreadNodialog thread = new getDateThreadNodialog(
				AttentionActivity.this, handler, 620, 621);
		thread.thread(url, params);

	}

	/**
	 * Goods requests send the user id as "u_pid", while shop requests send it as "userid".
	 */
	public void initTwo() {
		AjaxParams params = new AjaxParams();
		params.put("u_pid", userid);
		String url = UrlConstants.IP + UrlConstants.lookgoodscolleclist;
		getDateThreadNodialog thread = new getDateThreadNodialog(
				AttentionActivity.this, handler, 630, 631);
		thread.thread(url, params);
	}

	public void initTwoFresh() {
		AjaxParams params = new AjaxParams();
		params.put("u_pid", userid);
		String url = UrlConstants.IP + UrlConstants.lookgoodscolleclist;
		getDateThreadNodialog thread = new getDateThreadNodialog(
				AttentionActivity.this, handler, 640, 641);
		thread.thread(url, params);
	}

	public void initTwoBottom(String page) {
		AjaxParams params = new AjaxParams();
		params.put("u_pid", userid);
		String url = UrlConstants.IP + UrlConstants.lookgoodscolleclist
				+ "/page/" + page;
		getDateThreadNodialog thread = new getDateThreadNodialog(
				AttentionActivity.this, handler, 650, 651);
		thread.thread(url, params);

	}

	/**
	 * Builds the two tab cells at runtime. The tag on each cell is its index, which DhListener
	 * reads back to know which tab was tapped.
	 */
	@SuppressLint("ResourceAsColor")
	public void initNav() {
		int i;

		for (i = 0; i < 2; i++) {
			// item布局
			RelativeLayout layout = new RelativeLayout(
					getBaseContext());
			// item name
			TextView textView = new TextView(getBaseContext());
			textView.setTextColor(getResources().getColor(R.color.gray_dark));

			textView.setText(kinds[i]);

			textView.setTextSize(18);

			if (i == 0) {
				// Tab 0 starts highlighted because the activity opens on shops.
				textView.setTextColor(Color.parseColor("#FC8E24"));
			}
			textList.add(textView);
			// 文字居中
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(textView, layoutParams);
			// item宽度
			mLinearLayout.addView(layout,
					(int) (mScreenWidth / 2 + 0.5f),
					80);
			// item布局点击事件
			layout.setOnClickListener(new DhListener());
			layout.setTag(i);
		}

	}

	// 店铺信息
	public void setDateOne(String info) throws JSONException {
		String info1 = JsonDealTool.getOnedata(info, "info");
		String info_info = JsonDealTool.getOnedata(info1, "data");
		String[] info_infos = JsonDealTool.getArray(info_info);
		for (int j = 0; j < info_infos.length; j++) {
			String info_infoThing = info_infos[j];
			ShangPuInfo ItemInfo = (ShangPuInfo) JsonDealTool.json2Bean(
					info_infoThing, ShangPuInfo.class);
			list1.add(ItemInfo);

		}
		JSONObject jsonpage = new JSONObject(info).getJSONObject("info")
				.getJSONObject("fpage");
		jsonpage.getString("total");
		jsonpage.getString("listrows");
		jsonpage.getString("page");
		// 判断是否展示加载更多

		if (info_infos.length < 10) {
			moreView.setVisibility(View.GONE);
		} else {
			moreView.setVisibility(View.VISIBLE);
		}

	}

	// 商品信息
	public void setDateTwo(String info) throws JSONException {
		String info1 = JsonDealTool.getOnedata(info, "info");
		String info_info = JsonDealTool.getOnedata(info1, "data");
		String[] info_infos = JsonDealTool.getArray(info_info);
		for (int j = 0; j < info_infos.length; j++) {
			String info_infoThing = info_infos[j];
			ShangPinInfo ItemInfo = (ShangPinInfo) JsonDealTool.json2Bean(
					info_infoThing, ShangPinInfo.class);
			list2.add(ItemInfo);

		}
		JSONObject jsonpage = new JSONObject(info).getJSONObject("info")
				.getJSONObject("fpage");
		jsonpage.getString("total");
		jsonpage.getString("listrows");
		jsonpage.getString("page");
		// 判断是否展示加载更多

		if (info_infos.length < 10) {
			moreView.setVisibility(View.GONE);
		} else {
			moreView.setVisibility(View.VISIBLE);
		}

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

	/**
	 * Indicator x offset left by the last tab switch, used as the starting point of the next
	 * animation.
	 */
	int start = 0;

	public class DhListener implements OnClickListener {
		public DhListener() {
		}

		/**
		 * Slides the indicator from its previous offset to tab i, e.g. from 0 to 541 px when tab 1
		 * is tapped with item_width 541. setFillAfter keeps it there after the 100 ms animation
		 * ends.
		 */
		public void onClick(View v) {
			int i = (Integer) v.getTag();
			local = i;
			Animation animation = new TranslateAnimation(start,
					item_width * i, 0.0F, 0.0F);
			animation.setFillAfter(true);
			animation.setDuration(100L);
			mImageView.startAnimation(animation);
			mHorizontalScrollView.invalidate();
			start = item_width * i;

			// Records the selection and recolours the labels before loading, so refresh and paging
			// target the new tab right away.
			TextChangeColor.changeTextColor(textList, i);

			if (i == 0) {
				// 选中店铺
				if (list1.size() == 0) {
					initOne();
				} else {
					adapter1 = new AttentionAdapter(list1, AttentionActivity.this,
							handler);
					lv.setAdapter(adapter1);
				}

			}
			if (i == 1) {
				// 选中商品
				if (list2.size() == 0) {
					initTwo();
				} else {
					adapter2 = new GoodsItem(list2, AttentionActivity.this, handler);
					lv.setAdapter(adapter2);
				}
			}

		}
	}

	// 下拉刷新监听
	public class ReFishTop implements OnRefreshListener {

		@Override
		public void onRefresh() {

			// Refreshes only the visible tab; the other tab keeps its cached list until it is
			// shown and refreshed itself.
			if (local == 1) {

				// 获取最新数据
				initTwoFresh();

			} else if (local == 0) {
				// 获取最新数据
				initOneFresh();

			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	// 底部监听
	public class OnBottomDateListener implements OnAddBottomListener {

		@Override
		public void onaBottomRefresh(int firstVisibleItem,
				int scrollState, int visibleItemCount) {
			// Example: with 4 rows visible starting at row 17, lastVisibleIndex is 20. The check
			// against getCount() then matches only when the row past the last data item, such as
			// the footer, is on screen.
			lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			if (local == 1) {
				if (scrollState == 0 && adapter2 != null
						&& lastVisibleIndex == adapter2.getCount()) {

					if (PointState) {
						// A count that is a multiple of 10 means every page so far came back full.
						// With 20 goods, 20 % 10 == 0, so page 20 / 10 + 1 = 3 is requested. With
						// 23 goods, 23 % 10 == 3, so "no new data" is shown instead.
						if (lastVisibleIndex % 10 == 0) {
							moreView.setVisibility(View.VISIBLE);

							String page = String.valueOf(list2.size() / 10 + 1);
							initTwoBottom(page);
						} else {

							Toast.makeText(getApplicationContext(), "无新数据",
									Toast.LENGTH_SHORT).show();
							moreView.setVisibility(View.GONE);
							// Returning here skips clearing PointState, so another scroll to the
							// end shows the same toast again instead of being blocked.
							return;

						}

					}
					// Blocks further page requests until the handler's 650 or 651 branch sets
					// PointState back to true.
					PointState = false;

				}
			} else {
				// Unlike the goods branch, adapter1 is used without a null check, so this path
				// requires the shops adapter to have been set by an earlier load.
				if (scrollState == 0 && lastVisibleIndex == adapter1.getCount()) {

					if (PointState) {
						if (lastVisibleIndex % 10 == 0) {
							moreView.setVisibility(View.VISIBLE);
							String page = String.valueOf(list1.size() / 10 + 1);
							initOneBottom(page);
						} else {

							Toast.makeText(getApplicationContext(), "无新数据",
									Toast.LENGTH_SHORT).show();
							moreView.setVisibility(View.GONE);
							return;

						}

					}
					PointState = false;

				}
			}

		}
	}

}
