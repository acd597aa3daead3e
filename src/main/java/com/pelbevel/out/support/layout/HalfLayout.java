/*
 * Measures twice: first to learn the width, then with exact specs so the children lay out in the
 * resulting box.
 */
package com.pelbevel.out.support.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout half as tall as it is wide.
 */
public class HalfLayout extends RelativeLayout {

	public HalfLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// E.g. width 720 gives height 360; an odd width 721 rounds down to 360.
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(width / 2, View.MeasureSpec.EXACTLY));
	}
}
