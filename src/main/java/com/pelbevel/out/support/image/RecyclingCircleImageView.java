package com.pelbevel.out.support.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A CircleImageView for list rows and other places where the shown bitmap may be recycled while
 * the view still holds it: such a bitmap is not drawn (drawing it would throw), the view stays
 * empty until it gets a new image.
 */
public class RecyclingCircleImageView extends CircleImageView {

	public RecyclingCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null && bitmapDrawable.getBitmap().isRecycled()) {
				return;
			}
		}
		super.onDraw(canvas);
	}
}
