/*
 * Sets up number wheels from an inflated layout and places them in a focusable bottom popup. Year,
 * month and day are required. The hour and minute wheels are used only when the layout has them,
 * and their values are reported as null otherwise. Changing the year or month keeps the day
 * wheel's range matched to that month. Cancel only closes the popup; Confirm closes it and passes
 * the values as strings to the listener, together with the caller's flag.
 */
package com.framework.greendroid.wheel.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.framework.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A popup at the bottom of the screen with year, month, day, hour and minute wheels, a Cancel and
 * a Confirm button. Confirm reports the chosen values, year as four digits and the others as two.
 */
public class WheelDateTime {

	public interface OnWheelListener {
		void onWheel(Boolean flag, String year, String month, String day, String hour, String minute);
	}

	private final OnWheelListener mListener;
	private final boolean mFlag;
	private final PopupWindow mPopup;
	private final NumberPicker mYear, mMonth, mDay, mHour, mMinute;

	public WheelDateTime(Context context, OnWheelListener listener, boolean flag, String year, String month,
			String day, String hour, String minute) {
		// The full layout includes the hour and minute wheels.
		this(context, R.layout.select_wheel_date_time, listener, flag, year, month, day, hour, minute);
	}

	WheelDateTime(Context context, int layout, OnWheelListener listener, boolean flag, String year, String month,
			String day, String hour, String minute) {
		mListener = listener;
		mFlag = flag;
		View view = LayoutInflater.from(context).inflate(layout, null);
		// The year wheel spans 20 years either side of the given year, or of the current year when
		// none parses.
		int y = parse(year, Calendar.getInstance().get(Calendar.YEAR));
		mYear = wheel(view, R.id.select_wheel_year, y - 20, y + 20, y);
		mMonth = wheel(view, R.id.select_wheel_month, 1, 12, parse(month, 1));
		// Created with up to 31 days; updateDays then narrows that to the chosen month before the
		// given day is applied, so day 31 in February 2023 becomes 28.
		mDay = wheel(view, R.id.select_wheel_day, 1, 31, 1);
		updateDays();
		mDay.setValue(Math.min(parse(day, 1), mDay.getMaxValue()));
		mHour = wheel(view, R.id.select_wheel_hour, 0, 23, parse(hour, 0));
		mMinute = wheel(view, R.id.select_wheel_minute, 0, 59, parse(minute, 0));
		// Only year and month change how many days a month has, so only they refresh the day
		// wheel.
		NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		mYear.setOnValueChangedListener(days);
		mMonth.setOnValueChangedListener(days);

		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background, together with outside-touchable and the focusable flag, lets a
		// tap outside the popup close it.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		mPopup.setOutsideTouchable(true);
		view.findViewById(R.id.select_wheel_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
		view.findViewById(R.id.select_wheel_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
				if (mListener != null) {
					// Month, day, hour and minute are zero-padded, so 3 becomes "03"; Locale.US
					// keeps the digits ASCII.
					mListener.onWheel(mFlag, String.valueOf(mYear.getValue()), two(mMonth), two(mDay),
							mHour == null ? null : two(mHour), mMinute == null ? null : two(mMinute));
				}
			}
		});
	}

	private static int parse(String value, int fallback) {
		try {
			// A null value throws NullPointerException, which is a RuntimeException, so null and
			// text like "abc" both give the fallback, while " 07" gives 7.
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String two(NumberPicker wheel) {
		return String.format(Locale.US, "%02d", wheel.getValue());
	}

	private static NumberPicker wheel(View root, int id, int min, int max, int value) {
		// Returns null when the layout has no view with this id; only the hour and minute wheels
		// are allowed to be missing.
		NumberPicker wheel = (NumberPicker) root.findViewById(id);
		if (wheel != null) {
			wheel.setMinValue(min);
			wheel.setMaxValue(max);
			wheel.setValue(value);
			// Blocking descendant focus keeps the wheel's text field from taking focus and opening
			// the keyboard.
			wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}
		return wheel;
	}

	/** The day wheel ends at the last day of the chosen month. */
	private void updateDays() {
		// Calendar months start at 0, so month 2 is passed as 1; for 2024 that gives 29 days.
		int last = new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDay.setMaxValue(last);
	}

	public void show(View parent) {
		mPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		mPopup.dismiss();
	}
}
