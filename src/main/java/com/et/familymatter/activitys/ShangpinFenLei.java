/*
 * Lists the goods of one shop category and opens a product's details on tap. The shopid and catid
 * extras are posted to the product-list endpoint. The handler parses the reply into ShangPinInfo
 * beans and shows them through ListViewAdapter. A tap passes that item's id, catid and uid to
 * GoodsInfoActivity.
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

import com.et.familymatter.adapter.ListViewAdapter;
import com.et.familymatter.beans.ShangPinInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.JsonDealTool;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/*
 * 
 * 商品分类
 */
public class ShangpinFenLei extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Taken from the intent and sent unchanged as the request parameters.
	 */
	private String shop_id, cat_id;
	List<ShangPinInfo> list;
	private ListView lv;
	ListViewAdapter adapter;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangpinfenlei);
		Intent intent = getIntent();
		shop_id = intent.getStringExtra("shopid");
		cat_id = intent.getStringExtra("catid");
		lv = (ListView) findViewById(R.id.listview);
		lv.setOnItemClickListener(this);
		back = (Button) findViewById(R.id.ib_backfenlei);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loads the list once on creation; nothing else here triggers a reload.
		getshopInfo();
	}

	public void getshopInfo() {
		String path = UrlConstants.IP + UrlConstants.productlist;
		AjaxParams params = new AjaxParams();
		params.put("shopid", shop_id);
		params.put("catid", cat_id);
		getDateThreadNodialog thread = new getDateThreadNodialog(
				ShangpinFenLei.this, handler, ResultCode.GETGOODS_OK, ResultCode.GETGOODS_FAIL);
		thread.thread(path, params);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResultCode.GETGOODS_OK:
				String result = msg.getData().getString("result").toString();
				try {
					// Only an errorCode of "0" rebuilds the list; otherwise the server's eMsg is
					// shown, and a JSONException is only printed.
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						setDate(result);
					} else {
						String message = JsonDealTool.getOnedata(result, "eMsg");
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The adapter is rebuilt after either branch, using whatever list holds at that
				// point, and it also receives this handler.
				adapter = new ListViewAdapter(getApplicationContext(), list, handler);
				lv.setAdapter(adapter);
				break;
			}
		}

	};

	/**
	 * Replaces list with a new one built from info.data. Each array element is converted to a
	 * ShangPinInfo in order, so an empty array gives an empty list.
	 */
	private void setDate(String result) throws JSONException {

		list = new ArrayList<ShangPinInfo>();
		String info = JsonDealTool.getOnedata(result, "info");
		String data = JsonDealTool.getOnedata(info, "data");
		String[] array = JsonDealTool.getArray(data);
		for (int i = 0; i < array.length; i++) {
			String strjson = array[i];
			ShangPinInfo bean = JsonDealTool.json2Bean(strjson, ShangPinInfo.class);
			list.add(bean);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(this,GoodsInfoActivity.class);
		// The position indexes the same list the adapter was given, and the item's uid is sent as
		// "shopid".
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("catid", list.get(position).getCatid());
		intent.putExtra("shopid", list.get(position).getUid());
		startActivity(intent);
	}
}
