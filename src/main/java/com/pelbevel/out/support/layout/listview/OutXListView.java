package com.pelbevel.out.support.layout.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that can be pulled down past its first row (pull refresh) or up past its last row
 * (pull load). The pulled gap follows the finger and closes on release. No refresh or load
 * listener is registered by the app, so a pull only shows the gap.
 */
public class OutXListView extends ListView {

	/** The finger moves this many pixels for each pixel of gap. */
	private static final float PULL_RATE = 1.8f;

	private boolean pullRefreshEnable;
	private boolean pullLoadEnable;
	private float lastY = -1;
	private int topPull;
	private int bottomPull;

	public OutXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setPull(0, bottomPull);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			setPull(topPull, 0);
		}
	}

	private void setPull(int top, int bottom) {
		setPadding(getPaddingLeft(), getPaddingTop() - topPull + top, getPaddingRight(), getPaddingBottom() - bottomPull + bottom);
		topPull = top;
		bottomPull = bottom;
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getLastVisiblePosition() == getCount() - 1
				&& (getChildCount() == 0 || getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (lastY == -1) {
					lastY = ev.getRawY();
				}
				int delta = (int) ((ev.getRawY() - lastY) / PULL_RATE);
				lastY = ev.getRawY();
				if (pullRefreshEnable && atTop() && (topPull > 0 || delta > 0)) {
					setPull(Math.max(0, topPull + delta), bottomPull);
					return true;
				}
				if (pullLoadEnable && atBottom() && (bottomPull > 0 || delta < 0)) {
					setPull(topPull, Math.max(0, bottomPull - delta));
					return true;
				}
				break;
			default:
				// Up or cancel: the gap closes.
				lastY = -1;
				if (topPull > 0 || bottomPull > 0) {
					setPull(0, 0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
