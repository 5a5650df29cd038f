/*
 * A list adapter that always reports zero rows, so an attached ListView draws nothing and never
 * asks it for items or views.
 */
package com.et.familymatter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * No records exist to show, so the list stays empty.
 */
public class ChongzhiRecordAdapter extends BaseAdapter {

	public ChongzhiRecordAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
