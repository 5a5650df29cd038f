package com.et.familymatter.threads;

import android.content.Context;
import android.os.Handler;

import com.et.familymatter.tools.LoadDialogDao;

import net.tsz.afinal.http.AjaxParams;

/**
 * getDateThreadNodialog with a loading dialog shown while the request runs.
 */
public class getDateThread extends getDateThreadNodialog {
	LoadDialogDao dialog;

	public getDateThread(Context context, Handler handler, LoadDialogDao dialog, int ok, int fail) {
		super(context, handler, ok, fail);
		this.dialog = dialog;
	}

	@Override
	public void thread(String url, AjaxParams params) {
		dialog.show();
		super.thread(url, params);
	}

	@Override
	void reply(int what, String result) {
		dialog.dismiss();
		super.reply(what, result);
	}
}
