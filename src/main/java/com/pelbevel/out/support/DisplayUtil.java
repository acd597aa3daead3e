/*
 * Screen metrics cached in static fields by init: size in pixels, height-to-width ratio, density
 * and status bar height. dip2px and px2dip use the cached density, so init must run before them,
 * and other classes read displayPoint directly.
 */
package com.pelbevel.out.support;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public class DisplayUtil {

	public static Point displayPoint;
	public static Rect displayRect;
	public static float screenRate;
	public static float scale;
	public static int statusBarHeight;

	private static int getStatusBarHeight(Context activity) {

		Class<?> c = null;

		Object obj = null;

		Field field = null;

		int x = 0, sbar = 0;

		try {

			// Reads the resource id of the system status_bar_height dimension through reflection;
			// a failure at any step leaves the height at 0.
			c = Class.forName("com.android.internal.R$dimen");

			obj = c.newInstance();

			field = c.getField("status_bar_height");

			x = Integer.parseInt(field.get(obj).toString());

			sbar = activity.getResources().getDimensionPixelSize(x);

		} catch (Exception e1) {

		}

		return sbar;
	}

	private static Point getScreenPoint(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Log.i("DisplayUtil", "Screen---Width = " + screenWidth + " Height = "
				+ screenHeight + " densityDpi = " + dm.densityDpi);
		return new Point(screenWidth, screenHeight);
	}
	
	public static int px2dip(float pxValue) {
		// Adds 0.5 before truncating, to round: 23 px at density 1.5 gives 15.33 + 0.5, so 15.
		return (int) (pxValue / scale + 0.5f);
	}

	private static float getScreenRate(Context context) {
		Point P = getScreenPoint(context);
		float H = P.y;
		float W = P.x;
		// Height over width, for example 1920 / 1080 ≈ 1.78.
		return (H / W);
	}

	public static int dip2px(float dipValue) {
		// Same rounding: 15 dip at density 1.5 gives 22.5 + 0.5, so 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static void init(Context context) {
		displayPoint = getScreenPoint(context);
		screenRate = getScreenRate(context);
		scale = context.getResources().getDisplayMetrics().density;
		statusBarHeight = getStatusBarHeight(context);
	}

}
