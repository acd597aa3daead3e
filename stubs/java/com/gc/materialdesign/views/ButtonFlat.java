package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the MaterialDesign widget library's ButtonFlat: a clickable flat button whose
 * label (always present) starts from android:text (and android:textColor if given).
 */
public class ButtonFlat extends RelativeLayout {

	private final TextView textButton;

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		textButton = new TextView(context);
		textButton.setGravity(Gravity.CENTER);
		// Sorted by attribute id, as obtainStyledAttributes wants.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor, android.R.attr.text });
		ColorStateList textColor = a.getColorStateList(0);
		CharSequence text = a.getText(1);
		a.recycle();
		if (textColor != null) {
			textButton.setTextColor(textColor);
		}
		if (text != null) {
			textButton.setText(text);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(textButton, params);
	}

	public void setText(String text) {
		textButton.setText(text);
	}

	public String getText() {
		return textButton.getText().toString();
	}
}
