/* Stand-in for the afinal library's HttpHandler: runs one request on its own thread. */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HttpHandler implements Runnable {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final String url;
	private final AjaxParams params;
	private final String target;
	private final boolean isResume;
	private final AjaxCallBack callBack;
	private volatile boolean stopped;
	private volatile HttpURLConnection conn;

	public HttpHandler(String url, AjaxParams params, String target, boolean isResume, AjaxCallBack callBack) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.isResume = isResume;
		this.callBack = callBack;
	}

	public void stop() {
		stopped = true;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public void run() {
		deliver(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			File file = target == null ? null : new File(target);
			long start = isResume && file.exists() ? file.length() : 0;
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			if (file == null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write((params == null ? "" : params.toString()).getBytes("UTF-8"));
				out.close();
			}
			final int code = conn.getResponseCode();
			if (code >= 300) {
				deliver(new Runnable() {
					public void run() {
						callBack.onFailure(new java.io.IOException("HTTP " + code), code, "HTTP " + code);
					}
				});
				return;
			}
			if (code != 206) {
				start = 0;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = file == null ? new ByteArrayOutputStream() : new FileOutputStream(file, start > 0);
			final long count = start + conn.getContentLength();
			byte[] buf = new byte[8192];
			long current = start;
			for (int n; (n = in.read(buf)) != -1 && !stopped;) {
				out.write(buf, 0, n);
				current += n;
				// Progress goes out after every read, and only for downloads; afinal throttles
				// onLoading to the rate set on the callback.
				if (file != null) {
					final long now = current;
					deliver(new Runnable() {
						public void run() {
							callBack.onLoading(count, now);
						}
					});
				}
			}
			in.close();
			out.close();
			final Object result = file == null ? new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8") : file;
			deliver(new Runnable() {
				public void run() {
					callBack.onSuccess(result);
				}
			});
		} catch (final Exception e) {
			deliver(new Runnable() {
				public void run() {
					callBack.onFailure(e, 0, e.getMessage());
				}
			});
		}
	}

	private void deliver(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!stopped) {
					r.run();
				}
			}
		});
	}
}
