package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK: receives fixes (error 0 = a fix, reason "OK") and
 * provider status changes (name = the platform provider, status one of the STATUS_ values).
 */
public interface TencentLocationListener {

	int STATUS_DISABLED = 0;
	int STATUS_ENABLED = 1;
	int STATUS_DENIED = 2;

	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String desc);
}
