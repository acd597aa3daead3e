/*
 * Turns a distance in metres into a short label, in metres up to 1 km and in kilometres beyond.
 */
package com.pelbevel.out.support;

import java.text.DecimalFormat;

public final class FormatUtils {

	public static String formatMeters(double meters) {
		String result = null;
		double km = meters / 1000.0;
		// 1000 gives "1000m", 2500 gives "2.5km", 10000 gives "10.0km" and 12345 gives "12km".
		if (km <= 1.0) {
			result = Double.valueOf(km * 1000.0).intValue() + "m";
		} else if (km <= 10 * 1.0) {
			DecimalFormat writer = new DecimalFormat("#.0");
			result = writer.format(km) + "km";
		} else {
			result = Double.valueOf(km).intValue() + "km";
		}

		return result;
	}
}
