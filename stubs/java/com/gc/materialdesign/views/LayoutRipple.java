package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Stand-in for the MaterialDesign widget library's LayoutRipple: a clickable RelativeLayout that
 * takes every touch over its area (children do not get them) and clicks on touch-up, like any
 * clickable view. While pressed it draws a growing translucent circle from the touch point; the
 * ripple speed sets how fast it grows.
 */
public class LayoutRipple extends RelativeLayout {

	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleSpeed = 40f;
	private boolean touching;
	private float touchX;
	private float touchY;
	private float radius;

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		ripplePaint.setColor(0x33000000);
	}

	public void setRippleSpeed(float rippleSpeed) {
		this.rippleSpeed = rippleSpeed;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			touchX = event.getX();
			touchY = event.getY();
			radius = 0;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			invalidate();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (touching) {
			canvas.drawCircle(touchX, touchY, radius, ripplePaint);
			if (radius < Math.max(getWidth(), getHeight())) {
				radius += rippleSpeed / 4f;
				invalidate();
			}
		}
	}
}
