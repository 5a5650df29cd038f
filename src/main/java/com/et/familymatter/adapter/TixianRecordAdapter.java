package com.et.familymatter.adapter;

import android.content.Context;

/**
 * No records exist to show, so the list stays empty, as in ChongzhiRecordAdapter.
 */
public class TixianRecordAdapter extends ChongzhiRecordAdapter {

	public TixianRecordAdapter(Context context) {
		super(context);
	}
}
