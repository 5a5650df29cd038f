// Stand-in for the Baidu location SDK: a device at the position of system property familymatter.position
// ("lat,lng"); start() and requestLocation() report one fix, posted on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	LocationClientOption option = new LocationClientOption();
	boolean started, pending;

	/**
	 * The context is ignored in this stub.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when not started, 6 when one is already pending (too frequent). */
	public int requestLocation() {
		// Baidu's client returns 2 when no listener is registered; this stub never checks for
		// listeners.
		if (!started)
			return 1;
		if (pending)
			return 6;
		pending = true;
		new Handler(Looper.getMainLooper()).post(() -> {
			pending = false;
			if (!started)
				return;
			String[] p = System.getProperty("familymatter.position", "39.915,116.404").split(",");
			BDLocation l = new BDLocation(Double.parseDouble(p[0]), Double.parseDouble(p[1]),
					option.needAddress ? "北京市东城区东长安街" : null);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(l);
		});
		return 0;
	}
}
