/*
 * Binds one store's cart lines (ShopCart) to dingdan_item rows, each with a check box and
 * minus/plus buttons. Checking a row writes the flag into the ShopCart and sends message 0 to the
 * owner's handler. A button computes a new quantity and posts it to the modnum endpoint through
 * getDateThread. The reply reaches the modnum handler, which updates the line only when errorCode
 * is "0" and then sends message 0 as well. Fields num and line carry the pending quantity and the
 * pending line from onClick to that reply.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.et.familymatter.beans.ShopCart;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThread;
import com.et.familymatter.tools.ImgDealTool;
import com.et.familymatter.tools.JsonDealTool;
import com.et.familymatter.tools.LoadDialogDao;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;

/**
 * 购物车商品适配器
 */
public class SPAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private LayoutInflater mInflater;
	List<ShopCart> list = new ArrayList<ShopCart>();
	ImageLoader imageLoader = ImageLoader.getInstance();
	private Handler handler;
	DisplayImageOptions options;
	String num = "0";// 购买数量
	ShopCart line;// 正在修改数量的商品

	public SPAdapter(List<ShopCart> list, Context context, Handler handler) {
		this.list = list;
		this.context = context;
		options = ImgDealTool.getInterNetImg();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		mInflater = LayoutInflater.from(context);
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder ll;
		if (convertView == null) {
			ll = new ViewHolder();
			convertView = (LinearLayout) View
					.inflate(context, R.layout.dingdan_item, null);
			ll.tv_shopname = (TextView) convertView
					.findViewById(R.id.tv_shopname);
			ll.tv_maneynum = (TextView) convertView
					.findViewById(R.id.tv_maneynum);
			ll.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			ll.che = (CheckBox) convertView.findViewById(R.id.cb_check);
			ll.jian = (Button) convertView.findViewById(R.id.jian);
			ll.jia = (Button) convertView.findViewById(R.id.jia);
			convertView.setTag(ll);
		} else {
			ll = (ViewHolder) convertView.getTag();
		}
		ll.che.setChecked(list.get(position).isCheck() ? true : false);// 是否勾选
		ll.che.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				list.get(position).setCheck(isChecked);
				// Message 0 makes the owning SPitemAdapter copy the lists back into its groups and
				// redraw, which recomputes the store totals.
				handler.sendEmptyMessage(0);
			}
		});
		ll.jian.setOnClickListener(this);
		ll.jia.setOnClickListener(this);
		// Each button carries its row's ShopCart as a tag, so the one shared onClick can tell
		// which line was pressed.
		ll.jian.setTag(list.get(position));
		ll.jia.setTag(list.get(position));
		ll.tv_shopname.setText(list.get(position).getP_name());// 商品
		ll.tv_maneynum.setText(list.get(position).getP_price());// 单价
		ll.tv_num.setText(list.get(position).getP_num());// 数量

		return convertView;
	}

	@Override
	public void onClick(View view) {
		line = (ShopCart) view.getTag();
		switch (view.getId()) {
		case R.id.jian:
			// p_num must parse as an integer; for example, "3" becomes "2" here. No lower bound is
			// applied locally, so "1" sends "0", and the reply decides whether the new value is
			// kept.
			num = Integer.valueOf(line.getP_num()) - 1 + "";
			String uid = Preference.GetPreference(context, "userid");
			String pattern_url = UrlConstants.IP + UrlConstants.modnum;
			AjaxParams params = new AjaxParams();
			params.put("uid", uid);
			params.put("p_id", line.getP_id());
			params.put("p_num", num);
			params.put("rec_id", line.getRec_id());
			LoadDialogDao dialg = new LoadDialogDao(context, "加载中...");
			// The reply is delivered to the modnum handler below, not to the owner's handler.
			getDateThread baseThread = new getDateThread(context, modnum, dialg,
					956, 957);
			baseThread.thread(pattern_url, params);
			break;
		case R.id.jia:
			// This sends the same request as the minus case, with the quantity raised by one; for
			// example, "3" becomes "4".
			num = Integer.valueOf(line.getP_num()) + 1 + "";
			String uid1 = Preference.GetPreference(context, "userid");
			String pattern_url1 = UrlConstants.IP + UrlConstants.modnum;
			AjaxParams params1 = new AjaxParams();
			params1.put("uid", uid1);
			params1.put("p_id", line.getP_id());
			params1.put("p_num", num);
			params1.put("rec_id", line.getRec_id());
			LoadDialogDao dialg1 = new LoadDialogDao(context, "加载中...");
			getDateThread baseThread1 = new getDateThread(context, modnum, dialg1,
					956, 957);
			baseThread1.thread(pattern_url1, params1);
			break;
		}
	}

	/**
	 * 后台接受新数量后才修改该商品，拒绝时提示原因
	 */
	private Handler modnum = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 956 carries a result string to parse, and every other message skips
			// straight to the refresh.
			if (msg.what == 956) {
				String result = msg.getData().getString("result");
				try {
					// On errorCode "0", the pending quantity is stored and the subtotal is
					// recomputed as unit price times quantity, so price "15" with num "2" gives
					// oneall_price "30"; both values must be integer strings. Otherwise the eMsg
					// text is shown and the line keeps its old values.
					if (JsonDealTool.getOnedata(result, "errorCode").equals("0")) {
						line.setP_num(num);
						line.setOneall_price(Integer.valueOf(line.getP_price()) * Integer.valueOf(num) + "");
					} else {
						Toast.makeText(context, JsonDealTool.getOnedata(result, "eMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// This is sent for every message, failures included, so the owner always redraws.
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Returns the same list object this adapter binds, so it includes check flags and quantities
	 * changed here; SPitemAdapter copies it back into its map.
	 */
	public List<ShopCart> getList() {
		return list;
	}

	class ViewHolder {
		TextView tv_shopname, tv_maneynum, tv_num;
		CheckBox che;
		Button jian, jia;
		ImageView iv_pic2;
	}
}
