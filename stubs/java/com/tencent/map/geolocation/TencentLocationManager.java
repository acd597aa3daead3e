package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent location SDK, over the platform LocationManager.
 * requestLocationUpdates(request, listener):
 * - first delivers the freshest last known fix of the gps, network and passive providers,
 *   posted on the main looper, as onLocationChanged(location, 0, "OK") (none known: nothing);
 * - then asks the gps and network providers for updates every request.getInterval() ms and
 *   forwards each fix the same way, and provider on/off as onStatusUpdate(provider,
 *   STATUS_ENABLED / STATUS_DISABLED, ...);
 * - a provider refused for want of permission gives onStatusUpdate(provider, STATUS_DENIED, ...),
 *   no usable provider at all gives onStatusUpdate("location", STATUS_DISABLED, ...) (posted).
 * Returns 0 when updates were registered, 1 otherwise. removeUpdates(listener) stops them.
 */
public class TencentLocationManager {

	private static final String[] LAST_KNOWN_PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };
	private static final String[] UPDATE_PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private static TencentLocationManager instance;

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<TencentLocationListener, LocationListener>();

	private TencentLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		removeUpdates(listener);
		final LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new TencentLocation(location), TencentLocation.ERROR_OK, "OK");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onStatusUpdate(provider, TencentLocationListener.STATUS_ENABLED, "enabled");
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onStatusUpdate(provider, TencentLocationListener.STATUS_DISABLED, "disabled");
			}
		};
		listeners.put(listener, forward);

		Location best = null;
		for (String provider : LAST_KNOWN_PROVIDERS) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		if (best != null) {
			final Location fix = best;
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Not delivered once removeUpdates has been called for this request.
					if (listeners.get(listener) == forward) {
						listener.onLocationChanged(new TencentLocation(fix), TencentLocation.ERROR_OK, "OK");
					}
				}
			});
		}

		int registered = 0;
		for (String provider : UPDATE_PROVIDERS) {
			try {
				locationManager.requestLocationUpdates(provider, request.getInterval(), 0, forward, Looper.getMainLooper());
				registered++;
			} catch (SecurityException e) {
				postStatus(listener, provider, TencentLocationListener.STATUS_DENIED, "permission denied");
			} catch (IllegalArgumentException e) {
				// no such provider on this device
			}
		}
		if (registered == 0) {
			postStatus(listener, "location", TencentLocationListener.STATUS_DISABLED, "no location provider");
			return 1;
		}
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			locationManager.removeUpdates(forward);
		}
	}

	private void postStatus(final TencentLocationListener listener, final String name, final int status, final String desc) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStatusUpdate(name, status, desc);
			}
		});
	}
}
