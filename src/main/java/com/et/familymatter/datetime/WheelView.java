package com.et.familymatter.datetime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows five of a WheelAdapter's items, the current one in the middle; a vertical drag of one
 * row's height moves the current item by one.
 */
public class WheelView extends View {
	private static final int VISIBLE = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int current;
	private boolean cyclic;
	private String label = "";
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != current) {
			int old = current;
			current = index;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, current);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				resolveSize((int) (paint.getTextSize() * 2 * VISIBLE), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int row = getHeight() / VISIBLE;
		int count = adapter.getItemsCount();
		for (int i = 0; i < VISIBLE; i++) {
			int index = current + i - VISIBLE / 2;
			if (cyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == VISIBLE / 2 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index) + (i == VISIBLE / 2 ? label : ""), getWidth() / 2,
					row * i + (row + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int row = getHeight() / VISIBLE;
			int steps = (int) ((lastY - event.getY()) / row);
			if (steps != 0) {
				setCurrentItem(current + steps);
				lastY -= steps * row;
			}
		}
		return true;
	}
}
