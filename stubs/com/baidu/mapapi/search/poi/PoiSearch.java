// Stand-in for the Baidu search SDK: searches the places of pois.txt beside it
// (uid,kind,name,lat,lng,address,tel,hours,price); results are posted on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PoiSearch {
	List<String[]> places = new ArrayList<String[]>();
	OnGetPoiSearchResultListener listener;
	Handler handler = new Handler(Looper.getMainLooper());

	PoiSearch() {
		Scanner in = new Scanner(PoiSearch.class.getResourceAsStream("pois.txt"), "UTF-8");
		while (in.hasNextLine())
			places.add(in.nextLine().split(","));
		in.close();
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/** Drops the listener and any result not yet delivered. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	/** The places whose kind or name holds the keyword, within the radius (metres) of the location. */
	public boolean searchNearby(PoiNearbySearchOption option) {
		PoiResult result = new PoiResult();
		for (String[] p : places) {
			PoiInfo info = new PoiInfo();
			info.uid = p[0];
			info.name = p[2];
			info.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
			// Distance uses a flat approximation here, about 111320 metres per degree, with
			// longitude scaled by the cosine of the search latitude; the Baidu SDK leaves matching
			// to its server.
			double dy = (info.location.latitude - option.location.latitude) * 111320;
			double dx = (info.location.longitude - option.location.longitude) * 111320
					* Math.cos(Math.toRadians(option.location.latitude));
			if ((p[1] + p[2]).contains(option.keyword) && Math.hypot(dx, dy) <= option.radius)
				result.pois.add(info);
		}
		result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
				: SearchResult.ERRORNO.NO_ERROR;
		handler.post(() -> listener.onGetPoiResult(result));
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		String[] found = null;
		for (String[] p : places)
			if (p[0].equals(option.uid))
				found = p;
		PoiDetailResult result = new PoiDetailResult(found);
		handler.post(() -> listener.onGetPoiDetailResult(result));
		return true;
	}
}
