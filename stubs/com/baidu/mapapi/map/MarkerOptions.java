// Stand-in for the Baidu map SDK: a marker's options (only the position is kept).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/**
	 * icon, zIndex and draggable ignore their argument here, unlike the Baidu SDK, which keeps it.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	Overlay newOverlay() {
		Marker marker = new Marker();
		marker.position = position;
		return marker;
	}
}
