/*
 * Lists coupons (TicketInfo) in ticket_item rows, each showing a price, the claim rule, start and
 * end times and a claim button. The button sends the coupon id and the stored user id to the
 * getcoupon endpoint through getDateThreadNodialog. That call reports to the owner's handler with
 * GETCOUPS_OK or GETCOUPS_FAIL. This adapter never changes its own list.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.et.familymatter.beans.TicketInfo;
import com.et.familymatter.constants.ResultCode;
import com.et.familymatter.constants.UrlConstants;
import com.et.familymatter.threads.getDateThreadNodialog;
import com.et.familymatter.tools.Preference;
import com.zenlania.shouye.R;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 优惠券适配器
 */
public class TicketAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater mInflater;
	/**
	 * These are shared fields that every getView reassigns to the row being bound.
	 */
	TextView tv_tv2, tv_bz, tv_lqgz, tv_hdkstime, tv_hdjstime;
	Button bt_lqticket;
	List<TicketInfo> list;
	Context context;
	private Handler handler;

	public TicketAdapter(List<TicketInfo> list, Context context,
			Handler handler) {
		this.list = list;
		this.context = context;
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
		LinearLayout ll;
		if (convertView == null) {
			ll = (LinearLayout) View.inflate(context, R.layout.ticket_item, null);
		} else {
			ll = (LinearLayout) convertView;
		}
		tv_tv2 = (TextView) ll.findViewById(R.id.tv_tv2);
		tv_bz = (TextView) ll.findViewById(R.id.tv_bz);
		tv_lqgz = (TextView) ll.findViewById(R.id.tv_lqgz);
		tv_hdkstime = (TextView) ll.findViewById(R.id.tv_hdkstime);
		tv_hdjstime = (TextView) ll.findViewById(R.id.tv_hdjstime);
		bt_lqticket = (Button) ll.findViewById(R.id.bt_lqticket);
		// A new listener is set on every bind, and it reads the item when pressed, so a recycled
		// row's button claims the coupon at that row's current position.
		bt_lqticket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cid = list.get(position).getId();
				String uid = Preference.GetPreference(context, "userid");// 用户id
				AjaxParams params = new AjaxParams();
				params.put("c_id", cid);
				params.put("uid", uid);
				String pattern_url = UrlConstants.IP
						+ UrlConstants.getcoupon;
				getDateThreadNodialog baseThread = new getDateThreadNodialog(context,
						handler, ResultCode.GETCOUPS_OK, ResultCode.GETCOUPS_FAIL);
				baseThread.thread(pattern_url, params);
			}
		});
		tv_tv2.setText(list.get(position).getC_price());// 价格
		// The rule text is looked up in ResultCode.state using the item's guize value.
		tv_lqgz.setText(ResultCode.state.get(list.get(position).getGuize()));// 领取规则
		tv_hdkstime.setText(list.get(position).getShiyong_bof());// 开始时间
		tv_hdjstime.setText(list.get(position).getGuoqi_eof());// 结束时间
		return ll;
	}

	@Override
	public void onClick(View v) {
	}
}
