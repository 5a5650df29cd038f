/* Stand-in for the afinal library's FinalHttp: a small HTTP client over HttpURLConnection. */
package net.tsz.afinal;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		// Each request gets a new thread here, where afinal runs requests on a thread pool.
		new Thread(new HttpHandler(url, params, null, false, callBack)).start();
	}

	public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		HttpHandler handler = new HttpHandler(url, null, target, isResume, callBack);
		new Thread(handler).start();
		return handler;
	}
}
