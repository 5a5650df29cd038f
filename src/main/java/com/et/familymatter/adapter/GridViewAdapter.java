package com.et.familymatter.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlania.shouye.R;

import java.util.List;

/**
 * A shop's goods categories, one name a cell.
 */
public class GridViewAdapter extends BaseAdapter {
	List<String> list;
	Context context;

	public GridViewAdapter(List<String> list, Context context, Handler handler) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.grid_title)).setText(list.get(position));
		return convertView;
	}
}
