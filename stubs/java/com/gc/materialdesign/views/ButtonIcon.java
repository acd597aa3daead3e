package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the MaterialDesign widget library's ButtonIcon: an icon button (android:src or
 * android:background) that is clickable but never takes focus, so the list row it sits in still
 * works.
 */
public class ButtonIcon extends ImageView {

	public ButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(false);
	}
}
