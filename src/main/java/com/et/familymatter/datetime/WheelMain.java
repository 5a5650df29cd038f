package com.et.familymatter.datetime;

import android.view.View;

import com.zenlania.shouye.R;

import java.util.Calendar;

/**
 * The date and time picker over the wheels of layout timepicker.
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	public int screenheight;
	private boolean hasTime;
	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;

	public WheelMain(View view, boolean hasTime) {
		this.hasTime = hasTime;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * month counts from 0.
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		init(wv_year, START_YEAR, END_YEAR, "年", year - START_YEAR);
		init(wv_month, 1, 12, "月", month);
		init(wv_day, 1, 31, "日", day - 1);
		init(wv_hours, 0, 23, "时", h);
		init(wv_mins, 0, 59, "分", m);
		setDays();
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				setDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
		int textSize = screenheight / 100 * (hasTime ? 3 : 4);
		for (WheelView w : new WheelView[] { wv_year, wv_month, wv_day, wv_hours, wv_mins }) {
			w.setTextSize(textSize);
		}
		if (!hasTime) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
	}

	private void init(WheelView wheel, int min, int max, String label, int current) {
		wheel.setAdapter(new NumericWheelAdapter(min, max));
		wheel.setCyclic(true);
		wheel.setLabel(label);
		wheel.setCurrentItem(current);
	}

	/**
	 * Fits the day wheel to the chosen month, e.g. 29 days for February 2024.
	 */
	private void setDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, days));
		wv_day.setCurrentItem(Math.min(wv_day.getCurrentItem(), days - 1));
	}

	/**
	 * The chosen time as yyyy-MM-dd HH:mm, or yyyy-MM-dd without time.
	 */
	public String getTime() {
		String date = String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
		return hasTime ? date + String.format(" %02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem()) : date;
	}
}
