/*
 * Lists the user's technicians (MyjishiInfo) in myjishi_item rows, showing a name, a contact value
 * and a service-type label. Each getView reuses the supplied row or inflates a new one, looks the
 * child views up again, and overwrites them from the item at that position. The contact prefers
 * the mobile field and falls back to the account. The service-type code is turned into a Chinese
 * label by a chain of string comparisons.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.et.familymatter.beans.MyjishiInfo;
import com.zenlania.shouye.R;

import java.util.List;

/**
 * 我的技师适配器
 */
public class MyJishiAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context context;
	/**
	 * These are shared across calls and point at whichever row was bound last; getView reassigns
	 * them every time before writing to them.
	 */
	TextView name, tel, type;
	List<MyjishiInfo> list;
	RelativeLayout jump;

	/**
	 * mInflater is never assigned here, because getView inflates rows through View.inflate with
	 * the stored context.
	 */
	public MyJishiAdapter(List<MyjishiInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
			ll = (LinearLayout) View.inflate(context, R.layout.myjishi_item,
					null);
		} else {
			ll = (LinearLayout) convertView;
		}
		jump = (RelativeLayout) ll.findViewById(R.id.relatinfo_jump);
		jump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		name = (TextView) ll.findViewById(R.id.tv_name44);
		type = (TextView) ll.findViewById(R.id.tv_type4);
		tel = (TextView) ll.findViewById(R.id.tv_tel44);
		name.setText(list.get(position).getUsername());// 姓名
		// The account is shown when usermobi is null or empty. For example, usermobi "" and
		// useraccount "abc" display "abc".
		if (list.get(position).getUsermobi() == null
				|| list.get(position).getUsermobi().equals("")) {
			tel.setText(list.get(position).getUseraccount());// 电话
		} else {
			tel.setText(list.get(position).getUsermobi());// 电话
		}
		// Codes are compared as exact strings and servicetype must not be null. "1" to "24" each
		// map to one label, so "01" or " 1" match no branch, and any other code leaves the text
		// view as it was.
		if (list.get(position).getServicetype().equals("1")) {
			type.setText("修灯具");
		} else if (list.get(position).getServicetype().equals("2")) {
			type.setText("修家电");
		} else if (list.get(position).getServicetype().equals("3")) {
			type.setText("请家教");
		} else if (list.get(position).getServicetype().equals("4")) {
			type.setText("修电脑");
		} else if (list.get(position).getServicetype().equals("5")) {
			type.setText("管道疏通");
		} else if (list.get(position).getServicetype().equals("6")) {
			type.setText("开换锁");
		} else if (list.get(position).getServicetype().equals("7")) {
			type.setText("找保洁");
		} else if (list.get(position).getServicetype().equals("8")) {
			type.setText("洗油烟机");
		} else if (list.get(position).getServicetype().equals("9")) {
			type.setText("钟点工");
		} else if (list.get(position).getServicetype().equals("10")) {
			type.setText("找保姆");
		} else if (list.get(position).getServicetype().equals("11")) {
			type.setText("收废旧");
		} else if (list.get(position).getServicetype().equals("12")) {
			type.setText("月嫂育婴");
		} else if (list.get(position).getServicetype().equals("13")) {
			type.setText("家装维护");
		} else if (list.get(position).getServicetype().equals("14")) {
			type.setText("心理咨询");
		} else if (list.get(position).getServicetype().equals("15")) {
			type.setText("搬家");
		} else if (list.get(position).getServicetype().equals("16")) {
			type.setText("养老服务");
		} else if (list.get(position).getServicetype().equals("17")) {
			type.setText("法律援助");
		} else if (list.get(position).getServicetype().equals("18")) {
			type.setText("干洗店");
		} else if (list.get(position).getServicetype().equals("19")) {
			type.setText("学车陪练");
		} else if (list.get(position).getServicetype().equals("20")) {
			type.setText("送水");
		} else if (list.get(position).getServicetype().equals("21")) {
			type.setText("快递");
		} else if (list.get(position).getServicetype().equals("22")) {
			type.setText("租车");
		} else if (list.get(position).getServicetype().equals("23")) {
			type.setText("宠物店管");
		} else if (list.get(position).getServicetype().equals("24")) {
			type.setText("教育培训");
		}
		return ll;
	}
}
