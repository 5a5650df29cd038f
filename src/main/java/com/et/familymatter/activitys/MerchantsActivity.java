/*
 * Shows one shop's page. It reads the shop id, name and phone from the launching Intent, binds the
 * views, then sends four requests keyed by that shop id: the notice, the shop settings, the
 * category list and the recommended goods. Each reply comes back to the shared Handler, which
 * checks the JSON errorCode and passes the body to setDate, setDate1, setDate2 or setData3. Those
 * methods either fill views directly or rebuild list0, list2 and list3, which the two adapters and
 * the two item click handlers then read by position. Button taps open the coupon page, show a call
 * dialog or close the page.
 */
package com.et.familymatter.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.adapter.GridViewAdapter;
import com.et.familymatter.adapter.TuiJianShangPinAdadpter;
import com.et.familymatter.beans.ShangPinInfo;
import com.et.familymatter.beans.ShangPuInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.HorizontalListView;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.JsonDealTool;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家
 * 
 */
public class MerchantsActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	TextView tv_kstime, tv_jstime;
	ImageView dp_banner, xs1, hd1, sh1, tq1; // 店铺图片
	private List<Fragment> list;
	ViewPager viewpager;
	private List<ShangPuInfo> list1 = new ArrayList<ShangPuInfo>();
	List<String> list2;
	TextView tv_notice; // 公告
	/**
	 * Process-wide loader instance; init() configures it with defaults before setDate1 uses it to
	 * load the banner.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	Button ib_back, shoptype;
	private String uid, name, usermobi;// 接取上一个页面的商家标识，商家名字
	GridView grid;
	/**
	 * One map per category, built by setDate2 and holding cat_id and shop_id; entry i matches
	 * entry i of list2 and row i of the grid.
	 */
	List<Map<String, Object>> list0;
	/**
	 * Recommended goods built by setData3; row i of the horizontal list reads entry i.
	 */
	private List<ShangPinInfo> list3;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);
		Intent intent = getIntent();
		uid = intent.getStringExtra("shopid");
		name = intent.getStringExtra("name");
		usermobi = intent.getStringExtra("usermobi");
		init();
		initRequest();
		getShopInfo();
		getShopType();
		getRecommended();

	}

	public void init() {
		title = (TextView) findViewById(R.id.tv_title);
		// A missing name extra shows the placeholder title rather than an empty one.
		if (name == null) {
			title.setText("未设置");
		} else {
			title.setText(name);
		}

		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_kstime = (TextView) findViewById(R.id.tv_kstime);
		tv_jstime = (TextView) findViewById(R.id.tv_jstime);
		dp_banner = (ImageView) findViewById(R.id.dp_banner);

		xs1 = (ImageView) findViewById(R.id.xs1);
		hd1 = (ImageView) findViewById(R.id.hd1);
		sh1 = (ImageView) findViewById(R.id.sh1);
		tq1 = (ImageView) findViewById(R.id.tq1);
		grid = (GridView) this.findViewById(R.id.grid);
		hl = (HorizontalListView) this.findViewById(R.id.viewpager1);
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				
				
			}
		});
		// Grid taps go to onItemClick, which looks up the tapped position in list0.
		grid.setOnItemClickListener(this);
		
		bt_ghdz = (ImageButton) findViewById(R.id.bt_ghdz);
		bt_tjsp = (ImageButton) findViewById(R.id.bt_tjsp);
		bt_sjyy = (ImageButton) findViewById(R.id.bt_sjyy);
		bt_ghdz.setOnClickListener(this);
		bt_tjsp.setOnClickListener(this);
		bt_sjyy.setOnClickListener(this);
		ib_back = (Button) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		// Opens the goods detail page with the id, category id and owner uid of list3 at the
		// tapped position, so list3 must stay in the order the adapter was given.
		hl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent intent = new Intent(MerchantsActivity.this,
						GoodsInfoActivity.class);
				intent.putExtra("id", list3.get(position).getId());
				intent.putExtra("catid", list3.get(position).getCatid());
				intent.putExtra("shopid", list3.get(position).getUid());
				startActivity(intent);
			}

		});

		// Runs inside init, so the loader is configured before any request is sent.
		options = ImgDealTool.getInterNetImg();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Requests the shop notice. Its success code 460 is the handleMessage case that calls setDate.
	 */
	public void initRequest() {

		getIntent().getExtras().getString("shopid");
		String url = UrlConstants.IP + UrlConstants.getnotice;
		AjaxParams params = new AjaxParams();
		params.put("shopid", uid);
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler,
				460, 461);
		thread.thread(url, params);
	}

	/**
	 * Requests the shop settings. On success, setDate1 fills the banner, the opening hours and the
	 * four flag icons.
	 */
	public void getShopInfo() {

		String url = UrlConstants.IP + UrlConstants.getshopsetting;
		AjaxParams params = new AjaxParams();
		params.put("shopid", uid);
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler,
				ResultCode.GETSHOP_OK, ResultCode.GETSHOP_FAIL);
		thread.thread(url, params);

	}

	/**
	 * Requests the shop's categories. On success, setDate2 rebuilds list0 and list2.
	 */
	public void getShopType() {
		String url = UrlConstants.IP + UrlConstants.getshopcate;
		AjaxParams params = new AjaxParams();
		params.put("shopid", uid);
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler,
				ResultCode.GETSHOPTYPE_OK, ResultCode.GETSHOPTYPE_FAIL);
		thread.thread(url, params);
	}

	/**
	 * Requests the shop's recommended goods. On success, setData3 rebuilds list3.
	 */
	public void getRecommended() {
		String url = UrlConstants.IP + UrlConstants.getrecommended;
		AjaxParams params = new AjaxParams();
		params.put("shopid", uid);
		getDateThreadNodialog thread = new getDateThreadNodialog(this, handler,
				ResultCode.GETTJGOODS_OK, ResultCode.GETTJGOODS_FAIL);
		thread.thread(url, params);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
	 * the UI thread, so the set methods can touch views. Each case reads the reply from the Bundle
	 * key result. Only the success codes have cases, so a message carrying a fail code matches
	 * nothing and has no effect.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 460:
				String result = msg.getData().getString("result").toString();

				try {
					String errorCode = JsonDealTool.getOnedata(result,
							"errorCode");
					// An errorCode of "0" means the body gets parsed. Any other value shows the
					// server's eMsg as a toast. A JSONException is only printed, which leaves the
					// views unchanged.
					if (errorCode.equals("0")) {
						setDate(result);
					} else {
						String error = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.GETSHOP_OK:
				String result1 = msg.getData().getString("result").toString();

				try {
					String errorCode = JsonDealTool.getOnedata(result1,
							"errorCode");
					if (errorCode.equals("0")) {
						setDate1(result1);
					} else {
						String error = JsonDealTool
								.getOnedata(result1, "eMsg");
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case ResultCode.GETSHOPTYPE_OK:
				String result2 = msg.getData().getString("result").toString();
				Log.i("123", "12314454+" + result2.toString());
				try {
					String errorCode = JsonDealTool.getOnedata(result2,
							"errorCode");
					if (errorCode.equals("0")) {
						setDate2(result2);
					} else {
						String error = JsonDealTool
								.getOnedata(result2, "eMsg");
						Toast.makeText(getApplicationContext(), error,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This step sits outside the try, so the grid is rebound on every reply, whatever
				// the errorCode, using list2 as setDate2 last left it.
				GridViewAdapter adapter = new GridViewAdapter(list2,
						getApplicationContext(), handler);
				grid.setAdapter(adapter);

				break;
			case ResultCode.GETTJGOODS_OK:
				String result3 = msg.getData().getString("result").toString();
				try {
					String errorCode0 = JsonDealTool.getOnedata(result3,
							"errorCode");
					// Unlike the other cases, a nonzero errorCode here shows no toast. The
					// horizontal list is still rebound below with the current list3.
					if (errorCode0.equals("0")) {
						setData3(result3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				TuiJianShangPinAdadpter adapter3 = new TuiJianShangPinAdadpter(
						list3, getApplicationContext(), handler);
				hl.setAdapter(adapter3);
				break;
			}
		}
	};

	/**
	 * Expects a body shaped like {info:{ncontent:...}}. A missing key throws JSONException, which
	 * the handler catches.
	 */
	public void setDate(String result) throws JSONException {
		JSONObject mainObject = new JSONObject(result.toString());
		JSONObject infoObject = mainObject.getJSONObject("info");
		String ncontent = infoObject.getString("ncontent").toString();

		tv_notice.setText(ncontent);

	}

	public void setDate1(String result) throws JSONException {
		JSONObject mainObject = new JSONObject(result.toString());
		JSONObject infoObject = mainObject.getJSONObject("info");
		String banner = infoObject.getString("banner").toString();
		// The banner value is a path relative to UrlConstants.UPLOAD. For example, banner "a.jpg"
		// loads UPLOAD + "a.jpg".
		String url = UrlConstants.UPLOAD + banner;

		imageLoader.displayImage(url, dp_banner, options);
		String shoptimebof = infoObject.getString("shoptimebof").toString();
		String shoptimeeof = infoObject.getString("shoptimeeof").toString();
		String xs = infoObject.getString("xs").toString();
		String hd = infoObject.getString("hd").toString();
		String sh = infoObject.getString("sh").toString();
		String tq = infoObject.getString("tq").toString();

		// Each flag shows its icon only when the value is exactly the string "1". Any other value,
		// such as "0", "" or "true", sets GONE, which also removes the icon's layout space.
		if (xs.equals("1")) {
			xs1.setVisibility(android.view.View.VISIBLE);
		} else {
			xs1.setVisibility(android.view.View.GONE);
		}
		if (hd.equals("1")) {
			hd1.setVisibility(android.view.View.VISIBLE);
		} else {
			hd1.setVisibility(android.view.View.GONE);
		}
		if (sh.equals("1")) {
			sh1.setVisibility(android.view.View.VISIBLE);
		} else {
			sh1.setVisibility(android.view.View.GONE);
		}
		if (tq.equals("1")) {
			tq1.setVisibility(android.view.View.VISIBLE);
		} else {
			tq1.setVisibility(android.view.View.GONE);
		}
		// shoptimeeof goes to tv_jstime and shoptimebof goes to tv_kstime.
		tv_jstime.setText(shoptimeeof);
		tv_kstime.setText(shoptimebof);

	}

	/**
	 * Both lists are replaced rather than appended to, so a repeated reply does not duplicate
	 * categories. For example, info [{catname:"A",id:"3",uid:"9"}] makes list2 ["A"] and list0
	 * [{cat_id:"3",shop_id:"9"}], which keeps the two lists aligned by index.
	 */
	public void setDate2(String result) throws JSONException {
		list2 = new ArrayList<String>();
		list0 = new ArrayList<Map<String, Object>>();
		JSONObject mainObject = new JSONObject(result.toString());
		JSONArray infoArray = mainObject.getJSONArray("info");
		for (int i = 0; i < infoArray.length(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject objectdata = infoArray.getJSONObject(i);
			ShangPuInfo info = new ShangPuInfo();
			String name = objectdata.getString("catname");
			String cat_id = objectdata.getString("id");
			String shop_id = objectdata.getString("uid");
			map.put("cat_id", cat_id);
			map.put("shop_id", shop_id);
			list0.add(map);
			info.setCatname(name);
			list2.add(name);

		}

	}

	/**
	 * Rebuilds list3 from the info array.
	 */
	public void setData3(String result) throws JSONException {
		// A fresh list replaces the old one before parsing. If an element lacks one of the eight
		// keys, getString throws in the middle of the loop, and list3 keeps only the items before
		// that element; the handler still binds that partial list.
		list3 = new ArrayList<ShangPinInfo>();
		JSONObject mainObject = new JSONObject(result.toString());
		JSONArray infoArray = mainObject.getJSONArray("info");
		for (int i = 0; i < infoArray.length(); i++) {
			JSONObject objectdata = infoArray.getJSONObject(i);
			ShangPinInfo info = new ShangPinInfo();
			String pdesc = objectdata.getString("pdesc");
			String catid = objectdata.getString("catid");
			String price = objectdata.getString("price");
			String discount = objectdata.getString("discount");
			String uid = objectdata.getString("uid");
			String pic = objectdata.getString("pic");
			String productname = objectdata.getString("productname");
			info.setPdesc(pdesc);
			info.setCatid(catid);
			info.setPrice(price);
			info.setDiscount(discount);
			info.setUid(uid);
			info.setPic(pic);
			info.setProductname(productname);
			info.setId(objectdata.getString("id"));
			list3.add(info);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:

			finish();
			break;
		// Opens the coupon page and forwards this page's shop id.
		case R.id.bt_ghdz:
			/* 跳转到优惠券页面 */
			Intent u = new Intent();
			u.setClass(MerchantsActivity.this, TicketActivity.class);
			u.putExtra("shopid", uid);
			startActivity(u);
			break;
		// Shows the stored phone number in a dialog. Only the positive button dials, using
		// ACTION_CALL with a tel: URI built from usermobi; the negative button just dismisses the
		// dialog.
		case R.id.bt_sjyy:
			/* 获取商家电话 */
			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("商家电话").setMessage(usermobi)
					.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent callIntent = new Intent();
							callIntent.setAction(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + usermobi));
							startActivity(callIntent);

						}
					}).setNegativeButton("取消", null).create();
			alertDialog.show();

			break;

		}

	}

	/**
	 * Assigned in init; hl is the horizontal strip of recommended goods that setData3's list
	 * feeds.
	 */
	HorizontalListView hl;
	ImageButton bt_ghdz, bt_tjsp, bt_sjyy;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Map<String, Object> map = list0.get(position);
		String cat_id = map.get("cat_id").toString();
		String shop_id = map.get("shop_id").toString();
		Intent intent = new Intent(MerchantsActivity.this, ShangpinFenLei.class);
		intent.putExtra("shopid", shop_id);
		intent.putExtra("catid", cat_id);
		startActivity(intent);

	}

}
