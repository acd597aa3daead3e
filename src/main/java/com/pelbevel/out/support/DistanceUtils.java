/*
 * Formats the distance from the location cached in RequestUtils to another point as a short label,
 * returning null when either coordinate is missing and an empty string for a zero distance.
 */
package com.pelbevel.out.support;

import com.pelbevel.out.support.network.request.RequestUtils;

public class DistanceUtils {

	public static String formatDistance(Double otherLatitude,Double otherLongtitude) {

		if (otherLatitude == null || otherLongtitude == null) {
			return null;
		}
		double radLat1 = RequestUtils.latitude * (Math.PI / 180.0);
		double radLat2 = otherLatitude * (Math.PI / 180.0);
		double radLng1 = RequestUtils.longitude * (Math.PI / 180.0);
		double radLng2 = otherLongtitude * (Math.PI / 180.0);
		// The spherical law of cosines gives the central angle in radians; multiplying by
		// 6378137.0 turns it into metres.
		double s = Math.acos(Math.cos(radLat1) * Math.cos(radLat2)
				* Math.cos(radLng1 - radLng2) + Math.sin(radLat1)
				* Math.sin(radLat2));
		s = s * 6378137.0;
		// Math.round returns a long, so dividing by 10000 is integer division and s becomes whole
		// metres.
		s = Math.round(s * 10000) / 10000;
		s=(long)s;

		if (s > 0) {
			StringBuilder mSB = new StringBuilder();
			mSB.append("离你 ");
			// 500 gives "离你 500 米/", 2345 gives "离你 2.3 千米/" with tenths truncated, and 12345
			// gives "离你 12 千米/".
			if (s < 1000) {
				mSB.append((int)s);
				mSB.append(" ");
			} else if (s < 10000) {
				mSB.append(((int)s / 1000) + "."
						+ (((int)s - (((int)s / 1000) * 1000)) / 100) + " 千");
			} else {
				mSB.append(((int)s / 1000) + " 千");
			}
			mSB.append("米/");
			return mSB.toString();
		} else {
			return "";
		}
	}
}
