package com.pelbevel.out.support.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports its height changes, so a screen can tell when the soft keyboard
 * opens (the layout shrinks) or closes (it grows back).
 */
public class MyRelativeLayout extends RelativeLayout {

	private HeightChangeListener heightChangeListener;

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeightChangeListener(HeightChangeListener listener) {
		this.heightChangeListener = listener;
	}

	/**
	 * The first layout (old height 0) is not a change and is not reported.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (heightChangeListener != null && oldh != 0 && h != oldh) {
			heightChangeListener.onHeightChanged(h, oldh);
		}
	}
}
