/*
 * Shows a date-only picker by reusing WheelDateTime with a layout of year, month and day wheels,
 * reporting the result without hour and minute.
 */
package com.framework.greendroid.wheel.view;

import android.content.Context;
import android.view.View;

import com.framework.R;

/**
 * A popup at the bottom of the screen with year, month and day wheels, a Cancel and a Confirm
 * button. Confirm reports the chosen date.
 */
public class SelectWheeelDate {

	public interface OnWheelListener {
		void onWheel(Boolean flag, String year, String month, String day);
	}

	private final WheelDateTime mWheel;

	public SelectWheeelDate(Context context, final OnWheelListener listener, boolean flag, String year,
			String month, String day) {
		// Hour and minute are given as null, so they parse to 0 and the hour and minute values are
		// dropped before the listener is called.
		mWheel = new WheelDateTime(context, R.layout.select_wheel_date, new WheelDateTime.OnWheelListener() {
			@Override
			public void onWheel(Boolean flag, String year, String month, String day, String hour, String minute) {
				listener.onWheel(flag, year, month, day);
			}
		}, flag, year, month, day, null, null);
	}

	public void show(View parent) {
		mWheel.show(parent);
	}
}
