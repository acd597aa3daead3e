package com.pelbevel.out.support.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.pelbevel.out.JobTestBase;
import com.pelbevel.out.JpegCamera;
import com.pelbevel.out.api.API;
import com.pelbevel.out.support.location.impl.OutLocation;
import com.pelbevel.out.support.network.request.RequestUtils;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;


/** The main screen's location tick: a platform fix fills RequestUtils and "user_info", user.update_geo tells the server. */
public class LocationFixTest extends JobTestBase {

	private static double distanceToFirstNearby() throws Exception {
		return new JSONArray("" + call(API.NEAR_ALL).responceData.get(API.NEAR_ALL)).getJSONObject(0).getDouble("distance");
	}

	@Test
	public void mainScreenTickTakesFixAndUpdatesServer() throws Exception {
		// someone has posted at the square
		newUser("13800000601", "Jo", 2);
		File photo = File.createTempFile("near", ".jpg");
		Files.write(photo.toPath(), JpegCamera.picture());
		call(API.NEAR_ADD, "photo", photo, "latitude", 39.9042, "longitude", 116.4074);
		saveSession(newUser("13800000602", "Kim", 1));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		startMain();

		waitFor(() -> RequestUtils.latitude == 39.9042 && RequestUtils.longitude == 116.4074);
		SharedPreferences sp = context().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals("39.9042", sp.getString("lat", null));
		assertEquals("116.4074", sp.getString("lng", null));
		// the server measures from where it was told this user is
		waitFor(() -> distanceToFirstNearby() < 1);

		// a later caller with its own listener is the one told of the next fix
		final OutLocation[] told = new OutLocation[2];
		for (int i = 0; i < 2; i++) {
			final int caller = i;
			LocationHelper.getInstance(context()).requestLocation(new OutLocationListener() {
				public void onLocationChanged(OutLocation location, int code, String reason) {
					told[caller] = location;
				}

				public void onStatusUpdate(String name, int status, String desc) {
				}
			});
		}
		waitFor(() -> told[1] != null);
	}
}
