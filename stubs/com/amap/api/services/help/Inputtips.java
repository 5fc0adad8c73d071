// Stand-in for AMap search (com.amap.api.services): suggestions computed from the query, the
// keyword itself and the geocoded addresses (GeocodeSearch.PLACES) that contain it, answered on
// the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int code);
	}

	private final InputtipsQuery query;
	private InputtipsListener listener;

	public Inputtips(Context context, InputtipsQuery query) {
		this.query = query;
	}

	public void setInputtipsListener(InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtipsAsyn() {
		final List<Tip> tips = new ArrayList<>();
		String keyword = query.keyword == null ? "" : query.keyword.trim();
		if (!keyword.isEmpty()) {
			tips.add(new Tip(keyword));
			for (String place : GeocodeSearch.PLACES.keySet()) {
				if (place.contains(keyword) && !place.equals(keyword)) {
					tips.add(new Tip(place));
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
				}
			}
		});
	}
}
