package com.et.familymatter.threads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Posts a form and reports to the handler: the reply body as message ok (Bundle key "result"),
 * a failed request as message fail.
 */
public class getDateThreadNodialog {
	Handler handler;
	int ok, fail;

	public getDateThreadNodialog(Context context, Handler handler, int ok, int fail) {
		this.handler = handler;
		this.ok = ok;
		this.fail = fail;
	}

	public void thread(String url) {
		thread(url, null);
	}

	public void thread(String url, AjaxParams params) {
		new FinalHttp().post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				reply(ok, t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				reply(fail, null);
			}
		});
	}

	void reply(int what, String result) {
		Message msg = handler.obtainMessage(what);
		if (result != null) {
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			msg.setData(bundle);
		}
		handler.sendMessage(msg);
	}
}
