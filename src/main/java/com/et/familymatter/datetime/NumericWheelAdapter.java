package com.et.familymatter.datetime;

/**
 * The numbers from min to max.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public int getMaximumLength() {
		return String.valueOf(max).length();
	}
}
