/*
 * Shows a cart grouped by store. Each row holds one store's ShopCart list in a nested ListView
 * backed by a new SPAdapter, the sum of checked subtotals, and a checkout button. The store keys
 * are copied into l once in the constructor, so row order follows the map's key iteration. Child
 * adapters report check and quantity changes through the item handler, which copies their lists
 * back into map and redraws every row, rebuilding the child adapters and totals.
 */
package com.et.familymatter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.familymatter.beans.ShopCart;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 订单界面适配器
 */
public class SPitemAdapter extends BaseAdapter {
	private List<ShopCart> list = new ArrayList<ShopCart>();
	private Map<Integer, List<ShopCart>> map = new HashMap<Integer, List<ShopCart>>();
	private Handler handler = null;
	/**
	 * Holds the keys of map in row order, so position n shows map.get(l.get(n)).
	 */
	private List<Integer> l = new ArrayList<Integer>();
	RelativeLayout rel_spitem;
	private LayoutInflater mInflater;
	Context context;
	/**
	 * Maps each store key to the child adapter built last for it; the item handler reads this map.
	 */
	private Map<Integer, SPAdapter> adpList = new HashMap<Integer, SPAdapter>();

	public SPitemAdapter(Context context, Map<Integer, List<ShopCart>> map,
			Handler handler) {
		this.context = context;
		this.map = map;
		this.handler = handler;
		for (Integer key : map.keySet()) {
			l.add(key);
		}
	}

	// 获得分组的数量
	@Override
	public int getCount() {
		return l.size() == 0 ? 0 : l.size();
	}

	// 获得相应分组的商品
	@Override
	public Object getItem(int position) {
		return map.get(l.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (LinearLayout) View.inflate(context,
					R.layout.shop_item, null);
			holder.lv = (ListView) convertView.findViewById(R.id.list_dingdan);
			holder.tv_spsprice = (TextView) convertView
					.findViewById(R.id.tv_spsprice);
			holder.btn_js = (Button) convertView.findViewById(R.id.btn_js);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.lv.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This asks the scrolling parent not to intercept the gesture so the nested list
				// can scroll. Returning false leaves the event to the list.
				v.getParentForAccessibility().requestDisallowInterceptTouchEvent(
						true);// listview点击屏蔽父类ScrollView滚动
				return false;
			}
		});
		holder.btn_js.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uid = Preference.GetPreference(context, "userid");
				String pattern_url = UrlConstants.IP + UrlConstants.setorder;
				AjaxParams params = new AjaxParams();
				params.put("uid", uid);
				// i numbers the checked lines as rec_id_arr[0], rec_id_arr[1], and so on. For
				// example, checked subtotals "20" and "35" send two ids and a price of 55.
				int i = 0, price = 0;// 本店勾选的商品及其总价
				for (ShopCart carr : map.get(l.get(position))) {
					if (carr.isCheck()) {
						params.put("rec_id_arr[" + i++ + "]", carr.getRec_id());
						price += Integer.valueOf(carr.getOneall_price());
					}
				}
				// The total is stored under "price" before the request is sent, whatever its
				// result; the reply goes to the owner's handler with the GOJIESUAN codes.
				Preference.SetPreference(context, "price", price + "");
				LoadDialogDao dialg = new LoadDialogDao(context, "加载中...");
				getDateThread baseThread = new getDateThread(context, handler, dialg,
						ResultCode.GOJIESUAN_OK, ResultCode.GOJIESUAN_FAIL);
				baseThread.thread(pattern_url, params);
			}
		});
		// list is reassigned on every bind, so it ends up pointing at the group bound last.
		list = map.get(l.get(position));
		int price = 0;
		for (ShopCart carr : list) {
			if (carr.isCheck()) {
				price += Integer.valueOf(carr.getOneall_price());
			}
		}
		holder.tv_spsprice.setText(price + "");// 总价

		SPAdapter adapter = null;
		// A fresh SPAdapter wired to item is built on every bind and replaces the earlier one for
		// this store in adpList.
		adapter = new SPAdapter(list, context, item);
		holder.lv.setAdapter(adapter);
		setListViewHeight(holder.lv);
		adpList.put(l.get(position), adapter);
		return convertView;
	}

	/**
	 * Sizes a ListView so that all its rows show at once. Each row is built and measured
	 * unconstrained, the heights are summed, and one divider is added between each pair. For
	 * example, three rows of 100 px with a 2 px divider give 304.
	 */
	public void setListViewHeight(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {

			int totalHeight = 0;

			for (int i = 0; i < listAdapter.getCount(); i++) {

				View listItem = listAdapter.getView(i, null, listView);

				listItem.measure(0, 0);// 计算子项View 的宽高

				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度

			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();

			params.height = totalHeight

					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

			listView.setLayoutParams(params);

		}
	}

	/**
	 * 子列表勾选变化时同步各分组数据并刷新
	 */
	private Handler item = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				for (Integer storeID : adpList.keySet()) {
					map.put(storeID, adpList.get(storeID).getList());
				}
			}
			// This is called for every message, so the outer list redraws even when what is not 0.
			notifyDataSetChanged();

		}
	};

	class ViewHolder {
		ListView lv;
		TextView tv_spsprice;
		Button btn_js;
	}
}
