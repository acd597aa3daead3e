/*
 * Bitmap helpers for flipping, resizing and layering images. composeBitmap draws the background,
 * mirrored through mirrorBitmap when CameraFragment.cameraPosition is 1, then a scaled photo at
 * the top-left and a scaled, centred foreground. It reads DisplayUtil.displayPoint, so
 * DisplayUtil.init must have run first.
 */
package com.pelbevel.out.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.pelbevel.out.ui.fragment.CameraFragment;

public class BitmapUtils {

	/**
	 * 水平翻转
	 */
	public static Bitmap mirrorBitmap(Bitmap bitmap) {

		// Flips with a -1 x-scale matrix into a temporary bitmap, then copies that onto a fresh
		// bitmap of the same size and config; the input bitmap is not changed.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap mirrorBitmap = Bitmap.createBitmap(width, height,
				bitmap.getConfig());
		Canvas mcavas = new Canvas(mirrorBitmap);
		Matrix matrix = new Matrix();
		matrix.postScale(-1f, 1f);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		mcavas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
				bitmap.getHeight()), new Rect(0, 0, width, height), null);

		return mirrorBitmap;

	}

	/**
	 * 缩放
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double w, double h) {
		// w and h are target pixel sizes turned into scale factors: a 200x100 source with w=100,
		// h=50 gives sx=sy=0.5 and a 100x50 result.
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float sx = (float) w / width;
		float sy = (float) h / height;
		matrix.postScale(sx, sy);

		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);

	}

	/**
	 * 合并
	 */
	public static Bitmap composeBitmap(Bitmap background, Bitmap photo,
			Bitmap forground) {

		// With neither photo nor foreground, the same background object is returned, not a copy.
		if (photo!=null||forground!=null) {
			int widthBack = background.getWidth();
			// Maps screen-sized overlays onto the background's width: a 1080-wide background on a
			// 720-wide display gives 1.5.
			float scale = widthBack / (float) DisplayUtil.displayPoint.x;
			Bitmap newbmp = Bitmap.createBitmap(widthBack,background.getHeight(),background.getConfig());
			Canvas cv = new Canvas(newbmp);
			if (CameraFragment.cameraPosition == 1) {

				// The mirrored copy is recycled once drawn, since only the canvas needs its
				// pixels.
				Bitmap mb=mirrorBitmap(background);
				cv.drawBitmap(mb, new Matrix(),
						null);
				if (mb!=null&&!mb.isRecycled()) {
					mb.recycle();
				}
			} else {
				cv.drawBitmap(background, new Matrix(),
						null);
			}
			
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);

			if (photo!=null) {
				// Rebuilds the same scale matrix as above; the foreground branch uses matrix
				// either way.
				matrix = new Matrix();
				matrix.postScale(scale, scale);
				Bitmap photoScaled = Bitmap.createBitmap(photo, 0, 0,
						photo.getWidth(), photo.getHeight(), matrix, true);
				cv.drawBitmap(photoScaled, new Matrix(), null);
				if (photoScaled!=null&&!photoScaled.isRecycled()) {
					photoScaled.recycle();
				}
				
			}

			if (forground!=null) {
				Bitmap foregroundScaled = Bitmap
						.createBitmap(forground, 0, 0, forground.getWidth(),
								forground.getHeight(), matrix, true);
				// px centres the foreground horizontally, py vertically.
				int px = (widthBack - foregroundScaled.getWidth()) / 2;
				// Example: a 1080x1920 background and a 600x400 scaled foreground give px=240 and
				// py=760.
				int py = (background.getHeight() - foregroundScaled.getHeight()) / 2;

				cv.drawBitmap(foregroundScaled, px, py, null);
				
				if (foregroundScaled!=null&&!foregroundScaled.isRecycled()) {
					foregroundScaled.recycle();
				}
	         
			}
			
			return newbmp;
		}
		return background;
		
	}

}
