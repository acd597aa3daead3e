/*
 * Wraps the Tencent location manager as a process-wide singleton that hands out a single location
 * fix per request. requestLocation stores the caller's listener, builds one shared Tencent
 * listener the first time it is needed, and registers it for updates. On the first successful fix,
 * the Tencent listener copies the coordinates and address parts into an OutLocation. It then
 * caches latitude and longitude in RequestUtils statics and in the "user_info" preferences, passes
 * the result to the most recently stored OutLocationListener, and unregisters itself. Status
 * updates are passed along whenever they carry a name.
 */
package com.pelbevel.out.support.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.pelbevel.out.OutApplication;
import com.pelbevel.out.support.MLog;
import com.pelbevel.out.support.location.impl.OutLocation;
import com.pelbevel.out.support.network.request.RequestUtils;

/**
 * 调用方法：LocationHelper.getInstance(context).requestLocation(listener);
 */
public final class LocationHelper {
    /**
     * Created by the first getInstance call, so only that call's context reaches
     * TencentLocationManager; contexts passed later are ignored.
     */
    private static LocationHelper instance;
    /**
     * Built lazily and reused, so every registration and removeUpdates call uses this same object.
     */
    TencentLocationListener listener;
    TencentLocationManager locationManager;
    /**
     * Overwritten by each requestLocation call; callbacks always go to whichever listener was
     * stored last.
     */
    OutLocationListener outLocationListener;

    public LocationHelper(Context context) {
        locationManager = TencentLocationManager.getInstance(context);
    }
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Asks for location updates every 5 * 1000 = 5000 ms at request level 3. The listener is built
     * only once; it hands each result to the OutLocationListener of the latest call.
     */
    public final void requestLocation(final OutLocationListener outLocationListener) {
        // Stored before registering, so the callback below dispatches to this caller and not an
        // earlier one.
        this.outLocationListener = outLocationListener;
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(5 * 1000)
                .setRequestLevel(3);
        if (listener == null) {
            synchronized (LocationHelper.class) {
                if (listener == null) {
                    listener = new TencentLocationListener() {
                        @Override
                        public void onLocationChanged(TencentLocation location, int code, String reason) {
                            // A non-zero code or a null location forwards nothing and leaves
                            // updates registered, so the manager keeps trying every 5000 ms.
                            if (code == 0 && location != null) {
                                OutLocation outLocation = new OutLocation();
                                outLocation.setLatitude(location.getLatitude());
                                outLocation.setLongitude(location.getLongitude());
                                outLocation.setAccuracy(location.getAccuracy());
                                outLocation.setNation(location.getNation());//国家
                                outLocation.setProvince(location.getProvince());//省
                                outLocation.setCity(location.getCity());//市
                                outLocation.setDistrict(location.getDistrict());//区
                                outLocation.setTown(location.getTown());//镇
                                outLocation.setVillage(location.getVillage());//村
                                outLocation.setStreet(location.getStreet());//街
                                outLocation.setStreetNo(location.getStreetNo());//街号
                                // Cached twice, as RequestUtils statics and as strings in
                                // "user_info", for example 31.2 stored as "31.2".
                                RequestUtils.latitude=location.getLatitude();
                                RequestUtils.longitude=location.getLongitude();
                                SharedPreferences sp = OutApplication.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                sp.edit().putString("lat",RequestUtils.latitude+"").apply();
                                sp.edit().putString("lng",RequestUtils.longitude+"").apply();
                                LocationHelper.this.outLocationListener.onLocationChanged(outLocation, code, reason);
                                MLog.e("location", "success ="+location.toString());
                                // Unregisters after the first success, so each requestLocation
                                // call yields at most one successful callback.
                                locationManager.removeUpdates(listener);
                            }
                        }

                        @Override
                        public void onStatusUpdate(String name, int status, String desc) {
                            // Status updates with a null name are dropped.
                            if (name != null) {
                                LocationHelper.this.outLocationListener.onStatusUpdate(name, status, desc);
                            }
                        }
                    };
                }
            }
        }
        // Registers on every call, including when this listener is already registered from an
        // earlier call.
        locationManager.requestLocationUpdates(request, listener);
    }
}
