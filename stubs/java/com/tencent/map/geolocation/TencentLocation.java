package com.tencent.map.geolocation;

import android.location.Location;

/**
 * Stand-in for the Tencent location SDK: a fix, wrapping a platform android.location.Location.
 * The address parts (nation ... street number) are null: the stand-in does no reverse lookup.
 */
public class TencentLocation {

	public static final int ERROR_OK = 0;

	private final Location location;

	public TencentLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getAccuracy() {
		return location.getAccuracy();
	}

	public String getNation() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getTown() {
		return null;
	}

	public String getVillage() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNo() {
		return null;
	}

	@Override
	public String toString() {
		return "TencentLocation [provider=" + location.getProvider() + ", latitude=" + location.getLatitude()
				+ ", longitude=" + location.getLongitude() + ", accuracy=" + location.getAccuracy()
				+ ", time=" + location.getTime() + "]";
	}
}
