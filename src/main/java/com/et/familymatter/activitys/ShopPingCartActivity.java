/*
 * Shopping cart screen that loads the current user's cart from the server at startup and shows it
 * grouped by shop. initRequest sends the stored userid to the cart endpoint, and the reply comes
 * back to handler with code 400. setDate then groups the items into map by shop id and hands map
 * and handler to SPitemAdapter. The same handler also takes ResultCode.GOJIESUAN_OK and opens the
 * order confirmation screen with the returned order number; the adapter, which is given the
 * handler, is the only other holder shown.
 */
package com.et.familymatter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.et.familymatter.adapter.SPitemAdapter;
import com.et.familymatter.beans.ShopCart;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPingCartActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView lv;
	/**
	 * Cart items keyed by shop id, each list in reply order; setDate adds to the existing lists
	 * and never clears the map.
	 */
	private Map<Integer, List<ShopCart>> map = new HashMap<Integer, List<ShopCart>>();
	SPitemAdapter adapter;
	Button ib_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		this.init();
	}
    
	public void init() {
		 lv = (ListView) findViewById(R.id.list_shop);
		 lv.setOnItemClickListener(this);
		
		 ib_back   = (Button)findViewById(R.id.goback);
		 ib_back.setOnClickListener(this);;
		 
		 
		 this.initRequest();
	}
    
	
	// 初始化网络请求
		public void initRequest() {
			// The uid sent is the stored "userid" preference.
			String uid = Preference.GetPreference(ShopPingCartActivity.this, "userid");

			String name = UrlConstants.getcart;
			String path = new StringBuilder().append(
					UrlConstants.IP).append(name).toString();

			AjaxParams params = new AjaxParams();
			params.put("uid", uid);

			// 400 and 401 are the success and failure message codes; handler has no case for 401,
			// so that message falls to the default branch and is ignored.
			getDateThreadNodialog baseThread = new getDateThreadNodialog(
					ShopPingCartActivity.this, handler, 400, 401);
			baseThread.thread(path, params);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			 break;
		
		}
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 400:
				String result = msg.getData().getString("result").toString();
				try {
					String error_code = JsonDealTool
							.getOnedata(result, "errorCode");
					// An errorCode of "0" fills the list; any other value shows the server's eMsg
					// text.
					if (error_code.equals("0")) {
						setDate(result);

					} else {
						String message = JsonDealTool.getOnedata(result,
								"eMsg");
						Toast.makeText(ShopPingCartActivity.this, message, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// Reads order_sn from info and passes it, with the stored userid and price
			// preferences, to FirmOrderActivity.
			case ResultCode.GOJIESUAN_OK:
				String result2 = msg.getData().getString("result")
						.toString();
				try {
					String error_code2 = JsonDealTool.getOnedata(result2,
							"errorCode");
					if (error_code2.equals("0")) {
						JSONObject json_result = new JSONObject(result2
								.toString());
						String info = json_result.getJSONObject("info")
								.getString("order_sn").toString();
						
						String userid = Preference.GetPreference(getApplicationContext(), "userid");
						String price = Preference.GetPreference(getApplicationContext(), "price");
						Intent intent = new Intent();
						intent.setClass(ShopPingCartActivity.this,
								FirmOrderActivity.class);
						intent.putExtra("userid", userid);
						intent.putExtra("order_sn", info);
						intent.putExtra("price", price);
						startActivity(intent);
					} else {
						String message = JsonDealTool.getOnedata(result2,
								"eMsg");
						Toast.makeText(ShopPingCartActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses the info array item by item into ShopCart beans and groups them by shop id: ids 3, 5,
	 * 3 give {3: [first, third], 5: [second]}. It then builds a new adapter over the map. JSON
	 * errors go to the caller, which prints them.
	 */
	public void setDate(String result) throws JSONException {
		String info = JsonDealTool.getOnedata(result, "info");// info[{},{}]
		String[] infoArray = JsonDealTool.getArray(info);
		for (int j = 0; j < infoArray.length; j++) {
			String infoStr = infoArray[j];
			ShopCart ItemInfo = JsonDealTool.json2Bean(infoStr, ShopCart.class);
			if (map.get(ItemInfo.getShop_id()) != null) {
				map.get(ItemInfo.getShop_id()).add(ItemInfo);
			} else {
				ArrayList<ShopCart> list = new ArrayList<ShopCart>();
				list.add(ItemInfo);
				map.put(ItemInfo.getShop_id(), list);
			}
		}
		adapter = new SPitemAdapter(this, map, handler);
		lv.setAdapter(adapter);
	}
}
