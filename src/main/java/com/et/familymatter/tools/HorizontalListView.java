package com.et.familymatter.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows an adapter's items left to right; dragging scrolls them, a tap clicks the item under it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private float downX, lastX;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null) {
			return;
		}
		if (getChildCount() == 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				addViewInLayout(adapter.getView(i, null, this), -1,
						new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			}
		}
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() - getWidth();
			scrollTo(Math.max(0, Math.min(end, getScrollX() + (int) (lastX - x))), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(x - downX) < 10) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
					}
				}
			}
			break;
		}
		return true;
	}
}
